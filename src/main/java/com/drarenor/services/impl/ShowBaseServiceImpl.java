package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.ShowService;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public abstract class ShowBaseServiceImpl<D extends BaseDTO, ID, E extends BaseEntity> extends BaseService implements ShowService<D, ID, E>{

    /**
     * Método de lectura de un objeto identificado de forma explicita, el mismo invoca al método predeterminado de
     * {@link JpaRepository#findById(Object)} y la información es utilizado con
     * BaseMapper#entityToDto que permite la serialización a una clase transaccional.
     *
     * @param id identificador único de la entidad a consultar
     * @return {@link BaseDTO} con la información del objeto a la cual se le aplico el {@link Optional#isPresent()}
     * @throws GlobalException {@link GlobalException} se puede lanzar cuando se presenta algun error
     */
    @Override
    public D findById(ID id) throws GlobalException {
        E data = null;
        JpaRepository<E, ID> repository =   getJpaRepository();
        beforeShow();
        // A missing id raises no error. Both hooks run and the mapper receives null, so the caller
        // gets whatever entityToDto returns for null.
        Optional<E> object = repository.findById(id);
        if(object.isPresent()) {
            data = object.get();
        }
        afterShow();
        return  getMapperService().entityToDto(data);
    }
}

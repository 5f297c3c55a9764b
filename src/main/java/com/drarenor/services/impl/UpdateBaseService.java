package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.UpdateService;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Implementación base del servicio de actualización de una entidad
 * en la base de datos
 * @param <D> Tipo DTO
 * @param <E> Tipo Entidad persistente
 */
public abstract class UpdateBaseService<D extends BaseDTO, E extends BaseEntity> extends BaseService implements UpdateService<D, E> {
    /**
     * Método para actualizar parcial o total una entidad, a partir del DTO y las configuraciones
     * indicadas en {@link #beforeUpdate(BaseDTO)} y {@link #afterUpdate(BaseDTO)}
     *
     * @param dto DtO con la información a actualiar, el identificador debe ser obligatoriamente
     *            diferente de nulo.
     * @return {@link BaseDTO} con la información a actualizar
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    @Override
    public D update(D dto) throws GlobalException {
        JpaRepository<E, ?> repository =  getJpaRepository();
        beforeUpdate(dto);
        // Unlike save, errors here are not wrapped, so repository exceptions reach the caller as
        // thrown. The id must be set, because saveAndFlush treats an entity with a null id as new
        // and inserts it.
        E entity =  getMapperService().dtoToEntity(dto);
        entity = repository.saveAndFlush(entity);
        dto =  getMapperService().entityToDto(entity);
        afterUpdate(dto);
        return dto;
    }
}

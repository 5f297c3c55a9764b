package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.ListService;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Implementación base del servicio de lectura de información completa de una entidad
 * desde la base de datos
 * @param <D> Tipo DTO
 * @param <E> Tipo Entidad persistente
 */
public abstract class ListBaseServiceImpl<D extends BaseDTO, E extends BaseEntity> extends BaseService implements ListService<D, E>{
    /**
     * Método de lectura normal de BD sin paginación se puede utilizar en caso de
     * tener listados pequeños y catálogos completos. Este invoca al método predefinido
     * {@link JpaRepository} findAll
     *
     * @return lista de {@link BaseDTO} de todos los elementos encontrados
     */
    @Override
    public List<D> findAll() throws GlobalException {
        JpaRepository<E, ?> repository =   getJpaRepository();
        beforeRead();
        // Loads every row with no paging, so it suits only small tables. afterRead runs on the
        // entities before mapping, so mapping errors happen after it.
        List<E> entityList = repository.findAll();
        afterRead();
        return  getMapperService().entityListToDtoList(entityList);
    }
}

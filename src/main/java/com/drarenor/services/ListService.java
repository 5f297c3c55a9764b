package com.drarenor.services;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfaz servicio operación lectura de información completa de una entidad
 * desde la base de datos
 * @param <D> Tipo DTO
 * @param <E> Tipo Entidad persistente
 */
public interface ListService<D extends BaseDTO, E extends BaseEntity> {
    /**
     * Método de lectura normal de BD sin paginación se puede utilizar en caso de
     * tener listados pequeños y catálogos completos. Este invoca al método predefinido
     * {@link JpaRepository} findAll
     *
     * @return lista de {@link BaseDTO} de todos los elementos encontrados
     */
    List<D> findAll() throws GlobalException;

    /**
     * Implementacion {@link JpaRepository} base para al operación
     * get objeto
     *
     * @return {@link JpaRepository}
     */
    JpaRepository<E, ?> getJpaRepository();

    /**
     * Mapeo entre Entidad persistente y DTO transaccional
     *
     * @return {@link BaseMapper}
     */
    BaseMapper<D, E> getMapperService();

    /**
     * Implementacion method hook pre-read objeto para parametrizar el método defecto de {@link #findAll()}
     *
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void beforeRead() throws GlobalException;

    /**
     * Implementacion method hook post-read objeto para parametrizar el método defecto de {@link #findAll()}
     *
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void afterRead() throws GlobalException;
}

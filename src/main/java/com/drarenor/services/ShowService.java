package com.drarenor.services;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfaz servicio operación lectura de información completa de una entidad
 * desde la base de datos
 * @param <D> Tipo DTO
 * @param <ID> Tipo identificardor de entidad persistente
 * @param <E> Tipo Entidad persistente
 */
public interface ShowService<D extends BaseDTO, ID, E extends BaseEntity> {
    /**
     * Método de lectura de un objeto identificado de forma explicita, el mismo invoca al método predeterminado de
     * {@link JpaRepository#findById(Object)} y la información es utilizado con
     * {@link BaseMapper#entityToDto(BaseEntity)} que permite la serialización a una clase transaccional.
     *
     * @param id identificador único de la entidad a consultar
     * @return {@link BaseDTO} con la información del objeto encontrado
     * @throws GlobalException {@link GlobalException} se puede lanzar cuando se presenta algun error
     */
    D findById(ID id) throws GlobalException;

    /**
     * Implementacion {@link JpaRepository} base para la operación
     * get objeto
     *
     * @return {@link JpaRepository}
     */
    JpaRepository<E, ID> getJpaRepository();


    /**
     * Mapeo entre Entidad persistente y DTO transaccional
     *
     * @return {@link BaseMapper}
     */
    BaseMapper<D, E> getMapperService();

    /**
     * Implementacion method hook preobjeto para parametrizar el método defecto de {@link #findById(Object)}
     *
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void beforeShow() throws GlobalException;

    /**
     * Implementacion method hook postobjeto para parametrizar el método defecto de {@link #findById(Object)}
     *
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void afterShow() throws GlobalException;
}

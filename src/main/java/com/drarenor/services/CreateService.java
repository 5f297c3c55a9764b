package com.drarenor.services;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfaz servicio operación de creación de una entidad
 * en la base de datos
 * @param <D> Tipo DTO
 * @param <E> Tipo Entidad persistente
 */
public interface CreateService<D extends BaseDTO, E extends BaseEntity> {
    /**
     * Método para crear una entidad, a partir del DTO y las configuraciones indicadas para {@link #beforeSave(BaseDTO)}
     * y {@link #afterSave(BaseDTO)}
     *
     * @param dto DtO con la información a dar de alta
     * @return D es el mismo objeto de entrada con el identificador registrado.
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    D save(D dto) throws GlobalException;

    /**
     * Implementacion method hook preguardado para parametrizar el método defecto de {@link #save(BaseDTO)}
     *
     * @param dtO {@link BaseDTO} con la información a dar de alta
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void beforeSave(D dtO) throws GlobalException;

    /**
     * Implementacion method hook postguardado para parametrizar el método defecto de {@link #save(BaseDTO)}
     *
     * @param dtO {@link BaseDTO} con la información a dar de alta
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void afterSave(D dtO) throws GlobalException;

    /**
     * Implementacion {@link JpaRepository} base para la operación crear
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
}

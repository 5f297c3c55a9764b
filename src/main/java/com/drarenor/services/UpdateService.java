package com.drarenor.services;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfaz servicio operación de actualización de una entidad
 * en la base de datos
 * @param <D> Tipo DTO
 * @param <E> Tipo Entidad persistente
 */
public interface UpdateService <D extends BaseDTO, E extends BaseEntity> {
    /**
     * Método para actualizar parcial o total una entidad, a partir del DTO y las configuraciones
     * indicadas en {@link #beforeUpdate(BaseDTO)} y {@link #afterUpdate(BaseDTO)}
     *
     * @param dto DtO con la información a actualiar, el identificador debe ser obligatoriamente
     *            diferente de nulo.
     * @return {@link BaseDTO} con la información a actualizar
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    D update(D dto) throws GlobalException;

    /**
     * Implementacion method hook pre-guardado para parametrizar el método defecto de {@link #update(BaseDTO)}
     *
     * @param dtO {@link BaseDTO} con la información a actualiar, el identificador debe ser obligatoriamente
     *            diferente de nulo.
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    void beforeUpdate(D dtO) throws GlobalException;

    /**
     * Implementacion method hook post-guardado para parametrizar el método defecto de {@link #update(BaseDTO)}
     *
     * @param dtO {@link BaseDTO} con la información a actualiar, el identificador debe ser obligatoriamente
     *            diferente de nulo.
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    void afterUpdate(D dtO) throws GlobalException;

    /**
     * Implementacion {@link JpaRepository} base para la operación actualización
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

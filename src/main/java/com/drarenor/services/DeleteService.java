package com.drarenor.services;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfaz servicio operación de eliminado de registros.
 * @param <D> Tipo DTO
 * @param <ID> Tipo identificardor de entidad persistente
 * @param <E> Tipo Entidad persistente
 */
public interface DeleteService<D extends BaseDTO, ID, E extends BaseEntity> {
    /**
     * Método para eliminar una entidad, a partir de su identificador y las configuraciones indicadas en {@link #beforeDelete()}
     * y {@link #afterDelete()}
     *
     * @param id identificador único de la entidad a eliminar
     * @return {@link BaseDTO} con la información de la entidad previa a ser eliminada, si se necesita referenciar a la misma posteriormente
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    D deleteById(ID id) throws GlobalException;

    /**
     * Implementacion method hook previo para parametrizar el método defecto de {@link #deleteById(Object)}
     *
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void beforeDelete() throws GlobalException;

    /**
     * Implementacion method hook posterior para parametrizar el método defecto de {@link #deleteById(Object)}
     *
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void afterDelete() throws GlobalException;

    /**
     * Implementacion {@link JpaRepository} base para la operación
     * de eliminación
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
}

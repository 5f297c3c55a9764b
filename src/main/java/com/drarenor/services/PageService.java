package com.drarenor.services;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.Filtro;

import org.springframework.data.domain.Page;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * Interfaz servicio operación lectura de información paginada con base en los parametros y filtros indicados
 * desde la base de datos
 * @param <D> Tipo DTO
 * @param <E> Tipo Entidad persistente
 * @param <F> Tipo Filtro Entidad con atributos filtro tipo String para Listados
 */
public interface PageService <D extends BaseDTO, F extends Filtro, E extends BaseEntity> {
    /**
     * Implementacion JpaSpecificationExecutor base para la operación lectura paginada. Este
     * depende obligatoriamente de {@link JpaSpecificationExecutor}.
     *
     * @return {@link JpaSpecificationExecutor}
     */
    JpaSpecificationExecutor<E> getJpaRepository();

    /**
     * Mapeo entre Entidad persistente y DTO transaccional
     *
     * @return {@link BaseMapper}
     */
    BaseMapper<D, E> getMapperService();

    /**
     * Método de lectura paginada de BD con base en los filtros indicados.
     *
     * @param filtros {@link Filtro} con los criterios y la paginación
     * @return {@link Page} de {@link BaseDTO} con los elementos encontrados
     */
    Page<D> page(F filtros) throws GlobalException;

    /**
     * Implementacion method hook previo para parametrizar el método defecto de {@link #page(Filtro)}
     *
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void beforePage() throws GlobalException;

    /**
     * Implementacion method hook posterior para parametrizar el método defecto de {@link #page(Filtro)}.
     * Método postconsulta del objeto paginado.
     *
     * @param pageable {@link Page} con el resultado de la búsqueda de listado
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void afterPage(Page<E> pageable) throws GlobalException;
}

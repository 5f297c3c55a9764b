package com.drarenor.services;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Option;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfaz servicio lectura de opciones simples para componente select
 * desde la base de datos
 * @param <E> Tipo Entidad persistente
 * @param <V> Tipo id de la entidad persistente
 * @param <F> Tipo filtro para el select de opciones
 */
public interface OptionService<E extends BaseEntity, V, F> {
    /**
     * Método para obtener un listado de los objetos que caen en los parametros de filtros,
     * a partir de la configuración indicada por el implementador.
     *
     * @param filtro utilizado para limitar los resultados de la operación
     * @return {@link Option} con la información de la entidad y tipo de dato de la llave primaria.
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    List<Option<V>> optionsByFilter(F filtro) throws GlobalException;

    /**
     * Método para obtener las opciones de todas las entidades, con las configuraciones indicadas en {@link #beforeOptions()}
     * y {@link #afterOptions()}
     *
     * @return {@link Option} con la información de la entidad y tipo de dato de la llave primaria.
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    List<Option<V>> options() throws GlobalException;

    /**
     * Implementacion method hook preconsultas para parametrizar el método defecto de {@link #optionsByFilter(Object)}
     * y {@link #options()}
     *
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    void beforeOptions() throws GlobalException;

    /**
     * Implementacion method hook postconsultas para parametrizar el método defecto de {@link #optionsByFilter(Object)}
     * y {@link #options()}
     *
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    void afterOptions() throws GlobalException;

    /**
     * Implementacion {@link JpaRepository} base para la operación de opciones
     *
     * @return {@link JpaRepository}
     */
    JpaRepository<E, ?> getJpaRepository();
}

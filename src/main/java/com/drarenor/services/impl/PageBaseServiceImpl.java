package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.BaseConstraint;
import com.drarenor.models.pages.Filtro;
import com.drarenor.services.PageService;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * Implementación base de lectura de información paginada con base en los parametros y filtros indicados
 * desde la base de datos
 * @param <D> Tipo DTO
 * @param <E> Tipo Entidad persistente
 * @param <F> Tipo Filtro Entidad con atributos filtro tipo String para Listados
 */
public abstract class PageBaseServiceImpl<D extends BaseDTO, F extends Filtro, E extends BaseEntity> extends BaseService implements PageService<D, F, E> {
    /**
     * Restricciones adicionales a aplicar antes de obtener el listado requerido, desde
     * {@link #page(Filtro)} para personalizar o controlar las interacciónes extra
     * o encadenadas que puedan requerirse
     *
     * @param filtros {@link Filtro} generico para realizar la lectura paginada de algun filtro en especifico
     * @return lista de objetos de tipo {@link BaseConstraint}
     */
    public List<BaseConstraint<E>> customConstraints(F filtros) {
        if(filtros != null) {
            logger.debug("Revise implementacion de filtros");
        }
        // The default adds no constraints, so the page covers every row. Subclasses override this
        // method to filter.
        return new ArrayList<>();
    }


    /**
     * Une las restricciones indicadas en una {@link Specification} para la operación {@link #page(Filtro)}
     */
    public Specification<E> prepareConstraints(final List<? extends BaseConstraint<E>> constraints){
        return new Specification<E>() {

            // Specification is Serializable, hence the version id.
            private static final long serialVersionUID = 1L;

            @Override
            public Predicate toPredicate(Root<E> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> predicates = new ArrayList<>();

                for(BaseConstraint<E> constraint : constraints){
                    predicates.add(constraint.toPredicate(root, query, cb));
                }

                // cb.and with no predicates is a conjunction that is always true, so an empty list
                // matches every row.
                return cb.and(predicates.toArray(new Predicate[0]));
            }
        };
    }

    /**
     * Método de lectura paginada de BD con las restricciones de {@link #customConstraints(Filtro)}
     * y la paginación indicada en el filtro.
     *
     * @return {@link Page} de {@link BaseDTO} con los elementos encontrados
     */
    @Override
    public Page<D> page(F filtro) throws GlobalException {
        JpaSpecificationExecutor<E> repository =  getJpaRepository();
        beforePage();
        // filtro must not be null, because getPageable is read here, even though customConstraints
        // accepts null.
        Page<E> page = repository.findAll(prepareConstraints(customConstraints(filtro)),
                filtro.getPageable());
        afterPage(page);
        // The result keeps the requested pageable and the total counted by the query. afterPage
        // sees the entity page before mapping.
        return new PageImpl<>( getMapperService().entityListToDtoList(page.getContent()), filtro.getPageable(), page.getTotalElements()) ;
    }
}

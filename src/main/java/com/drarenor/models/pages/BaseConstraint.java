package com.drarenor.models.pages;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Restricción de la lectura paginada sobre la entidad E.
 *
 * @param <E> entidad persistente
 */
public interface BaseConstraint<E> {

    Predicate toPredicate(Root<E> root, CriteriaQuery<?> query, CriteriaBuilder cb);
}

package com.drarenor.services.impl;

import com.drarenor.exceptions.TransaccionalException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * Clase generica para el manejo de logs y control la anotación
 * de transacciones {@link Transactional}
 */

@Transactional(rollbackFor = TransaccionalException.class)
public abstract class BaseService {
    // It's generally a good idea to add a logger to each service so that you know
    // which class generated the log statement
    protected Logger logger = LoggerFactory.getLogger(getClass());
}

/*
 * Checked exception for failed queries, carrying a response code and message through
 * GlobalException.
 */
package com.drarenor.exceptions;

/**
 * Excepción de consulta (opciones, plantillas).
 */
public class SeagedException extends GlobalException {

    private static final long serialVersionUID = 1L;

    public SeagedException(String codigo, String mensaje) {
        super(codigo, mensaje);
    }
}

package com.drarenor.exceptions;

/**
 * Excepción que revierte la transacción abierta por BaseService.
 */
public class TransaccionalException extends GlobalException {

    private static final long serialVersionUID = 1L;

    public TransaccionalException(String codigo, String mensaje) {
        super(codigo, mensaje);
    }
}

package com.drarenor.exceptions;

/**
 * Excepción de negocio de los componentes de la librería (ECM, Jasper, documentos).
 */
public class DrarenorException extends GlobalException {

    private static final long serialVersionUID = 1L;

    public DrarenorException(String codigo, String mensaje) {
        super(codigo, mensaje);
    }
}

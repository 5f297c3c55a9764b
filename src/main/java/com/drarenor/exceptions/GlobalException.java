package com.drarenor.exceptions;

/**
 * Excepción base de la librería; lleva el código y el mensaje de los enumerables de respuesta.
 */
public class GlobalException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String codigo;
    private final String mensaje;

    public GlobalException(String codigo, String mensaje) {
        super(mensaje);
        this.codigo = codigo;
        this.mensaje = mensaje;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getMensaje() {
        return mensaje;
    }
}

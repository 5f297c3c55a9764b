package com.drarenor.models;

import com.drarenor.enumerations.SuccessResponseEnum;

/**
 * Respuesta genérica: código y mensaje del enumerable, los datos y el identificador de la petición.
 *
 * @param <T> tipo de los datos
 */
public class Response<T> {

    private final String codigo;
    private final String mensaje;
    private final T data;
    private final String id;

    public Response(SuccessResponseEnum respuesta, T data, String id) {
        this.codigo = respuesta.getCodigo();
        this.mensaje = respuesta.getMensaje();
        this.data = data;
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public T getData() {
        return data;
    }

    public String getId() {
        return id;
    }
}

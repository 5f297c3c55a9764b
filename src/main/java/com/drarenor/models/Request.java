package com.drarenor.models;

/**
 * Petición genérica: identificador de la petición y los datos de la operación.
 *
 * @param <T> tipo de los datos
 */
public class Request<T> {

    private String id;
    private T data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

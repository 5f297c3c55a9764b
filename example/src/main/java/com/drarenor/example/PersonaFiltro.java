package com.drarenor.example;

import com.drarenor.models.pages.BaseConstraint;
import com.drarenor.models.pages.Filtro;

/**
 * Filtro de personas por una parte del nombre, sin distinguir mayúsculas.
 */
public class PersonaFiltro extends Filtro {

    private String nombre;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /** The name is bound as a query parameter, never written into the query text. */
    public BaseConstraint<Persona> porNombre() {
        return (root, query, cb) -> nombre == null ? cb.conjunction()
                : cb.like(cb.lower(root.get("nombre")), "%" + nombre.toLowerCase() + "%");
    }
}

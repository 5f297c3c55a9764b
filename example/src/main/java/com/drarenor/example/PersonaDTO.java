/*
 * API-side copy of Persona with the same id, nombre and activo properties. CopyMapper matches them
 * by name, so renaming one here but not on Persona drops that value in both directions.
 */
package com.drarenor.example;

import com.drarenor.models.dtos.BaseDTO;

public class PersonaDTO extends BaseDTO {

    private Long id;
    private String nombre;
    private Boolean activo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Boolean getActivo() {
        return activo;
    }

    public void setActivo(Boolean activo) {
        this.activo = activo;
    }
}

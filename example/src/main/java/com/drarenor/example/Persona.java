/*
 * JPA entity for a person with a generated id, a required name of at most 100 characters and a
 * nullable active flag. PersonaDTO mirrors these properties so CopyMapper copies them one to one.
 */
package com.drarenor.example;

import com.drarenor.entities.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class Persona extends BaseEntity {

    @Id
    @GeneratedValue
    private Long id;
    @Column(nullable = false, length = 100)
    private String nombre;
    /**
     * This is a Boolean, so the flag stays null when a request leaves it out.
     */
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

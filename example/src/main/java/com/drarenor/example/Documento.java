/*
 * JPA entity for a document kept in the ECM and tied to one person. The ECM name and extension
 * come from BaseDocument; this class adds the generated key and the person link.
 */
package com.drarenor.example;

import com.drarenor.entities.BaseDocument;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Documento del ECM adjunto a una persona.
 */
@Entity
public class Documento extends BaseDocument {

    @Id
    @GeneratedValue
    private Long id;
    /**
     * This is the writable side of the persona_id column, and it is required. The attach service's
     * setRelationId fills it from the request.
     */
    @Column(name = "persona_id", nullable = false)
    private Long personaId;
    /**
     * Maps the same persona_id column read-only, so the link is stored only through personaId.
     * Setting this association alone does not change the column.
     */
    @ManyToOne
    @JoinColumn(name = "persona_id", insertable = false, updatable = false)
    private Persona persona;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPersonaId() {
        return personaId;
    }

    public void setPersonaId(Long personaId) {
        this.personaId = personaId;
    }
}

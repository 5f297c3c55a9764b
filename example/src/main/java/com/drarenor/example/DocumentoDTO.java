/*
 * Carries a document's id and owning person id across the API. CopyMapper copies these properties
 * by name to and from Documento.
 */
package com.drarenor.example;

import com.drarenor.models.dtos.BaseDocumentDTO;

public class DocumentoDTO extends BaseDocumentDTO {

    private Long id;
    private Long personaId;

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

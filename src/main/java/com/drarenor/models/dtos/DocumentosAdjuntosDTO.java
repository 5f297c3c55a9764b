package com.drarenor.models.dtos;

import java.util.List;

/**
 * Resultado de adjuntar documentos: los guardados y los errores de los que no se guardaron.
 */
public class DocumentosAdjuntosDTO {

    private List<? extends BaseDocumentDTO> successDocuments;
    private List<String> errorDocument;

    public List<? extends BaseDocumentDTO> getSuccessDocuments() {
        return successDocuments;
    }

    public void setSuccessDocuments(List<? extends BaseDocumentDTO> successDocuments) {
        this.successDocuments = successDocuments;
    }

    public List<String> getErrorDocument() {
        return errorDocument;
    }

    public void setErrorDocument(List<String> errorDocument) {
        this.errorDocument = errorDocument;
    }
}

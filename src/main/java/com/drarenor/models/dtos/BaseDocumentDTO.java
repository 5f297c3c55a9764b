/*
 * Carries the metadata of one document registered in the ECM as plain get/set pairs with no checks
 * or defaults: its identifier, path and name there, content type, extension, a type value and a
 * shared flag. DocumentosAdjuntosDTO holds lists of this type, or of its subclasses, as the
 * documents that were saved.
 */
package com.drarenor.models.dtos;

/**
 * DTO base de un documento registrado en el ECM.
 */
public class BaseDocumentDTO extends BaseDTO {

    private String uuidEcm;
    private String pathEcm;
    private String nameEcm;
    private String contentType;
    private String extension;
    private String tipo;
    private Boolean compartido;

    public String getUuidEcm() {
        return uuidEcm;
    }

    public void setUuidEcm(String uuidEcm) {
        this.uuidEcm = uuidEcm;
    }

    public String getPathEcm() {
        return pathEcm;
    }

    public void setPathEcm(String pathEcm) {
        this.pathEcm = pathEcm;
    }

    public String getNameEcm() {
        return nameEcm;
    }

    public void setNameEcm(String nameEcm) {
        this.nameEcm = nameEcm;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * compartido is a boxed Boolean that stays null until it is set, so unboxing this getter's
     * result into a boolean then throws NullPointerException.
     */
    public Boolean getCompartido() {
        return compartido;
    }

    public void setCompartido(Boolean compartido) {
        this.compartido = compartido;
    }
}

/*
 * Lists the component's own error responses, each pairing a short code with a message. Every
 * message except NOT_FOUND_CMIS ends in a colon, so a path or detail can be appended to it.
 */
package com.drarenor.enumerations;

/**
 * Enmunerable que contiene lista de errores propios del componente
 */
public enum AlfrescoErrorResponseEnum {

    UNAUTHORIZED("E-ECM-PERM-CRE-FOL", "El usuario de Alfresco no tiene permisos para crear sub-folders en: "),
    DUPLICATE_FOLDER("E-ECM-DUP-FOL", "Ya existe un folder con ese nombre en la siguiente ruta:"),
    DUPLICATE_DOCUMENT("E-ECM-DUP-DOC", "El documento ya existe en la siguiente ruta: "),
    DOCUMENT_EXCEPCION("E-ECM-ERR-DOC", "Ocurrió la siguiente excepción al generar el documento: "),
    /**
     * This message has no trailing colon and reads as a complete sentence.
     */
    NOT_FOUND_CMIS("E-ECM-CMIS", "El objeto no fue encontrado"),
    GET_FILE("E-ECM-GET-FL", "Ocurrió un error al obtener el documento de Alfresco: "),
    NOT_FOUND_PARENT_FOLDER("E-ECM-FOUND-FOLD", "No se pudo localizar el folder raiz del proyecto: "),
    CAST_DOCUMENTO("E-ECM-CAST-OBJ","Error al recibir el objeto: ")

    ;

    /**
     * Code and message are set only by the constructor, and no setter exists.
     */
    private String codigo;
    private String mensaje;

    AlfrescoErrorResponseEnum(String codigo, String mensaje){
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

/*
 * Codes and messages for successful answers. Response copies the code and message of the chosen
 * constant, so the JSON carries a code such as S-CRE.
 */
package com.drarenor.enumerations;

/**
 * Enumerable con los códigos y mensajes de respuesta exitosa de las operaciones base
 */
public enum SuccessResponseEnum {

    CREATE("S-CRE", "El registro se creó correctamente"),
    UPDATE("S-UPD", "El registro se actualizó correctamente"),
    DELETE("S-DEL", "El registro se eliminó correctamente"),
    SHOW("S-SHW", "Consulta realizada correctamente"),
    LIST("S-LST", "Listado obtenido correctamente"),
    PAGE("S-PAG", "Página obtenida correctamente"),
    OPTION("S-OPT", "Opciones obtenidas correctamente"),
    ATTACH_DOCUMENT("S-ATT-DOC", "Documentos procesados")

    ;

    /**
     * The tests compare answers against these codes, so changing a code breaks them; the messages
     * are only shown text.
     */
    private String codigo;
    private String mensaje;

    SuccessResponseEnum(String codigo, String mensaje){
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

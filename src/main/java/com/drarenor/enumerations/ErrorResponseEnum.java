package com.drarenor.enumerations;

/**
 * Enumerable con los errores de las operaciones base. Los mensajes que terminan en dos puntos
 * reciben el detalle al final.
 */
public enum ErrorResponseEnum {

    SAVE("E-SAVE", "Ocurrió un error al guardar el registro: "),
    DELETE("E-DEL", "Ocurrió un error al eliminar el registro: "),
    GET_FILE("E-GET-FL", "No existe el registro del documento solicitado"),
    OPTIONS("E-OPT", "Ocurrió un error al generar las opciones: ")

    ;

    private String codigo;
    private String mensaje;

    ErrorResponseEnum(String codigo, String mensaje){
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

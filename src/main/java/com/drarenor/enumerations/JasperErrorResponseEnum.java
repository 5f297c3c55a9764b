package com.drarenor.enumerations;

/**
 * Enumerable con los errores de la generación de reportes y formatos Jasper; cada mensaje recibe
 * el detalle al final.
 */
public enum JasperErrorResponseEnum {

    NOT_FOUND_FOLDER("E-JAS-FOLD", "No se encontró la carpeta de plantillas: "),
    NOT_FOUND_DOC("E-JAS-DOC", "No se encontró la plantilla: "),
    PROCESS_REPORT("E-JAS-PROC", "Ocurrió un error al procesar el reporte: "),
    GET_REPORT("E-JAS-GET", "Ocurrió un error al leer el reporte: "),
    COMPILE_REPORT("E-JAS-COMP", "Ocurrió un error al compilar el reporte: ")

    ;

    private String codigo;
    private String mensaje;

    JasperErrorResponseEnum(String codigo, String mensaje){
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

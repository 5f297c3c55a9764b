package com.drarenor.utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * Clase que contiene los métodos para trabajar con la clase Date con fecha
 */
@Component
public class DateUtil {

    private static final String DDMMYYYY = "dd/MM/yyyy";

    /**
     * Método parseStringToDate que se encarga de convertir un objeto tipo String a un objeto Date
     * @param fecha recibe un String con la informacion de la fecha
     * @return regresa un objeto Date
     * @throws ParseException
     */
    public Date parseStringToDate(String fecha) throws ParseException{
        // A new formatter is created on every call because SimpleDateFormat keeps mutable state
        // and this component may be shared between threads. Parsing is lenient by default, so day
        // 31 of February in a non-leap year rolls over to day 3 of March (31 - 28).
        SimpleDateFormat formatoDelTexto = new SimpleDateFormat(DDMMYYYY);
        Calendar date = Calendar.getInstance();
        // The result is midnight of the parsed day in the JVM default time zone.
        date.setTime(formatoDelTexto.parse(fecha));
        return date.getTime();
    }

    /**
     * Método parseStringToDate que se encarga de convertir un objeto tipo String a un objeto Date
     * y con la variable dateFormat se especifica el formato a transformar en el objeto Date
     * @param fecha recibe un String con la informacion de la fecha
     * @param dateFormat es el formato con el cual se especifica el formato a transformar en el objeto Date
     * @return regresa un objeto Date
     * @throws ParseException
     */
    public Date parseStringToDate(String fecha, String dateFormat) throws ParseException {
        // An invalid pattern throws IllegalArgumentException before any text is parsed.
        SimpleDateFormat formatoDelTexto = new SimpleDateFormat(dateFormat);
        Calendar date = Calendar.getInstance();
        date.setTime(formatoDelTexto.parse(fecha));
        return date.getTime();
    }

    /**
     * Método parseDateToString que se encarga de convertir de un objeto tipo Date a un objeto String
     * @param fecha objeto tipo Date con la informacion de la fecha
     * @return regresa un String
     */
    public static String parseDateToString(Date fecha){
        // A null date returns an empty string instead of throwing.
        String fechamod="";
        if(fecha!=null){
            DateFormat df = new SimpleDateFormat(DDMMYYYY);
            fechamod = df.format(fecha);
        }
        return fechamod;
    }

    /**
     * Método parseDateToString que se encarga de convertir de un objeto tipo Date a un objeto String
     * y con la variable dateFormat se especifica el formato a transformar en el objeto String
     * @param fecha objeto tipo Date con la informacion de la fecha
     * @param dateFormat es el formato con el cual se especifica el formato a transformar en el objeto String
     * @return regresa un String
     */
    public static String parseDateToString(Date fecha, String dateFormat){
        String fechaMod = "";
        if (fecha != null) {
            DateFormat df = new SimpleDateFormat(dateFormat);
            fechaMod = df.format(fecha);
        }
        return fechaMod;
    }
}

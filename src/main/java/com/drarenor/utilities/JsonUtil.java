package com.drarenor.utilities;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.stereotype.Component;

/**
 * Clase que convierte objetos a su representación JSON
 */
@Component
public class JsonUtil {

    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Convierte el objeto a JSON; si no se puede serializar se regresa su texto.
     * @param object objeto a convertir
     * @return JSON del objeto
     */
    public String toJson(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            return String.valueOf(object);
        }
    }
}

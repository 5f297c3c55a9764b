package com.drarenor.controllers;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Option;
import com.drarenor.models.Response;
import com.drarenor.services.OptionService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Interfaz para crear un controlador API Restful de la operación de consulta
 *
 * @param <E>  Entidad reconocida por hibernate
 * @param <V> valor de la opcion ej. Id correspondiente a la clave unica de la entidad e
 */
public interface BaseOptionController<
        E extends BaseEntity
        , V
        , F> {

    /**
     * F is the filter type accepted by the second options overload.
     */
    OptionService<E, V, F> getService();

    /**
     * Unfiltered overload: delegates to options() with no criteria.
     */
    default ResponseEntity<Response<List<Option<V>>>> options(
            HttpServletRequest request) throws GlobalException {
        OptionService<E, V, F> genericService = this.getService();
        List<Option<V>> options = genericService.options();
        Response<List<Option<V>>> response = new Response<>(
                SuccessResponseEnum.OPTION,
                options,
                "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Filtered overload: the input is passed to optionsByFilter as is. Both overloads answer with
     * the OPTION code and the "NA" id.
     */
    default ResponseEntity<Response<List<Option<V>>>> options(
            F input,
            HttpServletRequest request) throws GlobalException {
        OptionService<E, V, F> genericService = this.getService();
        List<Option<V>> options = genericService.optionsByFilter(input);
        Response<List<Option<V>>> response = new Response<>(
                SuccessResponseEnum.OPTION,
                options,
                "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}

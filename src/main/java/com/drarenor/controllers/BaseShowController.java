package com.drarenor.controllers;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.ShowService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Interfaz para crear un controlador API Restful de la operación de consulta
 *
 * @param <D>  Response
 * @param <ID> Request
 * @param <E>  Entidad reconocida por hibernate
 */
public interface BaseShowController<
        D extends BaseDTO,   //Response
        ID,  //Request
        E extends BaseEntity
        > {

    /**
     * Each implementation supplies the service that performs the lookup.
     */
    ShowService<D, ID, E> getService();

    /**
     * Método para realizar consulta
     *
     * @param input   identificador
     * @param request peticion
     * @return Dto de interfaz
     */
    default ResponseEntity<Response<D>> show(
            @RequestBody ID input,
            HttpServletRequest request) throws GlobalException {
        ShowService<D, ID, E> genericService = this.getService();
        // The id is read from the request body, not the path, and passed unchanged to findById.
        D dto = genericService.findById(input);
        // A single-record lookup has no request id, so "NA" is used.
        Response<D> response = new Response<>(
                SuccessResponseEnum.SHOW,
                dto,
                "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}

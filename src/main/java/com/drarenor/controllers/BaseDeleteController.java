package com.drarenor.controllers;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.DeleteService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Interfaz para crear un controlador API Restful de la operación de baja
 *
 * @param <D>  Response
 * @param <ID> Request
 * @param <E>  Entidad reconocida por hibernate
 */
public interface BaseDeleteController<
        D extends BaseDTO,   //Response
        ID,  //Request
        E extends BaseEntity
        > {

    /**
     * Each implementation supplies the service that performs the deletion.
     */
    DeleteService<D, ID, E> getService();

    /**
     * Método para realizar baja de un registro
     *
     * @param input   identificador
     * @param request peticion
     * @return Dto de la interfaz
     */
    default ResponseEntity<Response<D>> delete(
            @RequestBody ID input,
            HttpServletRequest request) throws GlobalException {
        DeleteService<D, ID, E> genericService = this.getService();
        // The whole request body is taken as the id and passed unchanged; whatever DTO the service
        // returns is sent back.
        D dto = genericService.deleteById(input);
        // A delete has no request id, so the literal "NA" fills that slot.
        Response<D> response = new Response<>(
                SuccessResponseEnum.DELETE,
                dto,
                "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}

package com.drarenor.controllers;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.ListService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Interfaz para crear un controlador API Restful de la operación de consulta
 *
 * @param <D>  Response
 *
 * @param <E>  Entidad reconocida por hibernate
 */
public interface BaseListController<
        D extends BaseDTO,   //Response
        E extends BaseEntity
        > {

    /**
     * Each implementation supplies the service that loads the records.
     */
    ListService<D, E> getService();

    /**
     * Método para realizar la lista de registros
     *
     * @param request peticion
     * @return Response con la lista del dto
     */
    default ResponseEntity<Response<List<D>>> list(
            HttpServletRequest request) throws GlobalException {
        ListService<D, E> genericService = this.getService();
        // No paging or filter is applied here; every record the service returns is sent.
        // BasePageController covers paged queries.
        List<D> entityList = genericService.findAll();
        // A list has no request id, so "NA" fills that slot.
        Response<List<D>> response = new Response<>(
                SuccessResponseEnum.LIST,
                entityList,
                "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}

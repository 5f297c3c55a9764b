/*
 * Generic paged query endpoint. The filter passed in goes unchanged to the implementor's page
 * service. The resulting Spring Data page of DTOs is wrapped in a PAGE success response with the
 * fixed id "NA" and returned with HTTP 200.
 */
package com.drarenor.controllers;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.Filtro;
import com.drarenor.services.PageService;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public interface BasePageController<
        D extends BaseDTO,   //Response
        F extends Filtro,    //Request
        E extends BaseEntity
        > {

    PageService<D, F, E> getService();

    default ResponseEntity<Response<Page<D>>> page(
            F inputDto) throws GlobalException {
        PageService<D, F, E> genericService = this.getService();
        // Page number, size and filtering are all decided by the service from the filter's fields;
        // this method adds no defaults.
        Page<D> dtoPage = genericService.page(inputDto);
        Response<Page<D>> response = new Response<>(
                SuccessResponseEnum.PAGE,
                dtoPage,
                "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }


}

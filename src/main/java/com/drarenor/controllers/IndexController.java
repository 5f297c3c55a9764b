/*
 * Returns a fixed response, the text "Drarenor" under the SHOW success code with id "NA" and HTTP
 * 200, to any implementor that exposes it.
 */
package com.drarenor.controllers;

import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public interface IndexController {

    /**
     * The request is never read, so every call returns the same body.
     */
    default ResponseEntity<Response<String>> load(
            HttpServletRequest request) throws GlobalException {
        Response<String> response = new Response<>(
                SuccessResponseEnum.SHOW,
                "Drarenor",
                "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}

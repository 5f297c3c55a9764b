/*
 * Generic upload endpoint for a multipart request that carries a JSON string describing a document
 * and a list of files. The string is parsed with the type reference the implementor supplies. The
 * parsed data and id are stored as request attributes. The data and the files then go to the
 * implementor's service, whose result is wrapped in an ATTACH_DOCUMENT success response carrying
 * the request id.
 */
package com.drarenor.controllers;

import com.drarenor.entities.BaseDocument;
import com.drarenor.enumerations.AlfrescoErrorResponseEnum;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDocumentDTO;
import com.drarenor.models.dtos.DocumentosAdjuntosDTO;
import com.drarenor.services.AttachDocumentBaseService;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

public interface BaseAttachDocController<
        D extends BaseDocumentDTO,   //Request
        E extends BaseDocument
        > {

    AttachDocumentBaseService<D, E> getService();

    /**
     * Gives Jackson the full generic type, so the data inside Request is built as the concrete D
     * rather than a generic map.
     */
    TypeReference<Request<D>> getTypeReference();

    default ResponseEntity<Response<DocumentosAdjuntosDTO>> save(
            String  input,
            @RequestParam("files") List<MultipartFile> files,
            HttpServletRequest request)
            throws GlobalException {
        Request<D> inputDto;
        try {
            // Any parse failure, including null or malformed input, becomes an DrarenorException
            // with the CAST_DOCUMENTO code and the parser message appended.
            inputDto = new ObjectMapper().readValue(input, this.getTypeReference());
        } catch (Exception e) {
            // The parser's message is appended directly after the enum text, with no separator
            // between them.
            throw new DrarenorException(AlfrescoErrorResponseEnum.CAST_DOCUMENTO.getCodigo(),
                    AlfrescoErrorResponseEnum.CAST_DOCUMENTO.getMensaje() + e.getMessage());
        }
        // These attributes are set before the service call, so they are already on the request
        // even if the save throws.
        request.setAttribute("data", inputDto.getData());
        request.setAttribute("id", inputDto.getId());
        AttachDocumentBaseService<D, E> genericService = this.getService();
        DocumentosAdjuntosDTO genericDtoCreated = genericService.save(inputDto.getData(), files);
        // The id sent back comes from the parsed input, not from the saved document.
        Response<DocumentosAdjuntosDTO> response = new Response<>(
                SuccessResponseEnum.ATTACH_DOCUMENT,
                genericDtoCreated,
                inputDto.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}

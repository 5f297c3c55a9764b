/*
 * Generic download endpoint. The implementor's service resolves an id to a File, and the method
 * streams that file back as an attachment, setting the content type and the disposition header on
 * the servlet response before it returns the resource.
 */
package com.drarenor.controllers;

import com.drarenor.entities.BaseDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.services.DownloadDocumentBaseService;

import java.io.File;
import java.net.URLConnection;

import javax.servlet.http.HttpServletResponse;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

public interface BaseDownloadDocController<
        ID,//Request
        E extends BaseDocument
        > {

    DownloadDocumentBaseService<ID, E> getService();

    default @ResponseBody
    Resource getFile(
            @RequestParam ID id,
            HttpServletResponse response) throws GlobalException {
        DownloadDocumentBaseService<ID, E> genericService = this.getService();
        File file = genericService.getFile(id);
        // The type is guessed only from the name's extension, for example report.pdf gives
        // application/pdf; an unknown extension yields null.
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        response.setContentType(mimeType);
        response.addHeader("Content-disposition", "attachment; filename=" + file.getName());
        return new FileSystemResource(file);
    }

}

/*
 * Binds document upload and download for persons to the library's generic base classes. POST
 * /documentos reaches AdjuntarController, which hands the JSON input and files to Adjuntar;
 * Adjuntar places each file in the ECM root folder and links the saved Documento to the request's
 * person id. GET /documentos/archivo goes through DescargarController to Descargar, which reads
 * through DocumentoRepository. The nested services only supply their repository, mapper, folder
 * and relation pieces; the storage steps run in the base classes.
 */
package com.drarenor.example;

import com.drarenor.controllers.BaseAttachDocController;
import com.drarenor.controllers.BaseDownloadDocController;
import com.drarenor.ecm.AlfrescoFolderService;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.DocumentosAdjuntosDTO;
import com.drarenor.services.impl.AttachDocumentBaseServiceImpl;
import com.drarenor.services.impl.DownloadDocumentBaseServiceImpl;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Documentos de personas en el ECM: servicios y controladores para adjuntarlos y descargarlos.
 */
public final class Documentos {

    private Documentos() {
    }

    /**
     * Supplies what AttachDocumentBaseServiceImpl asks for: the entity class, repository, mapper,
     * target folder and relation id. beforeSave and afterSave are left empty.
     */
    @Service
    public static class Adjuntar extends AttachDocumentBaseServiceImpl<DocumentoDTO, Documento> {
        @Autowired
        private DocumentoRepository repository;
        @Autowired
        private BaseMapper<DocumentoDTO, Documento> mapper;
        @Autowired
        private AlfrescoFolderService alfrescoFolderService;

        /** Los documentos se guardan en la carpeta raíz de la aplicación en el ECM. */
        @Override
        public String getFolderPath(DocumentoDTO document) throws GlobalException {
            // The folder does not depend on the DTO, so every person's files share one folder. A
            // file name already used there is reported as a duplicate. If no root is resolved,
            // this call throws NOT_FOUND_PARENT_FOLDER.
            return alfrescoFolderService.getRootParentFolder();
        }

        @Override
        public void setRelationId(DocumentoDTO data) {
            // newDocument is inherited from the base class and must already exist when this runs.
            // Copying the person id here fills persona_id, which Documento declares non-null.
            newDocument.setPersonaId(data.getPersonaId());
        }

        @Override
        public Class<Documento> getClazz() {
            return Documento.class;
        }

        @Override
        public void beforeSave(DocumentoDTO data) {
        }

        @Override
        public void afterSave(DocumentoDTO data) {
        }

        @Override
        public DocumentoRepository getJpaRepository() {
            return repository;
        }

        @Override
        public BaseMapper<DocumentoDTO, Documento> getMapperService() {
            return mapper;
        }
    }

    /**
     * Only the repository is supplied, so lookup and file retrieval are left to
     * DownloadDocumentBaseServiceImpl. Both hooks stay empty.
     */
    @Service
    public static class Descargar extends DownloadDocumentBaseServiceImpl<Long, Documento> {
        @Autowired
        private DocumentoRepository repository;

        @Override
        public void beforeGetFile() {
        }

        @Override
        public void afterGetFile() {
        }

        @Override
        public DocumentoRepository getJpaRepository() {
            return repository;
        }
    }

    /**
     * Both document controllers share the /documentos prefix. Attach takes POST on the prefix
     * itself, while download takes GET on /archivo, so their mappings do not overlap.
     */
    @RestController
    @RequestMapping("/documentos")
    public static class AdjuntarController implements BaseAttachDocController<DocumentoDTO, Documento> {
        @Autowired
        private Adjuntar service;

        @Override
        public Adjuntar getService() {
            return service;
        }

        @Override
        public TypeReference<Request<DocumentoDTO>> getTypeReference() {
            // The anonymous subclass keeps the full generic type Request<DocumentoDTO> at runtime.
            // This lets Jackson parse the input field into that type rather than a raw Request.
            return new TypeReference<Request<DocumentoDTO>>() {
            };
        }

        /**
         * The JSON arrives as a form field because it travels with the files in one multipart
         * request. Unparsable input fails with CAST_DOCUMENTO and no row is saved.
         */
        @PostMapping
        @Override
        public ResponseEntity<Response<DocumentosAdjuntosDTO>> save(@RequestParam("input") String input,
                @RequestParam("files") List<MultipartFile> files, HttpServletRequest request)
                throws GlobalException {
            return BaseAttachDocController.super.save(input, files, request);
        }
    }

    @RestController
    @RequestMapping("/documentos")
    public static class DescargarController implements BaseDownloadDocController<Long, Documento> {
        @Autowired
        private Descargar service;

        @Override
        public Descargar getService() {
            return service;
        }

        /**
         * An id with no stored row fails with GET_FILE. A found file is sent with an attachment
         * Content-disposition header.
         */
        @GetMapping("/archivo")
        @Override
        public Resource getFile(@RequestParam Long id, HttpServletResponse response) throws GlobalException {
            return BaseDownloadDocController.super.getFile(id, response);
        }
    }
}

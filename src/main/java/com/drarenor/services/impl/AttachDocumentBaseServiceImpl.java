/*
 * Uploads each multipart file to the Alfresco ECM and saves a document entity that points to it,
 * gathering per-file successes and error messages into one DocumentosAdjuntosDTO. Subclasses
 * supply the target folder, the entity class, the link to the owning record, the repository and
 * the mapper. The flow is beforeSave, then the per-file loop, then afterSave.
 */
package com.drarenor.services.impl;

import com.drarenor.ecm.AlfrescoDocumentService;
import com.drarenor.entities.BaseDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.models.dtos.BaseDocumentDTO;
import com.drarenor.models.dtos.DocumentosAdjuntosDTO;
import com.drarenor.services.AttachDocumentBaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.chemistry.opencmis.client.api.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.multipart.MultipartFile;

public abstract class AttachDocumentBaseServiceImpl<D extends BaseDocumentDTO, E extends BaseDocument> implements AttachDocumentBaseService<D, E> {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Every stored document gets this fixed tipo, whatever its content type.
     */
    private static final String TIPO_DOC = "Documento";

    @Autowired
    AlfrescoDocumentService alfrescoDocumentService;

    // Documento en proceso de guardado, disponible para setRelationId
    protected E newDocument;

    /**
     * Each file is handled on its own. A failure in the ECM upload, the entity creation or the
     * insert is logged and reported in errorDocument, and the loop goes on. beforeSave and
     * afterSave run once per call, not per file. The bean shares newDocument, so calls run one at
     * a time.
     */
    @Override
    public synchronized DocumentosAdjuntosDTO save(D data, List<MultipartFile> files) throws GlobalException {
        DocumentosAdjuntosDTO documentos = new DocumentosAdjuntosDTO();
        beforeSave(data);
        List<D> documentsSaved = new ArrayList<>();
        List<String> documentsError = new ArrayList<>();
        for(MultipartFile file : files) {
            // Splits the name at the last dot: "report.pdf" gives i=6, so the name is "report" and
            // the extension is ".pdf"; "README" has no dot, so i=6 and the extension is "".
            int i = file.getOriginalFilename().lastIndexOf('.');
            if (i < 0) {
                i = file.getOriginalFilename().length();
            }
            String[] nameAndExtension = {file.getOriginalFilename().substring(0,i),file.getOriginalFilename().substring(i)};
            try {
                // Only the name without its extension goes to the ECM; the extension is kept on
                // the entity instead.
                Document document = alfrescoDocumentService.createDocument(getFolderPath(data),nameAndExtension[0],file.getInputStream(),file.getContentType());

                // Reflection needs the entity class from getClazz to have an accessible
                // no-argument constructor; otherwise this file falls into the error list.
                newDocument = getClazz().newInstance();
                newDocument.setContentType(file.getContentType());
                newDocument.setNameEcm(nameAndExtension[0]);
                newDocument.setExtension(nameAndExtension[1]);
                newDocument.setTipo(TIPO_DOC);
                // The ECM id is kept as returned; the download service later reads the part after
                // ';' as the version.
                newDocument.setUuidEcm(document.getId());
                newDocument.setPathEcm(document.getContentUrl());
                newDocument.setCompartido(false);
                // Runs before the insert so the subclass can fill the foreign key on newDocument
                // from data.
                setRelationId(data);
                getJpaRepository().save(newDocument);
                documentsSaved.add(getMapperService().entityToDto(newDocument));
            } catch (Exception e) {
                logger.debug(e.getMessage());
                documentsError.add("El documento "+file.getOriginalFilename()+" presentó el error:"+e.getMessage());
            }
        }
        documentos.setErrorDocument(documentsError);
        documentos.setSuccessDocuments(documentsSaved);
        afterSave(data);
        return documentos;
    }

    public abstract String getFolderPath(D document) throws GlobalException;

    public abstract void setRelationId(D data) throws TransaccionalException;

    public abstract Class<E> getClazz();

}

/*
 * Loads a stored document entity by id and fetches its file from the ECM using the saved ECM id,
 * name, extension and version. A missing id raises DrarenorException before afterGetFile runs.
 */
package com.drarenor.services.impl;

import com.drarenor.ecm.AlfrescoDocumentService;
import com.drarenor.entities.BaseDocument;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.services.DownloadDocumentBaseService;

import java.io.File;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class DownloadDocumentBaseServiceImpl<ID, E extends BaseDocument> implements DownloadDocumentBaseService<ID, E> {

    @Autowired
    AlfrescoDocumentService alfrescoDocumentService;

    @Override
    public File getFile(ID id) throws GlobalException {
        beforeGetFile();
        Optional<E> dataDocument = getJpaRepository().findById(id);
        //return data or throw exception
        File file;
        if(dataDocument.isPresent()){
            // The version is the text after the first ';' in uuidEcm, so "abc;1.0" gives "1.0".
            // With no ';', indexOf returns -1 and the whole id is used.
            String version = dataDocument.get().getUuidEcm().substring(dataDocument.get().getUuidEcm().indexOf(";")+1,dataDocument.get().getUuidEcm().length());
            file = alfrescoDocumentService.getDocument(dataDocument.get().getUuidEcm(),dataDocument.get().getNameEcm(),dataDocument.get().getExtension(),version);
        } else {
            throw new DrarenorException(ErrorResponseEnum.GET_FILE.getCodigo(), ErrorResponseEnum.GET_FILE.getMensaje());
        }
        afterGetFile();
        return file;
    }
}

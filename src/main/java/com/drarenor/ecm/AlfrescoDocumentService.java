package com.drarenor.ecm;

import com.drarenor.exceptions.DrarenorException;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.chemistry.opencmis.client.api.Document;

/**
 * Document storage on the ECM server. Documents are written under a folder path and read back by
 * object id into local temporary files.
 */
public interface  AlfrescoDocumentService {

    /**
     * Realiza la creación de un document en el servidor
     * ECM
     * @param pathParentFolder
     * @param documentName
     * @param attachedFile
     * @param mimetype
     * @return
     * @throws DrarenorException
     */
    Document createDocument(String pathParentFolder, String documentName, InputStream attachedFile, String mimetype) throws DrarenorException;
    /**
     * Unlike createDocument, an existing name is not an error here: the shown implementation
     * checks in a new major version of that document.
     */
    Document createDocumentWithVersioning(String pathParentFolder, String documentName, InputStream attachedFile, String mimetype) throws DrarenorException;

    File getDocument(String uuidEcm, String fileName, String extension) throws DrarenorException;
    File getDocument(String uuidEcm, String fileName, String extension, String version) throws DrarenorException;
    List<File> getAllDocumentVersions(String uuidEcm, String fileName, String extension) throws DrarenorException;

}

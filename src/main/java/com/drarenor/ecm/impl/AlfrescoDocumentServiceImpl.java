/*
 * Stores uploaded streams as CMIS documents under a folder path, and copies stored content (the
 * current object, one version or every version) into local temporary files. Both create methods
 * resolve the parent folder from the session and look the child up under its normalized name
 * through AlfrescoService.getObject. createDocument refuses an existing name.
 * createDocumentWithVersioning turns an existing name into a check-out/check-in that adds a major
 * version, and otherwise falls back to createDocument. The retrieval methods take a CMIS object
 * id, and each file they return is left on disk for the caller.
 */
package com.drarenor.ecm.impl;

import com.drarenor.ecm.AlfrescoDocumentService;
import com.drarenor.ecm.AlfrescoFolderService;
import com.drarenor.ecm.AlfrescoService;
import com.drarenor.enumerations.AlfrescoErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ObjectId;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.data.ContentStream;
import org.apache.chemistry.opencmis.commons.enums.VersioningState;
import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlfrescoDocumentServiceImpl extends AlfrescoService implements AlfrescoDocumentService {

    private AlfrescoFolderService alfrescoFolderService;

    @Autowired
    private void setAlfrescoFolderService(AlfrescoFolderService alfrescoFolderService) {
        this.alfrescoFolderService = alfrescoFolderService;
    }

    /**
     * Runs once after injection and mirrors AlfrescoFolderServiceImpl.init. When the configured
     * root parent folder is empty, it finds folderName under rootFolder, creates it if absent, and
     * stores its path on the singleton connector. Whichever init runs first fills the value, and
     * the other then skips the work. A DrarenorException (no create-folder permission on
     * rootFolder, or a duplicate folder) is only logged at debug level. The value then stays
     * empty, so AlfrescoFolderService.getRootParentFolder throws later.
     */
    @PostConstruct
    private void init() {
        if(this.ecmConnector.getRootParentFolder() == null || this.ecmConnector.getRootParentFolder().equals("")) {
            try {
                Folder parentFolder = (Folder) this.ecmConnector.getSession().getObjectByPath(this.ecmConnector.getRootFolder());
                Folder folder = this.alfrescoFolderService.checkFolderExist(parentFolder, this.ecmConnector.getFolderName());
                if (folder == null) {
                    Folder folderNew = this.alfrescoFolderService.createFolder(this.ecmConnector.getFolderName(), this.ecmConnector.getRootFolder());
                    this.ecmConnector.setRootParentFolder(folderNew.getPath());
                } else {
                    this.logger.info("El folder {} ya existe en alfresco", this.ecmConnector.getFolderName());
                    this.ecmConnector.setRootParentFolder(folder.getPath());
                }
            } catch (DrarenorException e){
                this.logger.debug("Excepción al generar el folder raiz del proyecto: {}", e.getMessage());
            }
        }
    }

    @Override
    public Document createDocument(String pathParentFolder, String documentName, InputStream attachedFile, String mimetype) throws DrarenorException {
        Document newDocument;
        // The cast assumes pathParentFolder names a folder. A missing path surfaces as the
        // session's not-found exception, not as null, because only getObject converts that case.
        Folder parentFolder = (Folder)this.ecmConnector.getSession().getObjectByPath(pathParentFolder);
        // An existing object with this name, looked up as normilizeName stores it, is an error
        // here. Updates go through createDocumentWithVersioning.
        newDocument = (Document) getObject(parentFolder, normilizeName(documentName));
        if (newDocument == null) {
            Map<String, Object> newDocumentProps = new HashMap<>();
            newDocumentProps.put(PropertyIds.OBJECT_TYPE_ID, "cmis:document");
            // The stored name is normalized, so "Informe final.pdf" is kept as
            // "Informe_final.pdf", and a second upload of "Informe final.pdf" finds it and is
            // rejected. The content stream below keeps the raw name as its file name.
            newDocumentProps.put(PropertyIds.NAME, normilizeName(documentName));
            try {
                // The declared length is whatever attachedFile.available() reports at this moment.
                // An IOException from the stream is rethrown as DOCUMENT_EXCEPCION with the I/O
                // message appended.
                ContentStream contentStream = this.ecmConnector.getSession().getObjectFactory()
                        .createContentStream(documentName,
                                attachedFile.available(), mimetype, attachedFile);
                // VersioningState.MAJOR starts a version series as a major version, which
                // createDocumentWithVersioning can later extend.
                newDocument = parentFolder.createDocument(
                        newDocumentProps,
                        contentStream, VersioningState.MAJOR);
                this.logger.info("Created new document: " + super.getDocumentPath(newDocument) + " [version=" + newDocument.getVersionLabel() + "][creator=" + newDocument.getCreatedBy() + "][created=" + newDocument.getCreationDate().getTime() + "]");
            } catch (IOException ioe){
                throw new DrarenorException(AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getCodigo(),
                        AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getMensaje() + ioe.getMessage());
            }
        } else {
            // The message carries the existing document's full path, built from its first parent
            // folder.
            throw new DrarenorException(AlfrescoErrorResponseEnum.DUPLICATE_DOCUMENT.getCodigo(),
                        AlfrescoErrorResponseEnum.DUPLICATE_DOCUMENT.getMensaje() + getDocumentPath(newDocument));
        }
        return newDocument;
    }

    @Override
    public Document createDocumentWithVersioning(String pathParentFolder, String documentName, InputStream attachedFile, String mimetype) throws DrarenorException {
        Document newDocument;
        // Primero obtenemos el folder donde se almacenará el documento
        Folder parentFolder = (Folder)this.ecmConnector.getSession().getObjectByPath(pathParentFolder);
        // Verificamos si el documento ya existe, con el nombre normalizado con el que se guarda
        newDocument = (Document) getObject(parentFolder, normilizeName(documentName));

        // A missing document is handed to createDocument, which resolves the folder and repeats
        // the name check itself before creating it.
        if(newDocument == null) {
            // El documento no existe; primero creamos el documento en el servidor ECM
            return createDocument(pathParentFolder, documentName, attachedFile, mimetype);
        } else {
            // Solo actualizamos el documento
            ObjectId privateWorkingCopyId = newDocument.checkOut();
            // checkOut returns the id of a private working copy; that copy is loaded as a Document
            // so the new content can be checked in on it.
            Document privateWorkingCopy = (Document) this.ecmConnector.getSession().getObject(privateWorkingCopyId);
            ObjectId updatedId = null;
            try {
                ContentStream contentStream = this.ecmConnector.getSession().getObjectFactory()
                        .createContentStream(documentName,
                                attachedFile.available(), mimetype, attachedFile);

                // checkIn(true, ...) adds a major version with the new stream, no property changes
                // and an empty comment. The id it returns is reloaded so the caller gets the new
                // version rather than the one that was checked out.
                updatedId = privateWorkingCopy.checkIn(true, null, contentStream, "");
                newDocument = (Document) this.ecmConnector.getSession().getObject(updatedId);
                this.logger.info("Updated document: " + super.getDocumentPath(newDocument) + " [version=" + newDocument.getVersionLabel() + "][creator=" + newDocument.getCreatedBy() + "][created=" + newDocument.getCreationDate().getTime() + "]");
            } catch (IOException ioe){
                throw new DrarenorException(AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getCodigo(),
                        AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getMensaje() + ioe.getMessage());
            } finally {
                // With no new version the working copy is released, so the document can be updated again.
                if (updatedId == null) {
                    privateWorkingCopy.cancelCheckOut();
                }
            }
        }
        return newDocument;
    }

    @Override
    public File getDocument(String uuidEcm, String fileName, String extension) throws DrarenorException {
        File file;
        Document document = (Document) this.ecmConnector.getSession().getObject(uuidEcm);
        try {
            // File.createTempFile inserts its own random digits between prefix and suffix, so
            // extension must carry its dot. With fileName "report" and extension ".pdf", the name
            // is pathApp, a random UUID, "_report", digits and ".pdf". A null extension makes the
            // library use ".tmp".
            file = File.createTempFile(ecmConnector.getPathApp()+UUID.randomUUID().toString()+"_"+fileName,extension);
            // The file is created empty first and then filled from the repository stream. An
            // IOException in either step is rethrown as GET_FILE with the I/O message appended.
            FileUtils.copyInputStreamToFile(document.getContentStream().getStream(), file);
        } catch (IOException e) {
            throw new DrarenorException(AlfrescoErrorResponseEnum.GET_FILE.getCodigo(),
                    AlfrescoErrorResponseEnum.GET_FILE.getMensaje()+e.getMessage());
        }
        return file;
    }

    @Override
    public File getDocument(String uuidEcm, String fileName, String extension, String version) throws DrarenorException {
        Document document = (Document) this.ecmConnector.getSession().getObject(uuidEcm);
        // Copies the first version in the series whose label equals version exactly. When no label
        // matches, the method returns null rather than throwing.
        List<Document> documentList = document.getAllVersions();
        try{
            for(Document documentVersion: documentList) {
                if (documentVersion.getVersionLabel().equals(version)) {
                    File file = File.createTempFile(ecmConnector.getPathApp()+UUID.randomUUID().toString()+"_"+fileName,extension);
                    FileUtils.copyInputStreamToFile(documentVersion.getContentStream().getStream(), file);
                    return file;
                }
            }
        } catch (IOException e) {
            throw new DrarenorException(AlfrescoErrorResponseEnum.GET_FILE.getCodigo(),
                    AlfrescoErrorResponseEnum.GET_FILE.getMensaje()+e.getMessage());
        }
        return null;
    }

    @Override
    public List<File> getAllDocumentVersions(String uuidEcm, String fileName, String extension) throws DrarenorException {
        Document document = (Document) this.ecmConnector.getSession().getObject(uuidEcm);
        // Se obtienen todas las versiones del documento
        List<File> files = new ArrayList<>();

        try{
            // Writes one temporary file per version, in the order getAllVersions returns them. If
            // any copy fails, the call throws GET_FILE, and files already written stay on disk
            // without being returned.
            for(Document documentVersion: document.getAllVersions()) {
                File file = File.createTempFile(ecmConnector.getPathApp()+UUID.randomUUID().toString()+"_"+fileName,extension);
                FileUtils.copyInputStreamToFile(documentVersion.getContentStream().getStream(), file);
                files.add(file);
            }
        } catch (IOException e) {
            throw new DrarenorException(AlfrescoErrorResponseEnum.GET_FILE.getCodigo(),
                    AlfrescoErrorResponseEnum.GET_FILE.getMensaje()+e.getMessage());
        }
        return files;
    }
}

/*
 * Creates and finds folders in the repository, and resolves the application's root folder path at
 * startup. checkFolderExist gates both creation paths. It demands create-folder permission on the
 * parent before looking the child up, so createFolder and init fail on a parent without that
 * permission even when the folder already exists. The resolved root path lives on the shared
 * EcmConnector: init writes it and getRootParentFolder reads it.
 */
package com.drarenor.ecm.impl;

import com.drarenor.ecm.AlfrescoFolderService;
import com.drarenor.ecm.AlfrescoService;
import com.drarenor.enumerations.AlfrescoErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.TransaccionalException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.enums.Action;
import org.springframework.stereotype.Service;

@Service
public class AlfrescoFolderServiceImpl extends AlfrescoService implements AlfrescoFolderService {

    /**
     * Performs the same startup resolution as AlfrescoDocumentServiceImpl.init; whichever runs
     * first stores the path, and the other finds it set and skips. Errors are only logged at debug
     * level, which leaves the path empty.
     */
    @PostConstruct
    private void init() {
        if(this.ecmConnector.getRootParentFolder() == null || this.ecmConnector.getRootParentFolder().equals("")) {
            try {
                Folder parentFolder = (Folder) this.ecmConnector.getSession().getObjectByPath(this.ecmConnector.getRootFolder());
                Folder folder = checkFolderExist(parentFolder, this.ecmConnector.getFolderName());
                if (folder == null) {
                    Folder folderNew = createFolder(this.ecmConnector.getFolderName(), this.ecmConnector.getRootFolder());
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
    public String getRootParentFolder() throws TransaccionalException {
        // An empty path means init could not resolve the folder; the exception names the
        // configured folderName, since no path is known.
        if(this.ecmConnector.getRootParentFolder() == null || this.ecmConnector.getRootParentFolder().equals("")) {
            throw new TransaccionalException(AlfrescoErrorResponseEnum.NOT_FOUND_PARENT_FOLDER.getCodigo(),
                    AlfrescoErrorResponseEnum.NOT_FOUND_PARENT_FOLDER.getMensaje()+this.ecmConnector.getFolderName());
        }
        return this.ecmConnector.getRootParentFolder();
    }

    @Override
    public Folder checkFolderExist(Folder parentFolder, String folderName) throws DrarenorException {
        // A parent whose allowable actions lack CAN_CREATE_FOLDER is rejected with UNAUTHORIZED
        // plus its path, before any lookup is made.
        if(!parentFolder.getAllowableActions().getAllowableActions().contains(Action.CAN_CREATE_FOLDER)) {
            throw new DrarenorException(AlfrescoErrorResponseEnum.UNAUTHORIZED.getCodigo(),
                    AlfrescoErrorResponseEnum.UNAUTHORIZED.getMensaje()+parentFolder.getPath());
        }
        // The name is used as given, without normalizing, and a missing child yields null through
        // getObject.
        return (Folder) getObject(parentFolder, folderName);
    }

    @Override
    public Folder createFolder(String folderName, String rootFolder) throws DrarenorException {
        Folder newFolder;
        // rootFolder is a repository path. An existing folderName under it raises DUPLICATE_FOLDER
        // instead of returning that folder, so callers that accept an existing folder, such as
        // init, call checkFolderExist first.
        Folder parentFolder = (Folder) this.ecmConnector.getSession().getObjectByPath(rootFolder);
        newFolder = checkFolderExist(parentFolder, folderName);
        if(newFolder == null) {
            Map<String, Object> newFolderProps = new HashMap<>();
            newFolderProps.put(PropertyIds.OBJECT_TYPE_ID, "cmis:folder");
            // Unlike document names, folder names are stored without normilizeName, so spaces and
            // accents reach the repository unchanged.
            newFolderProps.put(PropertyIds.NAME, folderName);
            newFolder = parentFolder.createFolder(newFolderProps);
            this.logger.info("Created new folder: " + newFolder.getPath() + " [creator=" + newFolder.getCreatedBy() + "][created=" + newFolder.getCreationDate().getTime() + "]");
        } else {
            throw new DrarenorException(AlfrescoErrorResponseEnum.DUPLICATE_FOLDER.getCodigo(),
                    AlfrescoErrorResponseEnum.DUPLICATE_FOLDER.getMensaje()+newFolder.getPath());
        }
        return newFolder;
    }

    @Override
    public Folder getDocumentParentFolder(Document document) {
        // Returns the first parent of a multi-filed document and null for an un-filed one, logging
        // either case at info level. It matches the private helper AlfrescoService uses to build
        // document paths.
        List<Folder> parentFolders = document.getParents();
        if (!parentFolders.isEmpty()) {
            if (parentFolders.size() > 1) {
                logger.info("The {} has more than one parent folder, it is multi-filed", document.getName());
            }
            return parentFolders.get(0);
        } else {
            logger.info("Document {} is un-filed and does not have a parent folder", document.getName());
            return null;
        }
    }
}

package com.drarenor.ecm;

import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.TransaccionalException;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;

/**
 * Folder operations on the ECM server. checkFolderExist returns null for an absent folder, while
 * createFolder throws when the folder already exists, so callers that want reuse check first.
 */
public interface AlfrescoFolderService {

    /**
     * Crea la carpeta en el ECM de alfresco
     * @param folderName, es el nombre de la carpeta a crear
     * @param rootFolder, es el directorio raiz para que cuelgue la carpeta
     * @return
     * @throws DrarenorException
     */
    Folder createFolder(String folderName, String rootFolder) throws DrarenorException;

    /**
     * Obtiene el folder padre de determinado documento
     * @param document
     * @return
     */
    Folder getDocumentParentFolder(Document document) throws DrarenorException;

    /**
     * Obtiene la ruta en el servidor ECM Alfresco
     * donde se crean los documentos para la aplicación
     * @return
     */
    String getRootParentFolder() throws TransaccionalException;

    /**
     * Verifica la existencia del folder en la carpeta padre
     * @param parentFolder
     * @param folderName
     * @return Folder
     * @throws DrarenorException
     */
    Folder checkFolderExist(Folder parentFolder, String folderName) throws DrarenorException;
}

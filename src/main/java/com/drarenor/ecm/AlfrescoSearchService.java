package com.drarenor.ecm;

import java.util.List;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ItemIterable;
import org.apache.chemistry.opencmis.client.api.QueryResult;

/**
 * Query-based lookups. Name searches match substrings, so one name can return several documents or
 * folders, including ones whose names only contain it.
 */
public interface AlfrescoSearchService {

    /**
     * Ejecuta el query enviado al server ECM
     * @param queryString
     * @return
     */
    ItemIterable<QueryResult> executeQuery(String queryString);

    /**
     * Realiza la búsqueda de un documento por su nombre,
     * solicitando únicamente el nombre sin incluir la extensión del archivo
     * @param uuidFolder, es el uuid donde se encuentra el documento
     * @param documentName, es el nombre del documento sin extensión
     * @return
     */
    List<Document> searchDocumentsInFolder(String uuidFolder, String documentName);

    /**
     * Realiza la búsqueda de las carpetas por el nombre enviado
     * @param name
     * @return
     */
    List<Folder> searchFolderByName(String name);

}

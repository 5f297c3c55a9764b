/*
 * Runs CMIS Query Language searches through the shared session and turns each result row back into
 * a full Document or Folder. The two search methods escape the value for a string literal, build a
 * LIKE '%value%' substring query, and load each hit by its object id, which costs one extra
 * request per result.
 */
package com.drarenor.ecm.impl;

import com.drarenor.ecm.AlfrescoSearchService;
import com.drarenor.ecm.AlfrescoService;

import java.util.ArrayList;
import java.util.List;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ItemIterable;
import org.apache.chemistry.opencmis.client.api.QueryResult;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.springframework.stereotype.Service;

@Service
public class AlfrescoSearchServiceImpl extends AlfrescoService implements AlfrescoSearchService {

    @Override
    public ItemIterable<QueryResult> executeQuery(String query) {
        // The false flag asks for latest versions only, so older versions of a document never
        // appear in the results.
        return this.ecmConnector.getSession().query(query, false);
    }

    @Override
    public List<Document> searchDocumentsInFolder(String uuidFolder, String documentName) {
        // uuidFolder is the folder's object id, and IN_FOLDER matches only its direct children. A
        // % or _ inside documentName is not escaped, so it still acts as a LIKE wildcard.
        String query = "SELECT * FROM cmis:document WHERE IN_FOLDER('"+ escapeQueryValue(uuidFolder) +"') AND cmis:name LIKE '%"+escapeQueryValue(documentName)+"%'";
        List<Document> documents = new ArrayList<>();
        for (QueryResult qr : executeQuery(query)) {
            String idDocument = qr.getPropertyByQueryName(PropertyIds.OBJECT_ID).getFirstValue().toString();
            Document doc = (Document) this.ecmConnector.getSession().getObject(idDocument);
            documents.add(doc);
        }
        return documents;
    }

    @Override
    public List<Folder> searchFolderByName(String name) {
        String query = "SELECT * FROM cmis:folder WHERE cmis:name LIKE '%"+escapeQueryValue(name)+"%'";
        List<Folder> folders = new ArrayList<>();

        for (QueryResult qr : executeQuery(query)) {
            String idFolder = qr.getPropertyByQueryName(PropertyIds.OBJECT_ID).getFirstValue().toString();
            Folder folder = (Folder)this.ecmConnector.getSession().getObject(idFolder);
            folders.add(folder);
        }

        return folders;
    }

    // Escapa barras invertidas y comillas simples dentro de un literal de CMIS QL
    private String escapeQueryValue(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again; O'Brien becomes O\'Brien.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}

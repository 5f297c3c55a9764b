/*
 * Base class for the three ECM service implementations. It resolves a named child of a folder
 * through the injected connector's session, builds a document's full path from its first parent
 * folder, and rewrites names into the restricted form documents are stored under. A lookup that
 * finds nothing yields null instead of an exception, so callers test for null to choose between
 * creating and reporting a duplicate.
 */
package com.drarenor.ecm;

import com.drarenor.enumerations.AlfrescoErrorResponseEnum;

import java.util.List;

import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.commons.exceptions.CmisObjectNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class AlfrescoService {
    /** Logger para la clase. */
    protected Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    protected  EcmConnector ecmConnector;

    /**
     * Joins the parent path and the name with exactly one slash, so "/Sites/app" and "/Sites/app/"
     * both give "/Sites/app/doc.pdf". Only a not-found error is turned into a logged null; any
     * other CMIS exception propagates to the caller.
     */
    protected CmisObject getObject(Folder parentFolder, String objectName) {
        try {
            String path2Object = parentFolder.getPath();
            if(!path2Object.endsWith("/")) {
                path2Object += "/";
            }
            path2Object +=  objectName;
            return this.ecmConnector.getSession().getObjectByPath(path2Object);
        } catch(CmisObjectNotFoundException nfe) {
            this.logger.error(AlfrescoErrorResponseEnum.NOT_FOUND_CMIS.getMensaje());
            return null;
        }
    }

    protected String getDocumentPath(Document document) {
        String path2Doc = getParentFolderPath(document);
        if(!path2Doc.endsWith("/")) {
            path2Doc += "/";
        }
        path2Doc += document.getName();
        return path2Doc;
    }
    /**
     * An un-filed document gets the literal prefix "Un-filed", so getDocumentPath returns
     * "Un-filed/name" for it.
     */
    private String getParentFolderPath(Document document) {
        Folder parentFolder = getDocumentParentFolder(document);
        return parentFolder == null ? "Un-filed" : parentFolder.getPath();
    }

    private Folder getDocumentParentFolder(Document document) {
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

    /**
     * Java's \w is ASCII-only here, so the second step drops accented letters and punctuation, and
     * the third turns whatever whitespace is left, such as a tab, into "_". For example, "Año 2020
     * (v2).pdf" becomes "Año_2020_(v2).pdf", then "Ao_2020_v2.pdf", and stays that way.
     */
    protected String normilizeName(String name) {
        name = name.replace(" ", "_");

        name = name.replaceAll("[^\\w\\s.-]","");
        name = name.replaceAll("[^a-zA-Z0-9.-]", "_");
        return name;
    }

}

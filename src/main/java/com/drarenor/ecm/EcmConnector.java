/*
 * Holds the ECM connection settings injected from the ecm.* properties and hands out a CMIS
 * session over the AtomPub binding with HTTP basic authentication. Sessions are cached in a static
 * map keyed by connectionName, so every instance using the same name reuses the first session
 * opened. rootParentFolder doubles as shared runtime state. The document and folder services' init
 * methods write the resolved application folder path into it when the property is empty, and
 * AlfrescoFolderServiceImpl.getRootParentFolder reads it back.
 */
package com.drarenor.ecm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.chemistry.opencmis.client.api.Repository;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.client.api.SessionFactory;
import org.apache.chemistry.opencmis.client.runtime.SessionFactoryImpl;
import org.apache.chemistry.opencmis.commons.enums.BindingType;
import org.apache.chemistry.opencmis.commons.exceptions.CmisConnectionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EcmConnector {
    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * The map is static and concurrent, so the cache is shared by all instances and threads. No
     * code here removes an entry, so a cached session is kept for the life of the class.
     */
    private static Map<String, Session> connections = new ConcurrentHashMap<>();

    /**
     * Spring replaces the empty default when it injects ecm.user. The setters let code override
     * any injected value afterwards.
     */
    @Value("${ecm.user}")
    private String user = "";
    @Value("${ecm.password}")
    private String password;
    @Value("${ecm.atompub_url}")
    private String atompubUrl;
    @Value("${ecm.connectionName}")
    private String connectionName;
    @Value("${ecm.pathApp}")
    private String pathApp;

    @Value("${ecm.rootFolder}")
    private String rootFolder;
    @Value("${ecm.folderName}")
    private String folderName;
    /**
     * An empty or missing value means the folder has not been resolved yet. Both service init
     * methods then find or create folderName under rootFolder and store that folder's path here
     * through the setter.
     */
    @Value("${ecm.rootParentFolder}")
    private String rootParentFolder;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAtompubUrl() {
        return atompubUrl;
    }

    public void setAtompubUrl(String atompubUrl) {
        this.atompubUrl = atompubUrl;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getPathApp() {
        return pathApp;
    }

    public void setPathApp(String pathApp) {
        this.pathApp = pathApp;
    }

    public String getRootFolder() {
        return rootFolder;
    }

    public void setRootFolder(String rootFolder) {
        this.rootFolder = rootFolder;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getRootParentFolder() {
        return rootParentFolder;
    }

    public void setRootParentFolder(String rootParentFolder) {
        this.rootParentFolder = rootParentFolder;
    }

    /**
     * On a cache miss, builds the OpenCMIS session parameters from the fields, asks the AtomPub
     * URL for its repositories and opens a session on the first one. A null or empty repository
     * list raises CmisConnectionException, and nothing is cached. Later calls with the same
     * connectionName return the cached session without contacting the server.
     */
    public Session getSession() {
        Session session = connections.get(getConnectionName());
        if(session == null) {
            this.logger.info("Not connected, creating new connection to Alfresco with the connection id (" + getConnectionName() + ")");
            SessionFactory sessionFactory = SessionFactoryImpl.newInstance();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("org.apache.chemistry.opencmis.user", getUser());
            parameters.put("org.apache.chemistry.opencmis.password", getPassword());
            parameters.put("org.apache.chemistry.opencmis.binding.atompub.url", getAtompubUrl());
            parameters.put("org.apache.chemistry.opencmis.binding.auth.http.basic", "true");
            parameters.put("org.apache.chemistry.opencmis.binding.spi.type", BindingType.ATOMPUB.value());
            List<Repository> repositories = sessionFactory.getRepositories(parameters);
            Repository alfrescoRepository = null;
            if(repositories == null || repositories.isEmpty()) {
                throw new CmisConnectionException("Could not connect to the Alfresco Server, no repository found!");
            }
            this.logger.info("Found ({}) Alfresco repositories", repositories.size());
            // When the endpoint exposes several repositories, only the first is used; the count is
            // logged just above.
            alfrescoRepository = repositories.get(0);
            this.logger.info("Info about the first Alfresco repo [ID=" + alfrescoRepository.getId() + "][name=" + alfrescoRepository.getName() + "][CMIS ver supported=" + alfrescoRepository.getCmisVersionSupported() + "]");
            session = alfrescoRepository.createSession();
            connections.put(getConnectionName(), session);
        } else {
            this.logger.info("Already connected to Alfresco with the connection id {}", getConnectionName());
        }
        return session;
    }

}

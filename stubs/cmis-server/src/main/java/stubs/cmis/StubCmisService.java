/*
 * Stand-in for the Alfresco ECM repository: an in-memory CMIS repository with one root folder "/",
 * folders, and versioned documents whose object ids read "<seriesId>;<versionLabel>" as Alfresco
 * shows them. It answers only the calls the library makes, from what was created through it.
 */
package stubs.cmis;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.data.ContentStream;
import org.apache.chemistry.opencmis.commons.data.ExtensionsData;
import org.apache.chemistry.opencmis.commons.data.ObjectData;
import org.apache.chemistry.opencmis.commons.data.ObjectInFolderList;
import org.apache.chemistry.opencmis.commons.data.ObjectList;
import org.apache.chemistry.opencmis.commons.data.ObjectParentData;
import org.apache.chemistry.opencmis.commons.data.Properties;
import org.apache.chemistry.opencmis.commons.data.PropertyData;
import org.apache.chemistry.opencmis.commons.data.RepositoryInfo;
import org.apache.chemistry.opencmis.commons.definitions.MutableDocumentTypeDefinition;
import org.apache.chemistry.opencmis.commons.definitions.TypeDefinition;
import org.apache.chemistry.opencmis.commons.definitions.TypeDefinitionList;
import org.apache.chemistry.opencmis.commons.enums.Action;
import org.apache.chemistry.opencmis.commons.enums.BaseTypeId;
import org.apache.chemistry.opencmis.commons.enums.CapabilityAcl;
import org.apache.chemistry.opencmis.commons.enums.CapabilityChanges;
import org.apache.chemistry.opencmis.commons.enums.CapabilityQuery;
import org.apache.chemistry.opencmis.commons.enums.CmisVersion;
import org.apache.chemistry.opencmis.commons.enums.IncludeRelationships;
import org.apache.chemistry.opencmis.commons.enums.VersioningState;
import org.apache.chemistry.opencmis.commons.exceptions.CmisContentAlreadyExistsException;
import org.apache.chemistry.opencmis.commons.exceptions.CmisInvalidArgumentException;
import org.apache.chemistry.opencmis.commons.exceptions.CmisNotSupportedException;
import org.apache.chemistry.opencmis.commons.exceptions.CmisObjectNotFoundException;
import org.apache.chemistry.opencmis.commons.exceptions.CmisStorageException;
import org.apache.chemistry.opencmis.commons.exceptions.CmisVersioningException;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.AbstractPropertyData;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.AllowableActionsImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.ContentStreamImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.ObjectDataImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.ObjectListImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.ObjectParentDataImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.PropertiesImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.PropertyBooleanImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.PropertyDateTimeImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.PropertyIdImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.PropertyIntegerImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.PropertyStringImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.RepositoryCapabilitiesImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.RepositoryInfoImpl;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.TypeDefinitionListImpl;
import org.apache.chemistry.opencmis.commons.impl.server.AbstractCmisService;
import org.apache.chemistry.opencmis.commons.spi.Holder;
import org.apache.chemistry.opencmis.server.support.TypeDefinitionFactory;

public class StubCmisService extends AbstractCmisService {

    static final String REPOSITORY_ID = "stub";
    private static final String PWC = "pwc";
    private static final Pattern QUERY = Pattern.compile(
            "SELECT \\* FROM (cmis:document|cmis:folder) WHERE (?:IN_FOLDER\\('((?:[^'\\\\]|\\\\.)*)'\\) AND )?"
                    + "cmis:name LIKE '((?:[^'\\\\]|\\\\.)*)'");

    /** A folder, or a document's version series. */
    private static class Node {
        final String id = UUID.randomUUID().toString();
        final boolean folder;
        final String name;
        final Node parent;
        final String createdBy;
        final GregorianCalendar created = new GregorianCalendar();
        final Map<String, Node> children = new LinkedHashMap<>();
        final List<Version> versions = new ArrayList<>();
        Version pwc;

        Node(boolean folder, String name, Node parent, String createdBy) {
            this.folder = folder;
            this.name = name;
            this.parent = parent;
            this.createdBy = createdBy;
        }

        String objectId() {
            return parent == null ? "root" : id;
        }

        String path() {
            return parent == null ? "/" : (parent.parent == null ? "" : parent.path()) + "/" + name;
        }

        Version latest() {
            return versions.get(versions.size() - 1);
        }
    }

    private static class Version {
        final String label;
        final byte[] content;
        final String mimeType;
        final String createdBy;
        final GregorianCalendar created = new GregorianCalendar();

        Version(String label, byte[] content, String mimeType, String createdBy) {
            this.label = label;
            this.content = content;
            this.mimeType = mimeType;
            this.createdBy = createdBy;
        }
    }

    private static final Node ROOT = new Node(true, "", null, "system");
    private static final Map<String, Node> NODES = new HashMap<>();
    private static final Map<String, TypeDefinition> TYPES = new LinkedHashMap<>();

    static {
        NODES.put(ROOT.objectId(), ROOT);
        TypeDefinitionFactory factory = TypeDefinitionFactory.newInstance();
        MutableDocumentTypeDefinition document = factory.createBaseDocumentTypeDefinition(CmisVersion.CMIS_1_1);
        document.setIsVersionable(true);
        TYPES.put(BaseTypeId.CMIS_FOLDER.value(), factory.createBaseFolderTypeDefinition(CmisVersion.CMIS_1_1));
        TYPES.put(BaseTypeId.CMIS_DOCUMENT.value(), document);
    }

    private final String user;

    public StubCmisService(String user) {
        this.user = user;
    }

    @Override
    public List<RepositoryInfo> getRepositoryInfos(ExtensionsData extension) {
        RepositoryCapabilitiesImpl capabilities = new RepositoryCapabilitiesImpl();
        capabilities.setCapabilityQuery(CapabilityQuery.METADATAONLY);
        capabilities.setCapabilityAcl(CapabilityAcl.NONE);
        capabilities.setCapabilityChanges(CapabilityChanges.NONE);
        capabilities.setIsPwcUpdatable(false);
        RepositoryInfoImpl info = new RepositoryInfoImpl();
        info.setId(REPOSITORY_ID);
        info.setName("ECM stand-in");
        info.setDescription("In-memory stand-in for the Alfresco repository");
        info.setProductName("cmis-stub");
        info.setRootFolder(ROOT.objectId());
        info.setCmisVersion(CmisVersion.CMIS_1_1);
        info.setCmisVersionSupported(CmisVersion.CMIS_1_1.value());
        info.setCapabilities(capabilities);
        return Collections.singletonList(info);
    }

    @Override
    public TypeDefinitionList getTypeChildren(String repositoryId, String typeId, Boolean includePropertyDefinitions,
            BigInteger maxItems, BigInteger skipCount, ExtensionsData extension) {
        List<TypeDefinition> list = typeId == null ? new ArrayList<>(TYPES.values()) : new ArrayList<>();
        TypeDefinitionListImpl result = new TypeDefinitionListImpl(list);
        result.setNumItems(BigInteger.valueOf(list.size()));
        result.setHasMoreItems(false);
        return result;
    }

    @Override
    public TypeDefinition getTypeDefinition(String repositoryId, String typeId, ExtensionsData extension) {
        TypeDefinition type = TYPES.get(typeId);
        if (type == null) {
            throw new CmisObjectNotFoundException("Unknown type: " + typeId);
        }
        return type;
    }

    @Override
    public ObjectInFolderList getChildren(String repositoryId, String folderId, String filter, String orderBy,
            Boolean includeAllowableActions, IncludeRelationships includeRelationships, String renditionFilter,
            Boolean includePathSegment, BigInteger maxItems, BigInteger skipCount, ExtensionsData extension) {
        // This always throws not-supported, unlike a CMIS 1.1 repository, where getChildren is a
        // required navigation service that lists a folder's children.
        throw new CmisNotSupportedException("getChildren is not served by the stand-in");
    }

    @Override
    public List<ObjectParentData> getObjectParents(String repositoryId, String objectId, String filter,
            Boolean includeAllowableActions, IncludeRelationships includeRelationships, String renditionFilter,
            Boolean includeRelativePathSegment, ExtensionsData extension) {
        synchronized (NODES) {
            Node node = node(objectId);
            if (node.parent == null) {
                throw new CmisInvalidArgumentException("The root folder has no parent");
            }
            ObjectParentDataImpl parent = new ObjectParentDataImpl(toData(node.parent, null));
            parent.setRelativePathSegment(node.name);
            return Collections.singletonList(parent);
        }
    }

    @Override
    public ObjectData getObject(String repositoryId, String objectId, String filter, Boolean includeAllowableActions,
            IncludeRelationships includeRelationships, String renditionFilter, Boolean includePolicyIds,
            Boolean includeAcl, ExtensionsData extension) {
        synchronized (NODES) {
            Node node = node(objectId);
            // The filter and include flags are ignored, so every property and the fixed set of
            // allowable actions from toData always come back, whereas a CMIS repository returns
            // only the properties the filter names.
            return toData(node, version(node, objectId));
        }
    }

    @Override
    public ObjectData getObjectByPath(String repositoryId, String path, String filter,
            Boolean includeAllowableActions, IncludeRelationships includeRelationships, String renditionFilter,
            Boolean includePolicyIds, Boolean includeAcl, ExtensionsData extension) {
        synchronized (NODES) {
            Node node = ROOT;
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    node = node.children.get(segment);
                    if (node == null) {
                        throw new CmisObjectNotFoundException("Nothing at path " + path);
                    }
                }
            }
            return toData(node, node.folder ? null : node.latest());
        }
    }

    @Override
    public String createFolder(String repositoryId, Properties properties, String folderId, List<String> policies,
            org.apache.chemistry.opencmis.commons.data.Acl addAces,
            org.apache.chemistry.opencmis.commons.data.Acl removeAces, ExtensionsData extension) {
        synchronized (NODES) {
            return addChild(true, properties, folderId).objectId();
        }
    }

    @Override
    public String createDocument(String repositoryId, Properties properties, String folderId,
            ContentStream contentStream, VersioningState versioningState, List<String> policies,
            org.apache.chemistry.opencmis.commons.data.Acl addAces,
            org.apache.chemistry.opencmis.commons.data.Acl removeAces, ExtensionsData extension) {
        byte[] content = read(contentStream);
        synchronized (NODES) {
            Node document = addChild(false, properties, folderId);
            // versioningState is ignored, so every new document starts as major version 1.0 with
            // no working copy; in a CMIS repository, MINOR starts a minor version and CHECKEDOUT
            // leaves the new document checked out.
            document.versions.add(new Version("1.0", content, mimeType(contentStream), user));
            return document.id + ";1.0";
        }
    }

    @Override
    public ContentStream getContentStream(String repositoryId, String objectId, String streamId, BigInteger offset,
            BigInteger length, ExtensionsData extension) {
        synchronized (NODES) {
            Node node = node(objectId);
            Version version = version(node, objectId);
            if (version == null) {
                throw new CmisInvalidArgumentException("A folder has no content");
            }
            return new ContentStreamImpl(node.name, BigInteger.valueOf(version.content.length), version.mimeType,
                    new ByteArrayInputStream(version.content));
        }
    }

    @Override
    public void checkOut(String repositoryId, Holder<String> objectId, ExtensionsData extension,
            Holder<Boolean> contentCopied) {
        synchronized (NODES) {
            Node node = node(objectId.getValue());
            if (node.folder || node.pwc != null) {
                throw new CmisVersioningException("Not a document, or already checked out: " + objectId.getValue());
            }
            Version latest = node.latest();
            node.pwc = new Version(PWC, latest.content, latest.mimeType, user);
            objectId.setValue(node.id + ";" + PWC);
            if (contentCopied != null) {
                contentCopied.setValue(true);
            }
        }
    }

    @Override
    public void checkIn(String repositoryId, Holder<String> objectId, Boolean major, Properties properties,
            ContentStream contentStream, String checkinComment, List<String> policies,
            org.apache.chemistry.opencmis.commons.data.Acl addAces,
            org.apache.chemistry.opencmis.commons.data.Acl removeAces, ExtensionsData extension) {
        byte[] content = contentStream == null ? null : read(contentStream);
        synchronized (NODES) {
            Node node = node(objectId.getValue());
            if (node.pwc == null) {
                throw new CmisVersioningException("Not checked out: " + objectId.getValue());
            }
            String[] label = node.latest().label.split("\\.");
            int majorNumber = Integer.parseInt(label[0]);
            int minorNumber = Integer.parseInt(label[1]);
            String next = Boolean.FALSE.equals(major) ? majorNumber + "." + (minorNumber + 1) : (majorNumber + 1) + ".0";
            // The properties and checkinComment arguments are ignored, so the new version keeps
            // the series name and carries no comment, whereas CMIS checkIn applies the given
            // properties to the new version and records the comment.
            node.versions.add(content == null
                    ? new Version(next, node.pwc.content, node.pwc.mimeType, user)
                    : new Version(next, content, mimeType(contentStream), user));
            node.pwc = null;
            objectId.setValue(node.id + ";" + next);
        }
    }

    /** Deleting the private working copy cancels the check-out; nothing else is deleted here. */
    @Override
    public void deleteObjectOrCancelCheckOut(String repositoryId, String objectId, Boolean allVersions,
            ExtensionsData extension) {
        synchronized (NODES) {
            Node node = node(objectId);
            // Any id that is not the private working copy of a checked-out series throws a
            // versioning error, and allVersions is ignored, so nothing is ever removed; CMIS
            // deleteObject deletes the document or folder, or the whole version series when
            // allVersions is true.
            if (node.pwc == null || !objectId.endsWith(";" + PWC)) {
                throw new CmisVersioningException("Only a check-out can be cancelled: " + objectId);
            }
            node.pwc = null;
        }
    }

    @Override
    public List<ObjectData> getAllVersions(String repositoryId, String objectId, String versionSeriesId,
            String filter, Boolean includeAllowableActions, ExtensionsData extension) {
        synchronized (NODES) {
            Node node = node(versionSeriesId != null ? versionSeriesId : objectId);
            List<ObjectData> versions = new ArrayList<>();
            // The private working copy is never included, even while the series is checked out,
            // whereas CMIS getAllVersions returns it first when it exists.
            for (int i = node.versions.size() - 1; i >= 0; i--) {
                versions.add(toData(node, node.versions.get(i)));
            }
            return versions;
        }
    }

    /** Answers the two name searches the library writes; the LIKE pattern keeps % and _ as wildcards. */
    @Override
    public ObjectList query(String repositoryId, String statement, Boolean searchAllVersions,
            Boolean includeAllowableActions, IncludeRelationships includeRelationships, String renditionFilter,
            BigInteger maxItems, BigInteger skipCount, ExtensionsData extension) {
        // Only the two statement shapes of QUERY are served, and any other CMIS SQL throws invalid
        // argument, unlike a repository that serves the full query language; searchAllVersions,
        // maxItems and skipCount are ignored, so all hits come back in one list and a document hit
        // is always its latest version.
        Matcher matcher = QUERY.matcher(statement.trim());
        if (!matcher.matches()) {
            throw new CmisInvalidArgumentException("Query not served by the stand-in: " + statement);
        }
        boolean folders = matcher.group(1).equals("cmis:folder");
        Pattern name = Pattern.compile(likeToRegex(matcher.group(3)), Pattern.DOTALL);
        List<ObjectData> hits = new ArrayList<>();
        synchronized (NODES) {
            Node inFolder = matcher.group(2) == null ? null : node(unescape(matcher.group(2)));
            for (Node node : NODES.values()) {
                if (node.folder == folders && node.parent != null && (inFolder == null || node.parent == inFolder)
                        && name.matcher(node.name).matches()) {
                    hits.add(toData(node, folders ? null : node.latest()));
                }
            }
        }
        ObjectListImpl result = new ObjectListImpl();
        result.setObjects(hits);
        result.setNumItems(BigInteger.valueOf(hits.size()));
        result.setHasMoreItems(false);
        return result;
    }

    private static String unescape(String literal) {
        return literal.replaceAll("\\\\(.)", "$1");
    }

    private static String likeToRegex(String literal) {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\' && i + 1 < literal.length()) {
                regex.append(Pattern.quote(String.valueOf(literal.charAt(++i))));
            } else if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return regex.toString();
    }

    private Node addChild(boolean folder, Properties properties, String folderId) {
        Node parent = node(folderId);
        PropertyData<?> nameProperty = properties.getProperties().get(PropertyIds.NAME);
        if (!parent.folder || nameProperty == null || nameProperty.getFirstValue() == null) {
            throw new CmisInvalidArgumentException("A folder and a name are needed");
        }
        String name = nameProperty.getFirstValue().toString();
        if (parent.children.containsKey(name)) {
            throw new CmisContentAlreadyExistsException("Already in " + parent.path() + ": " + name);
        }
        Node child = new Node(folder, name, parent, user);
        parent.children.put(name, child);
        NODES.put(child.objectId(), child);
        return child;
    }

    /** The node of a folder id, or of a document id with or without ";<label>". */
    private static Node node(String objectId) {
        Node node = objectId == null ? null : NODES.get(objectId.split(";")[0]);
        if (node == null) {
            throw new CmisObjectNotFoundException("Object not found: " + objectId);
        }
        return node;
    }

    /** The version an id names; an id with no label names the latest one. */
    private static Version version(Node node, String objectId) {
        if (node.folder) {
            return null;
        }
        int separator = objectId.indexOf(';');
        if (separator < 0) {
            return node.latest();
        }
        String label = objectId.substring(separator + 1);
        if (PWC.equals(label) && node.pwc != null) {
            return node.pwc;
        }
        for (Version version : node.versions) {
            if (version.label.equals(label)) {
                return version;
            }
        }
        throw new CmisObjectNotFoundException("Object not found: " + objectId);
    }

    private static ObjectData toData(Node node, Version version) {
        PropertiesImpl properties = new PropertiesImpl();
        Set<Action> actions = EnumSet.of(Action.CAN_GET_PROPERTIES, Action.CAN_GET_OBJECT_PARENTS);
        String id = version == null ? node.objectId() : node.id + ";" + version.label;
        BaseTypeId type = node.folder ? BaseTypeId.CMIS_FOLDER : BaseTypeId.CMIS_DOCUMENT;
        add(properties, new PropertyIdImpl(PropertyIds.OBJECT_ID, id));
        add(properties, new PropertyIdImpl(PropertyIds.BASE_TYPE_ID, type.value()));
        add(properties, new PropertyIdImpl(PropertyIds.OBJECT_TYPE_ID, type.value()));
        add(properties, new PropertyStringImpl(PropertyIds.NAME, node.name));
        add(properties, new PropertyStringImpl(PropertyIds.CREATED_BY, version == null ? node.createdBy : version.createdBy));
        add(properties, new PropertyDateTimeImpl(PropertyIds.CREATION_DATE, version == null ? node.created : version.created));
        add(properties, new PropertyStringImpl(PropertyIds.LAST_MODIFIED_BY, version == null ? node.createdBy : version.createdBy));
        add(properties, new PropertyDateTimeImpl(PropertyIds.LAST_MODIFICATION_DATE, version == null ? node.created : version.created));
        if (node.folder) {
            add(properties, new PropertyStringImpl(PropertyIds.PATH, node.path()));
            add(properties, new PropertyIdImpl(PropertyIds.PARENT_ID, node.parent == null ? null : node.parent.objectId()));
            actions.addAll(EnumSet.of(Action.CAN_CREATE_FOLDER, Action.CAN_CREATE_DOCUMENT));
        } else {
            boolean pwc = version == node.pwc;
            boolean latest = version == node.latest();
            add(properties, new PropertyIdImpl(PropertyIds.VERSION_SERIES_ID, node.id));
            add(properties, new PropertyStringImpl(PropertyIds.VERSION_LABEL, version.label));
            add(properties, new PropertyBooleanImpl(PropertyIds.IS_LATEST_VERSION, latest));
            add(properties, new PropertyBooleanImpl(PropertyIds.IS_MAJOR_VERSION, version.label.endsWith(".0")));
            add(properties, new PropertyBooleanImpl(PropertyIds.IS_LATEST_MAJOR_VERSION, latest && version.label.endsWith(".0")));
            add(properties, new PropertyBooleanImpl(PropertyIds.IS_PRIVATE_WORKING_COPY, pwc));
            add(properties, new PropertyBooleanImpl(PropertyIds.IS_VERSION_SERIES_CHECKED_OUT, node.pwc != null));
            add(properties, new PropertyIdImpl(PropertyIds.VERSION_SERIES_CHECKED_OUT_ID, node.pwc == null ? null : node.id + ";" + PWC));
            add(properties, new PropertyIntegerImpl(PropertyIds.CONTENT_STREAM_LENGTH, BigInteger.valueOf(version.content.length)));
            add(properties, new PropertyStringImpl(PropertyIds.CONTENT_STREAM_MIME_TYPE, version.mimeType));
            add(properties, new PropertyStringImpl(PropertyIds.CONTENT_STREAM_FILE_NAME, node.name));
            actions.addAll(EnumSet.of(Action.CAN_GET_CONTENT_STREAM, Action.CAN_GET_ALL_VERSIONS));
            actions.add(pwc ? Action.CAN_CHECK_IN : Action.CAN_CHECK_OUT);
        }
        AllowableActionsImpl allowableActions = new AllowableActionsImpl();
        allowableActions.setAllowableActions(actions);
        ObjectDataImpl data = new ObjectDataImpl();
        data.setProperties(properties);
        data.setAllowableActions(allowableActions);
        return data;
    }

    private static void add(PropertiesImpl properties, AbstractPropertyData<?> property) {
        property.setQueryName(property.getId());
        property.setLocalName(property.getId());
        property.setDisplayName(property.getId());
        properties.addProperty(property);
    }

    private static String mimeType(ContentStream contentStream) {
        return contentStream == null || contentStream.getMimeType() == null
                ? "application/octet-stream" : contentStream.getMimeType();
    }

    private static byte[] read(ContentStream contentStream) {
        if (contentStream == null || contentStream.getStream() == null) {
            return new byte[0];
        }
        try (InputStream stream = contentStream.getStream()) {
            return stream.readAllBytes();
        } catch (IOException e) {
            throw new CmisStorageException("Could not read the content: " + e.getMessage(), e);
        }
    }
}

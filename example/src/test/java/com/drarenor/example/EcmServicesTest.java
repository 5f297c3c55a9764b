/*
 * Tests the library's ECM services directly, without HTTP. It covers folder creation and lookup
 * under the /Example root, versioned document storage and reads, and name searches. The
 * EcmConnector session is used to fetch folders by path. One test swaps the connector's resolved
 * root and puts it back in finally. Documents are written from in-memory UTF-8 streams and read
 * back from the files the document service returns.
 */
package com.drarenor.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.drarenor.ecm.AlfrescoDocumentService;
import com.drarenor.ecm.AlfrescoFolderService;
import com.drarenor.ecm.AlfrescoSearchService;
import com.drarenor.ecm.EcmConnector;
import com.drarenor.enumerations.AlfrescoErrorResponseEnum;
import com.drarenor.exceptions.TransaccionalException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ObjectId;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class EcmServicesTest extends ExampleTest {

    @Autowired
    private AlfrescoFolderService folders;
    @Autowired
    private AlfrescoDocumentService documents;
    @Autowired
    private AlfrescoSearchService search;
    @Autowired
    private EcmConnector connector;

    /**
     * Wraps the UTF-8 bytes of the text as the content stream for document creation.
     */
    private static InputStream text(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * getDocument returns a File, so this reads it back as UTF-8 text for comparison.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private Folder folder(String path) {
        // The cast is unchecked, so the path must name a folder.
        return (Folder) connector.getSession().getObjectByPath(path);
    }

    @Test
    void foldersAreMadeCheckedAndFoundAsParents() throws Exception {
        // The configured root resolves to /Example, which is the parent for every folder made in
        // this class.
        assertThat(folders.getRootParentFolder()).isEqualTo("/Example");
        Folder made = folders.createFolder("Carpeta Ecm", "/Example");
        assertThat(made.getPath()).isEqualTo("/Example/Carpeta Ecm");
        // checkFolderExist returns the child with that name, or null when there is none.
        assertThat(folders.checkFolderExist(folder("/Example"), "Carpeta Ecm").getId()).isEqualTo(made.getId());
        assertThat(folders.checkFolderExist(folder("/Example"), "No existe")).isNull();
        Document document = documents.createDocument(made.getPath(), "hijo", text("x"), "text/plain");
        // Walks from a document up to the folder that contains it.
        assertThat(folders.getDocumentParentFolder(document).getPath()).isEqualTo("/Example/Carpeta Ecm");

        // Creating the same folder twice fails with DUPLICATE_FOLDER instead of returning the
        // existing one.
        assertThat(failure(() -> folders.createFolder("Carpeta Ecm", "/Example")).getCodigo())
                .isEqualTo(AlfrescoErrorResponseEnum.DUPLICATE_FOLDER.getCodigo());
    }

    @Test
    void withNoRootFolderResolvedItIsNotFound() {
        // Saves the resolved root so the finally block can put it back.
        String resolved = connector.getRootParentFolder();
        connector.setRootParentFolder("");
        try {
            // With the root blanked, getRootParentFolder must throw a TransaccionalException coded
            // NOT_FOUND_PARENT_FOLDER.
            assertThat(failure(() -> folders.getRootParentFolder())).isInstanceOf(TransaccionalException.class)
                    .extracting("codigo").isEqualTo(AlfrescoErrorResponseEnum.NOT_FOUND_PARENT_FOLDER.getCodigo());
        } finally {
            // The restore runs even when the assertion fails, so later tests in the same context
            // still see /Example.
            connector.setRootParentFolder(resolved);
        }
    }

    @Test
    void documentsAreVersionedAndReadBackByVersion() throws Exception {
        Folder folder = folders.createFolder("Versiones", "/Example");
        Document first = documents.createDocument(folder.getPath(), "version.txt", text("uno"), "text/plain");
        assertThat(first.getId()).endsWith(";1.0");
        // Same name in the same folder: the versioning call adds version 2.0 to the existing
        // document instead of failing.
        Document second = documents.createDocumentWithVersioning(folder.getPath(), "version.txt", text("dos"), "text/plain");
        assertThat(second.getVersionLabel()).isEqualTo("2.0");

        assertThat(read(documents.getDocument(second.getId(), "version", ".txt"))).isEqualTo("dos");
        // With a label, the version is picked from the whole history. first's id with "1.0" gives
        // "uno", and with "2.0" gives the later "dos".
        assertThat(read(documents.getDocument(first.getId(), "version", ".txt", "1.0"))).isEqualTo("uno");
        assertThat(read(documents.getDocument(first.getId(), "version", ".txt", "2.0"))).isEqualTo("dos");
        // Versions come back newest first, "dos" then "uno". The lambda wraps IOException because
        // a stream map cannot throw checked exceptions.
        List<String> all = documents.getAllDocumentVersions(first.getId(), "version", ".txt").stream()
                .map(file -> { try { return read(file); } catch (IOException e) { throw new IllegalStateException(e); } })
                .collect(Collectors.toList());
        assertThat(all).containsExactly("dos", "uno");

        // This stream fails on every read and on available, so the upload cannot get any content.
        InputStream unreadable = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("sin lectura");
            }

            @Override
            public int available() throws IOException {
                throw new IOException("sin lectura");
            }
        };
        // The failed upload reports DOCUMENT_EXCEPCION and adds no version, so the next good
        // upload becomes 3.0, not 4.0.
        assertThat(failure(() -> documents.createDocumentWithVersioning(folder.getPath(), "version.txt", unreadable, "text/plain"))
                .getCodigo()).isEqualTo(AlfrescoErrorResponseEnum.DOCUMENT_EXCEPCION.getCodigo());
        assertThat(documents.createDocumentWithVersioning(folder.getPath(), "version.txt", text("tres"), "text/plain")
                .getVersionLabel()).isEqualTo("3.0");

        // Unlike the versioning call, plain createDocument refuses an existing name with
        // DUPLICATE_DOCUMENT.
        assertThat(failure(() -> documents.createDocument(folder.getPath(), "version.txt", text("tres"), "text/plain"))
                .getCodigo()).isEqualTo(AlfrescoErrorResponseEnum.DUPLICATE_DOCUMENT.getCodigo());
    }

    @Test
    void searchesFindFoldersAndDocumentsByPartOfTheirName() throws Exception {
        // The folder name contains an apostrophe, and the search below includes it; the search
        // must still find exactly this folder.
        Folder folder = folders.createFolder("Busqueda O'Brien", "/Example");
        Document document = documents.createDocument(folder.getPath(), "acta_busqueda", text("a"), "text/plain");
        documents.createDocument(folder.getPath(), "otro", text("b"), "text/plain");

        assertThat(search.searchFolderByName("O'Brien")).extracting(Folder::getPath)
                .containsExactly("/Example/Busqueda O'Brien");
        // The search is scoped to one folder and matches part of a name, so "busq" finds
        // "acta_busqueda" but not "otro".
        assertThat(search.searchDocumentsInFolder(folder.getId(), "busq")).extracting(ObjectId::getId)
                .containsExactly(document.getId());
        // A term with an apostrophe that matches nothing gives an empty result, not an error.
        assertThat(search.searchDocumentsInFolder(folder.getId(), "d'Artagnan")).isEmpty();
    }
}

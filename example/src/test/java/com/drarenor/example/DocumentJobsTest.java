/*
 * Drives the document endpoints end to end through MockMvc against the ECM the test context
 * connects to. It covers attaching files for a person, downloading them back, concurrent uploads,
 * duplicate names and bad input. Each test creates its own persons with crearPersona. Each checks
 * both the JSON response and the Documento rows read from DocumentoRepository. adjuntar and input
 * build the multipart request shape that AdjuntarController reads.
 */
package com.drarenor.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.matchesPattern;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.drarenor.enumerations.AlfrescoErrorResponseEnum;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

class DocumentJobsTest extends ExampleTest {

    @Autowired
    private DocumentoRepository repository;

    /**
     * Builds a multipart POST to /documentos. Each name becomes a "files" part whose content is
     * "contenido de " plus the name, which the download check compares against. The JSON goes in
     * the "input" form field.
     */
    private MockMultipartHttpServletRequestBuilder adjuntar(String input, String... nombres) {
        MockMultipartHttpServletRequestBuilder request = multipart("/documentos");
        for (String nombre : nombres) {
            request.file(new MockMultipartFile("files", nombre, "text/plain",
                    ("contenido de " + nombre).getBytes(StandardCharsets.UTF_8)));
        }
        request.param("input", input);
        return request;
    }

    private String input(long personaId) {
        // The fixed id is echoed back as $.id, and data carries only personaId. For person 5 this
        // yields {"id":"adjunto","data":{"personaId":5}}.
        return "{\"id\":\"adjunto\",\"data\":{\"personaId\":" + personaId + "}}";
    }

    @Test
    void attachStoresEachFileInTheEcmAndDownloadGivesItsBytesBack() throws Exception {
        long persona = crearPersona("Con documentos", true);
        // Both files must succeed, with no errors. A new document's ECM id ends in ";1.0", its
        // first version.
        String body = perform(adjuntar(input(persona), "acta.txt", "minuta.txt"))
                .andExpect(jsonPath("$.codigo").value("S-ATT-DOC"))
                .andExpect(jsonPath("$.id").value("adjunto"))
                .andExpect(jsonPath("$.data.errorDocument", hasSize(0)))
                .andExpect(jsonPath("$.data.successDocuments", hasSize(2)))
                .andExpect(jsonPath("$.data.successDocuments[0].uuidEcm", matchesPattern("[^;]+;1\\.0")))
                .andReturn().getResponse().getContentAsString();
        // JSON numbers may come back as Integer or Long, so the id is read as a Number and
        // widened.
        Number id = JsonPath.read(body, "$.data.successDocuments[1].id");
        Documento stored = repository.findById(id.longValue()).get();
        assertThat(stored.getPersonaId()).isEqualTo(persona);
        // The stored name drops the extension, so "minuta.txt" is kept as nameEcm "minuta" with
        // extension ".txt".
        assertThat(stored.getNameEcm()).isEqualTo("minuta");
        assertThat(stored.getExtension()).isEqualTo(".txt");

        // The download must return exactly the uploaded bytes and mark the response as an
        // attachment.
        perform(get("/documentos/archivo").param("id", id.toString()))
                .andExpect(header().string("Content-disposition", containsString("attachment; filename=")))
                .andExpect(content().string("contenido de minuta.txt"));
    }

    /**
     * Two persons upload ten files each on separate threads at the same time. Each response must
     * list only its own files, in upload order, and each row must carry its own person id.
     */
    @Test
    void attachmentsSentAtTheSameTimeKeepTheirOwnFilesAndPersona() throws Exception {
        long[] personas = {crearPersona("Simultanea uno", true), crearPersona("Simultanea dos", true)};
        // One thread per person, so the two uploads run concurrently.
        ExecutorService pool = Executors.newFixedThreadPool(personas.length);
        List<Future<String>> bodies = new ArrayList<>();
        for (long persona : personas) {
            // Names embed the person id, so person 12 sends p12_0.txt through p12_9.txt. A file
            // attributed to the wrong request would show in the names.
            String[] nombres = IntStream.range(0, 10).mapToObj(i -> "p" + persona + "_" + i + ".txt").toArray(String[]::new);
            bodies.add(pool.submit(() -> perform(adjuntar(input(persona), nombres)).andReturn().getResponse().getContentAsString()));
        }
        for (int p = 0; p < personas.length; p++) {
            long persona = personas[p];
            // get() blocks until that upload finishes. It rethrows any failure from the worker
            // thread wrapped in an ExecutionException.
            String body = bodies.get(p).get();
            List<String> names = JsonPath.read(body, "$.data.successDocuments[*].nameEcm");
            List<Number> ids = JsonPath.read(body, "$.data.successDocuments[*].id");
            // containsExactly also checks order, so the ten names must come back as sent and
            // without their extension.
            assertThat(names).containsExactly(IntStream.range(0, 10).mapToObj(i -> "p" + persona + "_" + i).toArray(String[]::new));
            for (int i = 0; i < ids.size(); i++) {
                Documento stored = repository.findById(ids.get(i).longValue()).get();
                assertThat(stored.getNameEcm()).isEqualTo(names.get(i));
                assertThat(stored.getPersonaId()).isEqualTo(persona);
            }
        }
        pool.shutdown();
    }

    @Test
    void aNameAlreadyInTheFolderIsReportedWhileTheOtherFileIsSaved() throws Exception {
        long persona = crearPersona("Duplicados", true);
        // The first upload puts repetido.txt in the shared root folder, so the second upload finds
        // that name taken.
        perform(adjuntar(input(persona), "repetido.txt"));
        // A duplicate does not fail the whole request. The new file is still saved, and the
        // duplicate's file name and DUPLICATE_DOCUMENT message go to errorDocument.
        perform(adjuntar(input(persona), "repetido.txt", "nuevo.txt"))
                .andExpect(jsonPath("$.data.successDocuments", hasSize(1)))
                .andExpect(jsonPath("$.data.successDocuments[0].nameEcm").value("nuevo"))
                .andExpect(jsonPath("$.data.errorDocument[0]", containsString("repetido.txt")))
                .andExpect(jsonPath("$.data.errorDocument[0]",
                        containsString(AlfrescoErrorResponseEnum.DUPLICATE_DOCUMENT.getMensaje())));
    }

    @Test
    void malformedInputAndUnknownDownloadsAreErrors() {
        // Counts rows before the bad upload to show afterwards that nothing was saved.
        long before = repository.count();
        // Unparsable input fails with CAST_DOCUMENTO, the code of the exception that failure
        // captures.
        assertThat(failure(() -> perform(adjuntar("{no es json", "malo.txt"))).getCodigo())
                .isEqualTo(AlfrescoErrorResponseEnum.CAST_DOCUMENTO.getCodigo());
        assertThat(repository.count()).isEqualTo(before);

        // An id with no stored row fails with GET_FILE.
        assertThat(failure(() -> perform(get("/documentos/archivo").param("id", "424242"))).getCodigo())
                .isEqualTo(ErrorResponseEnum.GET_FILE.getCodigo());
    }
}

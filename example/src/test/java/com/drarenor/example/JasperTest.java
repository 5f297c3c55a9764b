/*
 * Exercises the Jasper services in the shared context. It compiles the bundled reporte.jrxml and
 * renders it to PDF, and it checks the error code each failing step carries. It also builds
 * formats from templates uploaded into /Example/Plantillas through the folder and document
 * services. The format service is then used to render, version, compile a subreport and fill a
 * DocumentoDTO from the stored PDF. A Mockito spy around the unproxied service checks that the
 * template stream it opens gets closed.
 */
package com.drarenor.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.drarenor.ecm.AlfrescoDocumentService;
import com.drarenor.ecm.AlfrescoFolderService;
import com.drarenor.enumerations.JasperErrorResponseEnum;
import com.drarenor.jasper.GenerateFormatoJasperService;
import com.drarenor.jasper.ProcessJasperReportService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRSaver;

import org.apache.chemistry.opencmis.client.api.Document;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;

class JasperTest extends ExampleTest {


    @Autowired
    private ProcessJasperReportService reports;
    @Autowired
    private GenerateFormatoJasperService<DocumentoDTO> formatos;
    @Autowired
    private AlfrescoFolderService folders;
    @Autowired
    private AlfrescoDocumentService documents;

    /** Jasper adds its own entries to the parameters, so each call gets a map it can change. */
    private static Map<String, Object> parametros() {
        return new HashMap<>(Collections.singletonMap("nombre", "Ana"));
    }

    private InputStream jrxml() throws Exception {
        return reports.getReportFileAsStream("reporte.jrxml");
    }

    private byte[] compiled() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JRSaver serializes the compiled report into the .jasper bytes that processCompiledReport
        // and the stored template expect.
        JRSaver.saveObject(reports.compileReport(jrxml()), bytes);
        return bytes.toByteArray();
    }

    private static String head(byte[] pdf) {
        // Every PDF begins with the five bytes "%PDF-", so this checks the output type without
        // parsing it.
        return new String(pdf, 0, 5, StandardCharsets.US_ASCII);
    }

    private static long temporaryReports() throws IOException {
        // Counts files named report-*.pdf in the JVM temp directory.
        try (Stream<Path> files = Files.list(Paths.get(System.getProperty("java.io.tmpdir")))) {
            return files.filter(file -> file.getFileName().toString().matches("report-.*\\.pdf")).count();
        }
    }

    @Test
    void reportsAreCompiledAndRenderedToPdf() throws Exception {
        assertThat(reports.compileReport(jrxml()).getName()).isEqualTo("reporte");
        // Counted before and after rendering; an unchanged count means processReport left no
        // temporary file behind.
        long temporary = temporaryReports();
        assertThat(head(reports.processReport(jrxml(), parametros()))).isEqualTo("%PDF-");
        assertThat(temporaryReports()).isEqualTo(temporary);
        assertThat(head(reports.processCompiledReport(new ByteArrayInputStream(compiled()), parametros()))).isEqualTo("%PDF-");
    }

    @Test
    void reportErrorsCarryTheirCodes() {
        // Passing uncompiled .jrxml where a compiled report is expected fails with the processing
        // code, not the compile code.
        assertThat(failure(() -> reports.processCompiledReport(jrxml(), parametros())).getCodigo())
                .isEqualTo(JasperErrorResponseEnum.PROCESS_REPORT.getCodigo());
        // A cut-off root element makes compilation fail.
        assertThat(failure(() -> reports.compileReport(new ByteArrayInputStream("<jasperReport".getBytes()))).getCodigo())
                .isEqualTo(JasperErrorResponseEnum.COMPILE_REPORT.getCodigo());
        // An unknown report name fails while reading, before any compiling.
        assertThat(failure(() -> reports.getReportFileAsStream("no-existe.jrxml")).getCodigo())
                .isEqualTo(JasperErrorResponseEnum.GET_REPORT.getCodigo());
    }

    @Test
    void formatsAreMadeFromTemplatesKeptInTheEcm() throws Exception {
        // Runs before the uploads below: with no Plantillas folder yet, the lookup fails with the
        // missing-folder code rather than the missing-document code.
        assertThat(failure(() -> formatos.getTemplate("constancia")).getCodigo())
                .isEqualTo(JasperErrorResponseEnum.NOT_FOUND_FOLDER.getCodigo());
        // The template names used below have no extension; "constancia" is expected to find the
        // uploaded constancia.jasper.
        String plantillas = folders.createFolder("Plantillas", "/Example").getPath();
        documents.createDocument(plantillas, "constancia.jasper", new ByteArrayInputStream(compiled()), "application/octet-stream");
        documents.createDocument(plantillas, "detalle.jrxml", jrxml(), "application/xml");
        assertThat(failure(() -> formatos.getTemplate("inexistente")).getCodigo())
                .isEqualTo(JasperErrorResponseEnum.NOT_FOUND_DOC.getCodigo());

        Document pdf = formatos.generateReport(parametros(), "/Example", "constancia_ana.pdf", "constancia");
        assertThat(pdf.getContentStreamMimeType()).isEqualTo("application/pdf");
        assertThat(head(pdf.getContentStream().getStream().readAllBytes())).isEqualTo("%PDF-");
        // The second call on the same file name is expected to come back with version label 2.0.
        formatos.generateReportWithVersioning(parametros(), "/Example", "constancia_version.pdf", "constancia");
        assertThat(formatos.generateReportWithVersioning(parametros(), "/Example", "constancia_version.pdf", "constancia")
                .getVersionLabel()).isEqualTo("2.0");
        // detalle is stored as .jrxml, so processSubformato compiles it; the report inside keeps
        // its own name, reporte.
        JasperReport subformato = formatos.processSubformato("detalle");
        assertThat(subformato.getName()).isEqualTo("reporte");

        // Spying on the target behind Spring's proxy means the service's own call to getTemplate
        // hits this stub. Each stream it returns stays in open until closed.
        GenerateFormatoJasperService<DocumentoDTO> watched = Mockito.spy(AopTestUtils.<GenerateFormatoJasperService<DocumentoDTO>>getTargetObject(formatos));
        Set<InputStream> open = new HashSet<>();
        Mockito.doAnswer(call -> {
            InputStream template = new FilterInputStream((InputStream) call.callRealMethod()) {
                @Override
                public void close() throws IOException {
                    open.remove(this);
                    super.close();
                }
            };
            open.add(template);
            return template;
        }).when(watched).getTemplate(Mockito.anyString());
        watched.generateReport(parametros(), "/Example", "constancia_cerrada.pdf", "constancia");
        Mockito.verify(watched).getTemplate("constancia");
        // An empty set means generateReport closed every template stream it obtained.
        assertThat(open).isEmpty();

        // Expected results: uuidEcm and nameEcm come from the document, pathEcm is the folder
        // passed in, extension is ".pdf", tipo is "Formato" and compartido is false.
        DocumentoDTO dto = formatos.fillDocumentoEntity(pdf, "/Example", new DocumentoDTO());
        assertThat(dto.getUuidEcm()).isEqualTo(pdf.getId());
        assertThat(dto.getNameEcm()).isEqualTo(pdf.getName());
        assertThat(dto.getPathEcm()).isEqualTo("/Example");
        assertThat(dto.getContentType()).isEqualTo("application/pdf");
        assertThat(dto.getExtension()).isEqualTo(".pdf");
        assertThat(dto.getTipo()).isEqualTo("Formato");
        assertThat(dto.getCompartido()).isFalse();
    }
}

package com.drarenor.jasper.impl;

import com.drarenor.ecm.AlfrescoDocumentService;
import com.drarenor.ecm.AlfrescoSearchService;
import com.drarenor.enumerations.JasperErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.jasper.GenerateFormatoJasperService;
import com.drarenor.jasper.ProcessJasperReportService;
import com.drarenor.models.dtos.BaseDocumentDTO;
import com.drarenor.services.impl.BaseService;
import com.drarenor.utilities.BeanUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * Dependencies are injected through private setters, which Spring calls by reflection. The search
 * and document services must both be present, or every method fails.
 */
@Service
public class GenerateFormatoJasperServiceImpl<D extends BaseDocumentDTO> extends BaseService implements GenerateFormatoJasperService<D> {

    protected ProcessJasperReportService processJasperReportService;
    protected AlfrescoSearchService alfrescoSearchService;
    protected AlfrescoDocumentService alfrescoDocumentService;
    @Autowired
    private Environment environment;
    @Autowired
    BeanUtil beanUtil;


    @Autowired
    private void setProcessJasperReportService(ProcessJasperReportService processJasperReportService) {
        this.processJasperReportService = processJasperReportService;
    }

    @Autowired
    private void setAlfrescoSearchService(AlfrescoSearchService alfrescoSearchService){
        this.alfrescoSearchService = alfrescoSearchService;
    }

    @Autowired
    private void setAlfrescoDocumentService(AlfrescoDocumentService alfrescoDocumentService){
        this.alfrescoDocumentService = alfrescoDocumentService;
    }


    @Override
    public InputStream getTemplate(String templateName) throws SeagedException {
        // Only the first folder named by jasper.folderTemplates is used. If several folders share
        // that name, which one is chosen depends on the search order.
        List<Folder> folders = alfrescoSearchService.searchFolderByName(environment.getProperty("jasper.folderTemplates"));
        if (folders.isEmpty()){
            throw new SeagedException(JasperErrorResponseEnum.NOT_FOUND_FOLDER.getCodigo(), JasperErrorResponseEnum.NOT_FOUND_FOLDER.getMensaje()+ environment.getProperty("jasper.folderTemplates"));
        }
        // Only the first match for templateName in that folder is returned.
        List<Document> documents = alfrescoSearchService.searchDocumentsInFolder(folders.get(0).getId(), templateName);
        if (documents.isEmpty()){
            throw new SeagedException(JasperErrorResponseEnum.NOT_FOUND_DOC.getCodigo(), JasperErrorResponseEnum.NOT_FOUND_DOC.getMensaje() + templateName);
        }
        // This is the raw repository content stream. Callers must read it in full before it is
        // usable elsewhere, and close it to release the connection.
        return documents.get(0).getContentStream().getStream();
    }

    /**
     * Genera un reporte en base a los parametros proporcionados haciendo un checkin al ecm con el nombre del
     * documento dado
     * @param parameters Valores que se agregaran al reporte
     * @param pathParentFolder Ruta de jerarquia ecm donde se almacenan los formatos
     * @param documentName Nombre con el que se generará el formato en el ecm
     * @param templateName Nombre del documento plantilla ubicado en la carpeta de plantillas
     * @return el documento generado alojado en el ecm
     */
    @Override
    public Document generateReport(Map<String, Object> parameters, String pathParentFolder, String documentName, String templateName) throws GlobalException {
        // The template is fetched and rendered before the check-in. A missing folder, a missing
        // template or a render failure therefore throws before anything is written to the ECM.
        InputStream resourceInputStream = getTemplate(templateName);
        byte[] docBytes = processFormato(resourceInputStream, parameters);
        return checkIn(docBytes, pathParentFolder, documentName);
    }

    /**
     * Genera un reporte en base a los parametros proporcionados haciendo un checkin al ecm con el nombre del
     * documento dado, generando una nueva versión si el mismo ya existe
     * @param parameters Valores que se agregaran al reporte
     * @param pathParentFolder Ruta de jerarquia ecm donde se almacenan los formatos
     * @param documentName Nombre con el que se generará el formato en el ecm
     * @param templateName Nombre del documento plantilla ubicado en la carpeta de plantillas
     * @return el documento generado alojado en el ecm
     */
    @Override
    public Document generateReportWithVersioning(Map<String, Object> parameters, String pathParentFolder, String documentName, String templateName) throws GlobalException {
        // This follows the same steps as generateReport and differs only in the versioning
        // check-in.
        InputStream resourceInputStream = getTemplate(templateName);
        byte[] docBytes = processFormato(resourceInputStream, parameters);
        return checkInWithVersioning(docBytes, pathParentFolder, documentName);
    }

    /**
     * Genera el documento pdf en donde se le otrogan los parametros para realizar el formato
     * @param resourceInputStream Contenido del formato jasper compilado .jasper
     * @param parameters parametros para instanciar el formato
     * @return bytes del documento en formato pdf
     */
    private byte[] processFormato(InputStream resourceInputStream, Map<String, Object> parameters) throws DrarenorException {
        // The template must be a compiled .jasper file, not jrxml, because processCompiledReport
        // loads a serialized report instead of compiling. The stream is closed once read.
        try {
            return processJasperReportService.processCompiledReport(resourceInputStream, parameters);
        } finally {
            IOUtils.closeQuietly(resourceInputStream);
        }
    }

    /**
     * Realiza el checkin al ecm asignandole el nombre documentName
     * @param docBytes bytes del documento generado
     * @param pathParentFolder ubicación jerarquica dentro del ecm
     * @param documentName nombre con el que se registrará en el ecm
     * @return documento creado dentro del ecm
     */
    private Document checkIn(byte[] docBytes, String pathParentFolder, String documentName) throws DrarenorException {
        // The whole PDF is held in memory. The content type is always application/pdf, whatever
        // extension documentName carries.
        InputStream targetInputStream = new ByteArrayInputStream(docBytes);
        return alfrescoDocumentService.createDocument(pathParentFolder, documentName, targetInputStream, "application/pdf");
    }

    /**
     * Realiza el checkin al ecm asignandole el nombre documentName con versionamiento incluido
     * @param docBytes bytes del documento generado
     * @param pathParentFolder ubicación jerarquica dentro del ecm
     * @param documentName nombre con el que se registrará en el ecm
     * @return documento creado dentro del ecm
     */
    private Document checkInWithVersioning(byte[] docBytes, String pathParentFolder, String documentName) throws DrarenorException {
        InputStream targetInputStream = new ByteArrayInputStream(docBytes);
        return alfrescoDocumentService.createDocumentWithVersioning(pathParentFolder, documentName, targetInputStream, "application/pdf");
    }

    /**
     * Llena automaticamente el objeto DTO de BaseDocumentDTO
     * @param document documento del ecm
     * @param pathEcm localización del documento dentro del mismo
     * @param docDto objeto dto a rellenar
     * @return objeto relleno
     * @throws InvocationTargetException al llamar al método
     * @throws IllegalAccessException al momento de acceso al fieldo
     */
    @Override
    public D fillDocumentoEntity(Document document, String pathEcm, D docDto) throws InvocationTargetException, IllegalAccessException {
        // These keys must match property names on D for populateBean to set them. Content type,
        // extension, shared flag and tipo are fixed PDF "Formato" values and are not read from the
        // document.
        Map<String, Object> properties = new HashMap<>();
        properties.put("uuidEcm", document.getId());
        properties.put("pathEcm", pathEcm);
        properties.put("nameEcm", document.getName());
        properties.put("contentType", "application/pdf");
        properties.put("compartido", false);
        properties.put("extension", ".pdf");
        properties.put("tipo", "Formato");
        // The dto passed in is changed in place and then returned; no copy is made.
        beanUtil.populateBean(docDto, properties);
        return docDto;
    }

    /**
     * Cargar la plantilla de subformato y compilarla
     * @param templateName nombre de la plantilla en la carpeta de plantillas
     * @return documento compilado
     */
    @Override
    public JasperReport processSubformato(String templateName) throws GlobalException {
        // Unlike generateReport, this compiles source, so a subformat template must be stored as
        // jrxml. It is compiled again on every call.
        InputStream inputStream = getTemplate(templateName);
        return processJasperReportService.compileReport(inputStream);
    }
}

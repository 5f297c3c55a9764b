/*
 * Declares how reports are generated and stored in a CMIS repository, typed by a DTO that extends
 * BaseDocumentDTO. In the implementation, getTemplate looks up a named template, and the generate
 * methods fill it into PDF bytes and store them at the given path. fillDocumentoEntity then copies
 * the stored document's id and name into the DTO.
 */
package com.drarenor.jasper;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.models.dtos.BaseDocumentDTO;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;

import org.apache.chemistry.opencmis.client.api.Document;

public interface GenerateFormatoJasperService<D extends BaseDocumentDTO> {

    Document generateReport(Map<String, Object> parameters, String pathParentFolder, String documentName, String templateName) throws GlobalException;

    Document generateReportWithVersioning(Map<String, Object> parameters, String pathParentFolder, String documentName, String templateName) throws GlobalException;

    D fillDocumentoEntity(Document document, String pathEcm, D dto) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException;

    InputStream getTemplate(String templateName) throws SeagedException;

    JasperReport processSubformato(String templateName) throws GlobalException;

}

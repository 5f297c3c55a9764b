package com.drarenor.jasper.impl;

import com.drarenor.enumerations.JasperErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.jasper.ProcessJasperReportService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;

/**
 * Contiene metodos utilitarios para generar reportes en la aplicacion ademas de leer plantillas de disco.
 */
@Service
public class ProcessJasperReportServiceImpl implements ProcessJasperReportService {

    /**
     * getClass() makes subclasses log under their own class name.
     */
    protected Logger logger =
            LoggerFactory.getLogger(getClass());

    /**
     * Toma una plantilla jrxml y la procesa para generar el reporte esperado.
     * @param resourceInputStream stream de la plantilla jrxml
     * @param parameters parametros para generar el documento
     * @return datos del documento generado
     */
    @Override
    public byte[] processReport(InputStream resourceInputStream, Map<String, Object> parameters) throws DrarenorException {
        byte[] docBytes = null;
        try {
            // All report data comes from parameters. JREmptyDataSource() supplies a single empty
            // record, so the detail band prints once.
            JRDataSource datasource = new JREmptyDataSource();
            JasperReport jasperReport = JasperCompileManager.compileReport(resourceInputStream);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, datasource);
            File tempFile = File.createTempFile("report-" + UUID.randomUUID(), ".pdf");
            try {
                JasperExportManager.exportReportToPdfFile(jasperPrint, tempFile.getAbsolutePath());
            } finally {
                tempFile.delete();
            }

            ByteArrayOutputStream streamBytes = new ByteArrayOutputStream();
            // The returned bytes come from this in-memory export.
            JasperExportManager.exportReportToPdfStream(jasperPrint, streamBytes);

            docBytes = streamBytes.toByteArray();

        } catch (Exception e) {
            logger.error("Jasper Error Process: ", e);
            throw new DrarenorException(JasperErrorResponseEnum.PROCESS_REPORT.getCodigo(), JasperErrorResponseEnum.PROCESS_REPORT.getMensaje() + e.getMessage());
        }
        return docBytes;
    }

    /**
     * Procesa un reporte ya compilado (.jasper)
     * @param resourceInputStream stream del reporte compilado
     * @param parameters parametros para generar el documento
     * @return bytes del documento en formato pdf
     * @throws DrarenorException si falla la carga, el llenado o la exportacion
     */
    @Override
    public byte[] processCompiledReport(InputStream resourceInputStream, Map<String, Object> parameters) throws DrarenorException {
        byte[] docBytes = null;
        try {
            JRDataSource datasource = new JREmptyDataSource();
            // The stream must hold a serialized JasperReport. Any other object fails the cast, and
            // that error is reported below as PROCESS_REPORT.
            JasperReport report = (JasperReport) JRLoader.loadObject(resourceInputStream);
            JasperPrint jasperPrint = JasperFillManager.fillReport(report, parameters, datasource);

            ByteArrayOutputStream streamBytes = new ByteArrayOutputStream();
            JasperExportManager.exportReportToPdfStream(jasperPrint, streamBytes);

            docBytes = streamBytes.toByteArray();

        } catch (Exception e) {
            logger.error("Jasper Error Compiler: ", e);
            throw new DrarenorException(JasperErrorResponseEnum.PROCESS_REPORT.getCodigo(), JasperErrorResponseEnum.PROCESS_REPORT.getMensaje() + e.getMessage());
        }
        return docBytes;
    }

    /**
     * Lee un archivo ubicado en classPath como plantilla para generar el reporte
     * @param fileName Nombre con el que se mandó llamar la plantilla
     * @return Stream del documento
     * @throws DrarenorException si no se puede leer el archivo
     */
    @Override
    public InputStream getReportFileAsStream(String fileName) throws DrarenorException {
        InputStream resourceInputStream = null;
        try{
            // fileName is resolved against the classpath root. A missing file fails at
            // getInputStream, not when the resource is constructed. The caller owns the returned
            // stream.
            Resource resource = new ClassPathResource(fileName);

            resourceInputStream = resource.getInputStream();

        } catch (Exception e){
            logger.error("Jasper Error File: ", e);
            throw new DrarenorException(JasperErrorResponseEnum.GET_REPORT.getCodigo(), JasperErrorResponseEnum.GET_REPORT.getMensaje() + e.getMessage());
        }
        return resourceInputStream;
    }

    /**
     * Compila una plantilla jrxml para poder ser leida con los objetos de jasper
     * @param inputStream stream de la plantilla jrxml
     * @return reporte compilado
     */
    @Override
    public JasperReport compileReport(InputStream inputStream) throws DrarenorException {
        try {
            // Only JRException is translated to COMPILE_REPORT. Runtime exceptions propagate
            // unchanged.
            return JasperCompileManager.compileReport(inputStream);
        } catch (JRException e) {
            logger.error("Jasper Error Report: ", e);
            throw new DrarenorException(JasperErrorResponseEnum.COMPILE_REPORT.getCodigo(), JasperErrorResponseEnum.COMPILE_REPORT.getMensaje() + e.getMessage());
        }
    }
}

/*
 * Defines the Jasper steps: reading a template from the classpath, compiling jrxml, and filling a
 * report with parameters into PDF bytes. processReport takes a jrxml stream, while
 * processCompiledReport takes a compiled .jasper stream.
 */
package com.drarenor.jasper;

import com.drarenor.exceptions.DrarenorException;

import java.io.InputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;

public interface ProcessJasperReportService {

    byte[] processReport(InputStream resourceInputStream, Map<String, Object> parameters) throws DrarenorException;

    InputStream getReportFileAsStream(String fileName) throws DrarenorException;

    JasperReport compileReport(InputStream inputStream) throws DrarenorException;

    byte[] processCompiledReport(InputStream resourceInputStream, Map<String, Object> parameters) throws DrarenorException;

}

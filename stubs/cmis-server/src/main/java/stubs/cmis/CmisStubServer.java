/*
 * Stand-in for the Alfresco ECM repository: serves StubCmisService over CMIS 1.1 AtomPub with the
 * OpenCMIS server framework, in an embedded Tomcat, at http://localhost:<port>/cmis/atom11.
 * Only for local runs and tests; everything it stores lives in memory.
 */
package stubs.cmis;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Tomcat;
import org.apache.chemistry.opencmis.commons.impl.server.AbstractServiceFactory;
import org.apache.chemistry.opencmis.commons.server.CallContext;
import org.apache.chemistry.opencmis.commons.server.CmisService;
import org.apache.chemistry.opencmis.server.impl.CmisRepositoryContextListener;
import org.apache.chemistry.opencmis.server.impl.atompub.CmisAtomPubServlet;
import org.apache.chemistry.opencmis.server.shared.AbstractCmisHttpServlet;
import org.apache.chemistry.opencmis.server.shared.BasicAuthCallContextHandler;

public final class CmisStubServer {

    private static Tomcat tomcat;

    private CmisStubServer() {
    }

    /** Starts the server on the port of the setting cmis.port (default 9090) and waits. */
    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("cmis.port", 9090));
        tomcat.getServer().await();
    }

    public static synchronized void start(int port) throws Exception {
        File base = Files.createTempDirectory("cmis-stub").toFile();
        tomcat = new Tomcat();
        tomcat.setBaseDir(base.getAbsolutePath());
        tomcat.setPort(port);
        tomcat.getConnector();
        Context context = tomcat.addContext("/cmis", base.getAbsolutePath());
        Wrapper servlet = Tomcat.addServlet(context, "atom11", new AtomPubServlet());
        servlet.addInitParameter(AbstractCmisHttpServlet.PARAM_CALL_CONTEXT_HANDLER,
                BasicAuthCallContextHandler.class.getName());
        servlet.addInitParameter(AbstractCmisHttpServlet.PARAM_CMIS_VERSION, "1.1");
        context.addServletMappingDecoded("/atom11/*", "atom11");
        tomcat.start();
    }

    public static synchronized void stop() throws Exception {
        if (tomcat != null) {
            tomcat.stop();
            tomcat.destroy();
            tomcat = null;
        }
    }

    /** AtomPub servlet that registers the service factory itself instead of a context listener. */
    static class AtomPubServlet extends CmisAtomPubServlet {
        private static final long serialVersionUID = 1L;

        @Override
        public void init(ServletConfig config) throws ServletException {
            config.getServletContext().setAttribute(CmisRepositoryContextListener.SERVICES_FACTORY, new Factory());
            super.init(config);
        }
    }

    /** One service a call, each with the caller's user name, all over the same store. */
    static class Factory extends AbstractServiceFactory {
        @Override
        public CmisService getService(CallContext context) {
            return new StubCmisService(context.getUsername());
        }
    }
}

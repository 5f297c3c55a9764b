/*
 * Base class for the example application's integration tests. It boots the Spring context with
 * MockMvc and starts a CMIS stub server on a free port, and that port is known before the context
 * is built. The dynamic property points the application's ecm.atompub_url at that server. Its
 * helpers add Basic authentication to each request sent through perform, send JSON bodies, unwrap
 * library exceptions, and create a persona through POST /personas, returning the new row's id.
 */
package com.drarenor.example;

import static org.assertj.core.api.Assertions.catchThrowable;

import com.drarenor.exceptions.GlobalException;
import com.jayway.jsonpath.JsonPath;

import org.assertj.core.api.ThrowableAssert.ThrowingCallable;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import stubs.cmis.CmisStubServer;

/**
 * The example application with the ECM stand-in started in this JVM before the context; all test
 * classes share one context and one stand-in.
 */
@SpringBootTest
@AutoConfigureMockMvc
abstract class ExampleTest {

    /**
     * Set when the class is initialized. The static property method below runs first, so the stub
     * server is already listening when the context starts.
     */
    static final int ECM_PORT = startEcm();

    @Autowired
    protected MockMvc mvc;

    private static int startEcm() {
        // Port 0 asks the operating system for a free port. The socket is closed so that the stub
        // server can bind the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            int port = socket.getLocalPort();
            socket.close();
            CmisStubServer.start(port);
            return port;
        } catch (Exception e) {
            // A start failure becomes a class initialization error, so every test extending this
            // class fails.
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void ecm(DynamicPropertyRegistry registry) {
        registry.add("ecm.atompub_url", () -> "http://localhost:" + ECM_PORT + "/cmis/atom11");
    }

    protected ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        // Fixed Basic credentials; the tests expect this user to appear as createdBy "admin".
        String credentials = Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8));
        return mvc.perform(request.header(HttpHeaders.AUTHORIZATION, "Basic " + credentials));
    }

    protected ResultActions json(MockHttpServletRequestBuilder request, String body) throws Exception {
        return perform(request.contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /** The library's exception that a call ended with, unwrapped from MockMvc's when it came through a request. */
    protected static GlobalException failure(ThrowingCallable call) {
        Throwable thrown = catchThrowable(call);
        // An exception thrown inside a controller reaches MockMvc wrapped, so its cause is taken.
        // A direct service call throws the GlobalException itself. The call must throw, or thrown
        // is null.
        return (GlobalException) (thrown instanceof GlobalException ? thrown : thrown.getCause());
    }

    protected long crearPersona(String nombre, boolean activo) throws Exception {
        // The request id "r" is arbitrary. nombre is pasted into the JSON unescaped, so it must
        // not contain quotes.
        String body = json(MockMvcRequestBuilders.post("/personas"),
                "{\"id\":\"r\",\"data\":{\"nombre\":\"" + nombre + "\",\"activo\":" + activo + "}}")
                .andReturn().getResponse().getContentAsString();
        // JsonPath may give an Integer or a Long depending on size, so the value is read as
        // Number.
        return ((Number) JsonPath.read(body, "$.data.id")).longValue();
    }
}

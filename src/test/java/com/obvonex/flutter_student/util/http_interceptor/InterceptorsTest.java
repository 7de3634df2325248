/*
 * Tests two OkHttp interceptors against a MockWebServer. ErrorResponseInterceptor turns an error
 * object inside a 200 body into a thrown ApiException and passes every other response on with a
 * readable body. HeaderInterceptor adds four request headers. Each call enqueues one reply and
 * builds a client carrying only the interceptor under test.
 */
package com.obvonex.flutter_student.util.http_interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;

public class InterceptorsTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws IOException {
        // Stops the server after each test so that no socket outlives it.
        server.shutdown();
    }

    private Response call(Interceptor interceptor, MockResponse response) throws IOException {
        // Enqueued before the request runs, so the server has exactly one reply ready for it.
        server.enqueue(response);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        return client.newCall(new Request.Builder().url(server.url("/assessments")).build()).execute();
    }

    private Response call(MockResponse response) throws IOException {
        return call(new ErrorResponseInterceptor(new Gson()), response);
    }

    @Test
    public void anErrorObjectInA200ReachesTheCallerAsApiException() throws IOException {
        try {
            // The nested code and message fill the exception. The equality check below relies on
            // ApiException's equals comparing those two values.
            call(new MockResponse().setBody("{\"error\":{\"code\":4003,\"message\":\"Session expired\"}}"));
            fail("no ApiException");
        } catch (ApiException e) {
            assertEquals(new ApiException(4003, "Session expired"), e);
        }
    }

    @Test
    public void otherBodiesOfA200PassReadable() throws IOException {
        String[] bodies = {"{\"data\":{\"id\":3}}", "[1,2]", "plain text"};
        for (String body : bodies) {
            try (Response response = call(new MockResponse().setBody(body))) {
                // The body must still read in full after passing the interceptor; a consumed body
                // would fail here.
                assertEquals(body, response.body().string());
            }
        }
    }

    @Test
    public void aNon200PassesAsItCame() throws IOException {
        String body = "{\"error\":{\"code\":1,\"message\":\"m\"}}";
        // A non-200 reply is not turned into an exception, even when its body has the error shape.
        try (Response response = call(new MockResponse().setResponseCode(500).setBody(body))) {
            assertEquals(500, response.code());
            assertEquals(body, response.body().string());
        }
    }

    @Test
    public void theServerReceivesTheFourHeaders() throws Exception {
        // The constructor arguments map, in order, to the nimbus, powerLevel, cookie and
        // user-agent headers checked below. Closing the response frees the connection.
        call(new HeaderInterceptor("nimbus-1", 3, "sid=42", "student-app/1.0"), new MockResponse()).close();

        Headers headers = server.takeRequest().getHeaders();
        // OkHttp header lookup ignores case, so "user-agent" matches.
        assertEquals("student-app/1.0", headers.get("user-agent"));
        assertEquals("nimbus-1", headers.get("nimbus"));
        assertEquals("3", headers.get("powerLevel"));
        assertEquals("sid=42", headers.get("cookie"));
    }
}

/*
 * Checks how ErrorCodeMapper turns a failure into an int code. An HTTP error yields the code
 * nested under error.code in its JSON body, and an ApiException yields its own code. Connect,
 * unknown-host and timeout failures give 10001, and any other error gives 10000, including an HTTP
 * body without that shape.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import com.obvonex.flutter_student.util.http_interceptor.ApiException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.HttpException;
import retrofit2.Response;

public class ErrorCodeMapperTest {
    private static int map(Throwable error) {
        return ErrorCodeMapper.INSTANCE.mapToErrorCode(error);
    }

    /**
     * Builds a Retrofit HTTP error with status 400 whose body is the given text, typed as
     * application/json, so only the body varies between cases.
     */
    private static HttpException httpError(String body) {
        return new HttpException(Response.error(400, ResponseBody.Companion.create(body, MediaType.get("application/json"))));
    }

    @Test
    public void anHttpErrorGivesTheCodeOfItsErrorBody() {
        assertEquals(4012, map(httpError("{\"error\":{\"code\":4012,\"message\":\"expired\"}}")));
    }

    @Test
    public void anHttpErrorWithoutThatBodyGives10000() {
        assertEquals(10000, map(httpError("<html>bad gateway</html>")));
        assertEquals(10000, map(httpError("{\"message\":\"no error object\"}")));
    }

    @Test
    public void anApiExceptionGivesItsCode() {
        assertEquals(3004, map(new ApiException(3004, "not allowed")));
    }

    @Test
    public void socketFailuresGive10001AndAnythingElse10000() {
        assertEquals(10001, map(new ConnectException()));
        assertEquals(10001, map(new UnknownHostException()));
        assertEquals(10001, map(new SocketTimeoutException()));
        // A plain IOException is not one of the three socket failures above, so it falls to 10000
        // like any other error.
        assertEquals(10000, map(new IOException()));
        assertEquals(10000, map(new IllegalStateException()));
    }
}

/*
 * Sorts a Throwable into HTTP, API or network errors and pulls an integer code out of the first
 * two kinds. ErrorCodeMapper calls each is-check before the matching getter, because each getter
 * casts without checking. For HTTP errors the code comes from the error body, which is expected to
 * be JSON shaped like {"error":{"code":N}}.
 */
package app.core;

import com.obvonex.flutter_student.util.http_interceptor.ApiException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

final class ErrorCodeResolver {
    public static final ErrorCodeResolver INSTANCE = new ErrorCodeResolver();

    private ErrorCodeResolver() {
    }

    /**
     * Read the full body and extract API error code.
     * Returns 10000 if body is invalid or not in expected format.
     */
    private static int parseErrorCode(Response<?> response) {
        // Example: the body {"error":{"code":4012}} returns 4012. A body that is not JSON, or that
        // lacks "error" or an integer "code", raises JSONException and falls back to 10000.
        try {
            String body = readErrorBody(response);
            JSONObject json = new JSONObject(body);
            JSONObject errorObj = json.getJSONObject("error");
            return errorObj.getInt("code");
        } catch (JSONException | IOException e) {
            return 10000;
        }
    }

    private static String readErrorBody(Response<?> response) throws IOException {
        ResponseBody errorBody = response.errorBody();
        // If the response has no error body, checkNotNull throws NullPointerException here;
        // parseErrorCode does not catch that, so it reaches the caller instead of becoming 10000.
        Intrinsics.checkNotNull(errorBody);
        BufferedSource source = errorBody.source();
        // Requesting Long.MAX_VALUE bytes makes the source pull the whole body into its buffer,
        // stopping at the end of the stream.
        source.request(Long.MAX_VALUE);
        // Reading from a clone leaves the source's own buffer unconsumed, so the body can still be
        // read again afterwards.
        okio.Buffer buffer = source.getBuffer().clone();
        Charset UTF_8 = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(UTF_8, "UTF_8");
        return buffer.readString(UTF_8);
    }

    public final boolean isApiError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        return throwable instanceof ApiException;
    }

    public final int getApiErrorCode(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // The caller must have checked isApiError first; any other Throwable fails this cast with
        // ClassCastException.
        return ((ApiException) throwable).getErrorCode();
    }

    public final boolean isHttpError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        return throwable instanceof retrofit2.HttpException;
    }

    public final int getHttpErrorCode(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        retrofit2.HttpException exception = (retrofit2.HttpException) throwable;
        Response<?> response = exception.response();
        // checkNotNull throws NullPointerException if the exception holds no response.
        Intrinsics.checkNotNull(response);
        return parseErrorCode(response);
    }

    public final boolean isNetworkError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // Only these three types count; other IOException subclasses are not network errors here
        // and end at the mapper's 10000 default.
        return (throwable instanceof ConnectException) ||
                (throwable instanceof UnknownHostException) ||
                (throwable instanceof SocketTimeoutException);
    }
}

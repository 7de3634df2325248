/*
 * Turns a Throwable into one integer code by trying ErrorCodeResolver's checks in order: HTTP
 * errors give the code parsed from the response body, API exceptions their own code, network
 * failures 10001, and anything else 10000.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorCodeMapper {
    public static final ErrorCodeMapper INSTANCE = new ErrorCodeMapper();

    private ErrorCodeMapper() {
    }

    public final int mapToErrorCode(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        ErrorCodeResolver resolver = ErrorCodeResolver.INSTANCE;

        if (resolver.isHttpError(error)) {
            return resolver.getHttpErrorCode(error);
        }

        if (resolver.isApiError(error)) {
            return resolver.getApiErrorCode(error);
        }

        // network failure
        if (resolver.isNetworkError(error)) {
            return 10001;
        }

        return 10000;
    }
}

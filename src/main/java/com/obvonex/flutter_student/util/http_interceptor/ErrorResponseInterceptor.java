package com.obvonex.flutter_student.util.http_interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/*
* Interceptor implementation to intercept api errors.
*
* Api errors come with response code 200, so the body of every 200 response
* is parsed as ApiError. When it contains an error, an ApiException
* instance is thrown, it takes 2 arguments:
*   - error code: Int
*   - error message: String
*
* Otherwise the response is passed on with a copy of the read body.
*
* Usage:
*
* Call the constructor and pass a configured Gson instance.
* */
public final class ErrorResponseInterceptor implements Interceptor {
   private final Gson gson;

   @Override
   public Response intercept(Chain chain) throws IOException {
      Intrinsics.checkNotNullParameter(chain, "chain");
      Response response = chain.proceed(chain.request());
      ResponseBody body = response.body();
      MediaType contentType = null;
      String bodyString;
      if (body != null) {
         Throwable failure = null;

         try {
            // A response body can be read only once. string() consumes it, and the body is closed
            // below, so a fresh body is rebuilt before returning.
            bodyString = body.string();
            contentType = body.contentType();
         } catch (Throwable e) {
            failure = e;
            throw e;
         } finally {
            // Closes the body even when reading fails, attaching any close error to the original
            // failure.
            CloseableKt.closeFinally(body, failure);
         }
      } else {
         // A missing body becomes an empty string. Gson parses that as null, so it passes through
         // as a non-error.
         bodyString = "";
      }

      // Only 200 responses are inspected; other codes are returned with their body copied
      // unchanged.
      if (response.code() == 200) {
         try {
            ApiError apiError = this.gson.fromJson(bodyString, ApiError.class);
            if (apiError != null) {
               Error error = apiError.getError();
               if (error != null) {
                  // ApiException is unchecked, so it propagates out of the interceptor chain to
                  // the caller instead of a Response.
                  throw new ApiException(error.getCode(), error.getMessage());
               }
            }
         } catch (JsonSyntaxException e) {
            // body is not an api error, pass the response on
         }
      }

      // contentType stays null when there was no body.
      return response.newBuilder().body(ResponseBody.Companion.create(bodyString, contentType)).build();
   }

   public ErrorResponseInterceptor(Gson gson) {
      Intrinsics.checkNotNullParameter(gson, "gson");
      this.gson = gson;
   }
}

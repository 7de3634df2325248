package com.obvonex.flutter_student.util.http_interceptor;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Response;

/*
* Interceptor implementation for passing custom headers for each request
*
* Headers being added:
*
* user-agent: <user-agent>
* nimbus: <nimbus>
* powerLevel: <power-level>
* cookie: <cookies>
*
* Call the constructor and pass the header values
* */
public final class HeaderInterceptor implements Interceptor {
   private final String nimbus;
   private final int powerLevel;
   private final String cookie;
   private final String userAgent;

   @Override
   public Response intercept(Chain chain) throws IOException {
      Intrinsics.checkNotNullParameter(chain, "chain");
      // addHeader appends rather than replaces, so a request that already sets one of these names
      // carries both values.
      return chain.proceed(chain.request().newBuilder()
              .addHeader("user-agent", this.userAgent)
              .addHeader("nimbus", this.nimbus)
              .addHeader("powerLevel", String.valueOf(this.powerLevel))
              .addHeader("cookie", this.cookie)
              .build());
   }

   /**
    * The values are fixed at construction and every request gets the same ones. A new cookie needs
    * a new interceptor.
    */
   public HeaderInterceptor(String nimbus, int powerLevel, String cookie, String userAgent) {
      Intrinsics.checkNotNullParameter(nimbus, "nimbus");
      Intrinsics.checkNotNullParameter(cookie, "cookies");
      Intrinsics.checkNotNullParameter(userAgent, "userAgent");
      this.nimbus = nimbus;
      this.powerLevel = powerLevel;
      this.cookie = cookie;
      this.userAgent = userAgent;
   }
}

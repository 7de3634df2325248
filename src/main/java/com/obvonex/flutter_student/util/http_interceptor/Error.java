/*
 * Gson model for the inner code-and-message object, which callers read through its getters, with
 * value equality over both fields.
 */
package com.obvonex.flutter_student.util.http_interceptor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/*
* Data model of the api error inner object response
* */
final class Error {
   @SerializedName("code")
   @Expose
   private final int code;
   @SerializedName("message")
   @Expose
   private final String message;

   public Error(int code, String message) {
      Intrinsics.checkNotNullParameter(message, "message");
      this.code = code;
      this.message = message;
   }

   public final int getCode() {
      return this.code;
   }

   public final String getMessage() {
      return this.message;
   }

   public String toString() {
      return "Error(code=" + this.code + ", message=" + this.message + ")";
   }

   public int hashCode() {
      int codeHash = Integer.hashCode(this.code);
      // Example: code 3 with message "a" gives 3 * 31 + 97 = 190.
      return codeHash * 31 + this.message.hashCode();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Error)) {
         return false;
      } else {
         Error that = (Error)other;
         // The int comparison runs first, so the messages are compared only when the codes match.
         if (this.code != that.code) {
            return false;
         } else {
            return Intrinsics.areEqual(this.message, that.message);
         }
      }
   }
}

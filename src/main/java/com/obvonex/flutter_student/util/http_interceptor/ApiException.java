/*
 * Unchecked exception that carries an API error code and message, with value-style equals,
 * hashCode and toString built from both fields.
 */
package com.obvonex.flutter_student.util.http_interceptor;

import kotlin.jvm.internal.Intrinsics;

/*
* Custom exception class that contains an api error code & message.
* */
public final class ApiException extends RuntimeException {
   private final int errorCode;
   /**
    * No getter exposes the message, so it appears only in toString and in equality checks.
    */
   private final String errorMessage;

   public final int getErrorCode() {
      return this.errorCode;
   }

   public String toString() {
      return "ApiException(errorCode=" + this.errorCode + ", errorMessage=" + this.errorMessage + ")";
   }

   public int hashCode() {
      int codeHash = Integer.hashCode(this.errorCode);
      // Example: code 2 with message "a" gives 2 * 31 + 97 = 159.
      return codeHash * 31 + this.errorMessage.hashCode();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ApiException)) {
         return false;
      } else {
         ApiException that = (ApiException)other;
         if (this.errorCode != that.errorCode) {
            return false;
         } else {
            return Intrinsics.areEqual(this.errorMessage, that.errorMessage);
         }
      }
   }

   public ApiException(int errorCode, String errorMessage) {
      // The superclass message holds only the code, so code 404 makes getMessage() return "API
      // error: 404".
      super("API error: " + errorCode);
      Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
   }
}

/*
 * Gson target for the top-level error wrapper, where equality, hashing and toString all delegate
 * to the nested Error.
 */
package com.obvonex.flutter_student.util.http_interceptor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/*
* Data model representation of the API error JSON response.
*
* The JSON response:
*
* {
*   "error": {
*       "code": <int>,
*       "message": <string>
*   }
* }
* */
final class ApiError {
   /**
    * The field is null when the parsed JSON has no error key, and both hashCode and equals below
    * handle that case.
    */
   @SerializedName("error")
   @Expose
   private final Error error;

   public ApiError(Error error) {
      this.error = error;
   }

   public final Error getError() {
      return this.error;
   }

   public String toString() {
      return "ApiError(error=" + this.error + ")";
   }

   public int hashCode() {
      Error error = this.error;
      // A null error hashes to 0.
      return error == null ? 0 : error.hashCode();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ApiError)) {
         return false;
      } else {
         ApiError that = (ApiError)other;
         return Intrinsics.areEqual(this.error, that.error);
      }
   }
}

/*
 * Pairs a non-null save response with an optional result code and exposes the response's error and
 * status through getError and getPayload, which read the response on every call rather than
 * keeping copies. Equality, hashing and the text form cover both fields.
 */
package assessment.bridge;

import app.core.Resource;
import app.core.ResourceStatus;
import kotlin.jvm.internal.Intrinsics;

/**
 * Result of saving an assessment, with the response and its result code.
 */
public final class SaveAssessmentResult {
    private final Resource response;
    private final Integer resultCode;

    public SaveAssessmentResult(Resource response, Integer resultCode) {
        // A null response throws here, so the getters below can dereference it without checks.
        Intrinsics.checkNotNullParameter(response, "response");
        this.response = response;
        // resultCode may be null, and equals and hashCode treat null as an ordinary value.
        this.resultCode = resultCode;
    }

    public final Throwable getError() {
        return response.getError();
    }

    public final Integer getResultCode() {
        return this.resultCode;
    }

    public final ResourceStatus getPayload() {
        return this.response.getStatus();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SaveAssessmentResult)) {
            return false;
        } else {
            SaveAssessmentResult that = (SaveAssessmentResult)other;
            if (!Intrinsics.areEqual(this.response, that.response)) {
                return false;
            } else if (!Intrinsics.areEqual(this.resultCode, that.resultCode)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int responseHash = this.response.hashCode();
        Integer code = this.resultCode;
        int result = responseHash * 31;
        // A null code contributes 0. A response with hash 7 and code 200 hashes to 7*31+200 = 417,
        // and the same response with no code hashes to 217.
        if (this.resultCode == null) {
            code = 0;
        } else {
            code = code.hashCode();
        }

        return result + code;
    }

    @Override
    public String toString() {
        return "SaveAssessmentResponse(response=" + this.response + ", resultCode=" + this.resultCode + ")";
    }
}

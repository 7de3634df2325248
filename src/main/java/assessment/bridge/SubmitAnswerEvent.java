/*
 * Immutable wrapper around one non-null answer string; its equality, hash and text form all come
 * from that string alone, so two events with equal text compare equal and hash alike.
 */
package assessment.bridge;

import kotlin.jvm.internal.Intrinsics;

public final class SubmitAnswerEvent {
    private final String response;

    public SubmitAnswerEvent(String response) {
        // Null is rejected at construction, which lets hashCode call response.hashCode() without a
        // guard.
        Intrinsics.checkNotNullParameter(response, "response");
        this.response = response;
    }

    public final String getResponse() {
        return this.response;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SubmitAnswerEvent)) {
            return false;
        } else {
            SubmitAnswerEvent that = (SubmitAnswerEvent)other;
            return Intrinsics.areEqual(this.response, that.response);
        }
    }

    @Override
    public int hashCode() {
        return this.response.hashCode();
    }

    @Override
    public String toString() {
        return "SubmitAnswerEvent(response=" + this.response + ")";
    }
}

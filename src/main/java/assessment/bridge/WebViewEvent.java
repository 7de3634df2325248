/*
 * Immutable record of one message between page and native code, made of a required type plus six
 * optional fields; each sender fills only the fields its event needs. The second constructor lets
 * callers pass a bit mask instead of explicit nulls and forwards to the first. Equality, hashing
 * and the text form cover all seven fields, while getters exist only for the type, response,
 * session and item reference.
 */
package assessment.bridge;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Events communicated between the WebApp and native code.
 */
public final class WebViewEvent {
    /**
     * This is the only field that the constructor checks for null.
     */
    private final WebViewEventType type;
    private final String userResponse;
    private final String assessmentSession;
    private final String itemReference;
    /**
     * errorMessage and the two Integer fields are read in this class only by equals, hashCode and
     * toString.
     */
    private final String errorMessage;
    private final Integer currentQuestionIndex;
    private final Integer missingQuestionCount;

    public WebViewEvent(WebViewEventType type, String userResponse, String assessmentSession, String itemReference, String errorMessage, Integer currentQuestionIndex, Integer missingQuestionCount) {
        // A null type throws, which lets hashCode call type.hashCode() without a guard.
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.userResponse = userResponse;
        this.assessmentSession = assessmentSession;
        this.itemReference = itemReference;
        this.errorMessage = errorMessage;
        this.currentQuestionIndex = currentQuestionIndex;
        this.missingQuestionCount = missingQuestionCount;
    }

    // each set bit of defaultsMask replaces the matching argument with null
    public WebViewEvent(WebViewEventType type, String userResponse, String assessmentSession, String itemReference, String errorMessage, Integer currentQuestionIndex, Integer missingQuestionCount, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 would stand for the type and is never tested, so the type is always passed
        // through. For mask 116, bits 4, 16, 32 and 64 are set, so userResponse and itemReference
        // are kept and the rest become null. The last test is written with == 0 and reversed
        // branches but gives the same result, and the marker argument is not read.
        this(type, (defaultsMask & 2) != 0 ? null : userResponse, (defaultsMask & 4) != 0 ? null : assessmentSession,
                (defaultsMask & 8) != 0 ? null : itemReference, (defaultsMask & 16) != 0 ? null : errorMessage,
                (defaultsMask & 32) != 0 ? null : currentQuestionIndex, (defaultsMask & 64) == 0 ? missingQuestionCount : null);
    }

    public final String getAssessmentSession() {
        return this.assessmentSession;
    }

    public final String getItemReference() {
        return this.itemReference;
    }

    public final WebViewEventType getType() {
        return this.type;
    }

    public final String getUserResponse() {
        return this.userResponse;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WebViewEvent)) {
            return false;
        } else {
            WebViewEvent that = (WebViewEvent)other;
            // Enum constants are singletons, so comparing references is enough for the type.
            if (this.type != that.type) {
                return false;
            } else if (!Intrinsics.areEqual(this.userResponse, that.userResponse)) {
                return false;
            } else if (!Intrinsics.areEqual(this.assessmentSession, that.assessmentSession)) {
                return false;
            } else if (!Intrinsics.areEqual(this.itemReference, that.itemReference)) {
                return false;
            } else if (!Intrinsics.areEqual(this.errorMessage, that.errorMessage)) {
                return false;
            } else if (!Intrinsics.areEqual(this.currentQuestionIndex, that.currentQuestionIndex)) {
                return false;
            } else if (!Intrinsics.areEqual(this.missingQuestionCount, that.missingQuestionCount)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // This is the usual fold with multiplier 31, with 0 for each null field. With only the
        // type set, the result is typeHash * 31^6 = typeHash * 887503681, wrapping on int
        // overflow.
        int result = this.type.hashCode() * 31;
        String userResponse = this.userResponse;
        result = (result + (userResponse == null ? 0 : userResponse.hashCode())) * 31;
        String assessmentSession = this.assessmentSession;
        result = (result + (assessmentSession == null ? 0 : assessmentSession.hashCode())) * 31;
        String itemReference = this.itemReference;
        result = (result + (itemReference == null ? 0 : itemReference.hashCode())) * 31;
        String errorMessage = this.errorMessage;
        result = (result + (errorMessage == null ? 0 : errorMessage.hashCode())) * 31;
        Integer currentQuestionIndex = this.currentQuestionIndex;
        result = (result + (currentQuestionIndex == null ? 0 : currentQuestionIndex.hashCode())) * 31;
        Integer missingQuestionCount = this.missingQuestionCount;
        return result + (missingQuestionCount != null ? missingQuestionCount.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Null fields are printed as the text null.
        return "WebViewEvent(type=" + this.type + ", userResponse=" + this.userResponse + ", assessmentSession=" + this.assessmentSession + ", itemReference=" + this.itemReference + ", errorMessage=" + this.errorMessage + ", currentQuestionIndex=" + this.currentQuestionIndex + ", missingQuestionCount=" + this.missingQuestionCount + ")";
    }
}

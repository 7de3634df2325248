/*
 * Checked exception carrying an integer error code, read back through getErrorCode, with the fixed
 * message "Assessment error".
 */
package app.core;

public final class AssessmentException extends Exception {
    private final int errorCode;

    public AssessmentException(int errorCode) {
        super("Assessment error");
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}

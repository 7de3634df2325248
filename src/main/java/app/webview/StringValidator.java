package app.webview;

import w0.e0_2;

/**
 * Static entry point; the result comes entirely from e0_2.b.
 */
public abstract class StringValidator {

    public static boolean isValid(String arg) {
        return e0_2.b(arg);
    }
}

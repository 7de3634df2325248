package app.webview;

import androidx.webkit.internal.WebViewFeatureInternal;

/**
 * Static entry point; the result comes entirely from WebViewFeatureInternal.isSupported.
 */
public abstract class StringValidator {

    public static boolean isValid(String feature) {
        return WebViewFeatureInternal.isSupported(feature);
    }
}

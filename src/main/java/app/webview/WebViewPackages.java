package app.webview;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.webkit.internal.ApiHelperForO;

/**
 * Provides access to information about the WebView package currently in use.
 */
public abstract class WebViewPackages {

    public interface Marker {}
    private static final Uri ANY_URI = Uri.parse("*");
    private static final Uri EMPTY_URI = Uri.parse("");

    /**
     * Static no-arg method on the hidden WebViewFactory class, so invoke is called with a null
     * receiver.
     */
    private static PackageInfo loadWebViewPackageInfo()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
        Method getLoadedPackageInfo = webViewFactoryClass.getMethod("getLoadedPackageInfo");
        return (PackageInfo) getLoadedPackageInfo.invoke(null);
    }

    /**
     * Returns the information of the current WebView implementation's package, or null if reading it
     * through reflection wasn't possible.
     *
     * @return the PackageInfo of the current WebView implementation.
     */
    public static PackageInfo getWebViewPackageInfo() {
        // From API 26 the lookup goes through ApiHelperForO instead of reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ApiHelperForO.getCurrentWebViewPackage();
        } else {
            // Older releases only expose the loaded package through the hidden WebViewFactory
            try {
                return loadWebViewPackageInfo();
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                // Callers must handle null on this path.
                return null;
            }
        }
    }
}

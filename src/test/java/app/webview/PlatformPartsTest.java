/*
 * Checks three thin platform wrappers. WebViewPackages returns the package info the device
 * reports, and StringValidator tells whether the WebView supports a named feature. SuppressHelper
 * adds one exception to another's suppressed list.
 */
package app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import androidx.webkit.WebViewFeature;

import app.suppress.SuppressHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PlatformPartsTest {
    @Test
    public void theWebViewPackageIsTheOneTheDeviceReports() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);

        assertSame(webView, WebViewPackages.getWebViewPackageInfo());
    }

    @Test
    public void aFeatureIsValidWhenTheWebViewSupportsIt() {
        assertTrue(StringValidator.isValid(WebViewFeature.VISUAL_STATE_CALLBACK));
        // Robolectric's WebView supports the visual state callback feature but not multi-profile.
        assertFalse(StringValidator.isValid(WebViewFeature.MULTI_PROFILE));
    }

    @Test
    public void anExceptionIsAddedToTheCausesSuppressedOnes() {
        Exception cause = new Exception("save failed");
        Exception exception = new IllegalStateException("close failed");

        new SuppressHelper().addSuppressed(cause, exception);

        // The cause ends up with exactly that one suppressed exception.
        assertArrayEquals(new Throwable[] {exception}, cause.getSuppressed());
    }
}

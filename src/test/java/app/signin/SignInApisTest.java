/*
 * Checks that the client builder of SIGN_IN_API produces a SignInClientImpl. The builder of
 * INTERNAL_CLIENT_FACTORY throws NullPointerException for the same default settings and options.
 * It also checks that the API is named SignIn.API and how SignInOptions compares.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInApisTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(android.os.Bundle bundle) {
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }
    };
    private final GoogleApiClient.OnConnectionFailedListener failed = result -> { };

    @Test
    public void theSignInApiBuildsTheServedClientAndTheInternalOneThrows() {
        ClientSettings settings = ClientSettings.createDefault(context);

        // zaa() returns the API's client builder, which gets the main looper and default client
        // settings built from the application context.
        assertTrue(SignInApis.SIGN_IN_API.zaa().buildClient(context, Looper.getMainLooper(), settings,
                SignInOptions.DEFAULT_OPTIONS, callbacks, failed) instanceof SignInClientImpl);
        assertThrows(NullPointerException.class, () -> SignInApis.INTERNAL_CLIENT_FACTORY.buildClient(context,
                Looper.getMainLooper(), settings, SignInOptions.DEFAULT_OPTIONS, callbacks, failed));
        assertEquals("SignIn.API", SignInApis.SIGN_IN_API.zad());
    }

    @Test
    public void optionsAreEqualAndHashAlikeButDifferFromOtherTypes() {
        // Options built from these explicit values equal DEFAULT_OPTIONS and share its hash code,
        // while a String is not equal to them.
        SignInOptions other = new SignInOptions(true, true, "client", true, "ada@example.com", "id", true, 1L, 2L, null);

        assertEquals(SignInOptions.DEFAULT_OPTIONS, other);
        assertEquals(SignInOptions.DEFAULT_OPTIONS.hashCode(), other.hashCode());
        assertNotEquals(SignInOptions.DEFAULT_OPTIONS, "options");
    }
}

/*
 * Client builder that SignInApis registers for SignIn.INTERNAL_API; buildClient rejects null
 * options with a NullPointerException before anything else runs.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Objects;

final class SignInCompatFactory extends Api.AbstractClientBuilder {
    SignInCompatFactory() {
    }

    @Override // Api.AbstractClientBuilder
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        Objects.requireNonNull(options);

        throw null;
    }
}

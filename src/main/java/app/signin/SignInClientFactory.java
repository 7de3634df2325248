package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientFactory extends Api.AbstractClientBuilder {
    SignInClientFactory() {
    }

    /**
     * The options must be a SignInOptions; the cast throws otherwise. Client settings are passed
     * both directly and through createBundleFromClientSettings.
     */
    @Override // Api.AbstractClientBuilder
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        SignInOptions signInOptions = (SignInOptions) options;
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.createBundleFromClientSettings(clientSettings), callbacks, listener);
    }
}

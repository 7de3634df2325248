/*
 * Builder that TelemetryClient's ClientTelemetry.API uses to create its connection client whenever
 * GoogleApi needs one.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Builds a TelemetryService. The options object must be a TelemetryLoggingOptions, or the cast throws.
 */
final class TelemetryClientFactory extends Api.AbstractClientBuilder {
    TelemetryClientFactory() {
    }

    @Override // Api.AbstractClientBuilder
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        // The looper, client settings and both callbacks pass through unchanged; the options
        // become TelemetryService's settings, which later supply its service request extras.
        return new TelemetryService(context, looper, clientSettings, (TelemetryLoggingOptions) options, callbacks, listener);
    }
}

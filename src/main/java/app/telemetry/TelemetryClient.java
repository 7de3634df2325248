/*
 * Logs TelemetryData through Google Play services. The static block registers a
 * ClientTelemetry.API built by TelemetryClientFactory, and each log call wraps the data in a
 * TelemetryCallback that runs as a write task on the connected TelemetryService.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    public static final int CLIENT_FLAG;
    private static final Api.ClientKey CLIENT_KEY;
    private static final Api.AbstractClientBuilder CLIENT_FACTORY;
    private static final Api TELEMETRY_API;

    static {
        CLIENT_FLAG = 0;
        CLIENT_KEY = new Api.ClientKey();
        CLIENT_FACTORY = new TelemetryClientFactory();
        TELEMETRY_API = new Api("ClientTelemetry.API", CLIENT_FACTORY, CLIENT_KEY);
    }

    public TelemetryClient(Context context, TelemetryLoggingOptions options) {
        // DEFAULT_SETTINGS leaves the looper and error mapping to the GoogleApi defaults.
        super(context, TELEMETRY_API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task log(TelemetryData settings) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // Declares zaf.zaa as the features this call needs. With auto-resolution turned off on the
        // next line, a service that lacks them fails the task instead of trying to resolve them.
        builder.setFeatures(zaf.zaa);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryCallback(settings));
        // doWrite queues the call on the shared connection and returns the Task that
        // TelemetryCallback completes.
        return doWrite(builder.build());
    }
}

/*
 * Remote call that TelemetryClient.log queues: once the client is connected, accept sends the
 * stored TelemetryData through the service proxy and completes the task.
 */
package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryCallback implements RemoteCall {
    public final TelemetryData settings;

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        TelemetryService telemetryService = (TelemetryService) client;
        TaskCompletionSource completionSource = (TaskCompletionSource) source;
        ((TelemetryServiceProxy) telemetryService.getService()).log(settings);

        // Runs only after log returns; a RemoteException from log skips it and propagates out of
        // accept.
        completionSource.setResult(null);
    }
    public TelemetryCallback(TelemetryData settings) {
        this.settings = settings;
    }
}

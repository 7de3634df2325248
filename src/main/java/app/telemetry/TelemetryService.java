/*
 * Play services connection client for telemetry logging. It names the start action and descriptor
 * used to bind the remote service, and it declares the required features and the minimum APK
 * version. It turns the returned binder into a TelemetryServiceProxy, on which TelemetryCallback
 * calls log. The options given at construction supply extra arguments for each service request.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;

public final class TelemetryService extends GmsClient {
    private final TelemetryLoggingOptions settings;

    public TelemetryService(Context context, Looper looper, ClientSettings clientSettings, TelemetryLoggingOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        // The value 270 goes to GmsClient in its service id position.
        super(context, looper, 270, clientSettings, callbacks, listener);
        this.settings = options;
    }

    @Override
    protected final String getServiceDescriptor() {
        return TelemetryServiceProxy.DESCRIPTOR;
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // GmsClient
    public final Feature[] getApiFeatures() {
        return zaf.zab;
    }

    @Override // GmsClient
    protected final Bundle getGetServiceRequestExtraArgs() {
        // The extras come from the options object supplied at construction and are read each time
        // a service request is built.
        return settings.zaa();
    }

    @Override // GmsClient
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override // GmsClient
    protected final boolean getUseDynamicLookup() {
        return true;
    }

    @Override // GmsClient
    protected final IInterface createServiceInterface(IBinder iBinder) {
        TelemetryServiceProxy service;
        // A null binder yields null instead of a proxy.
        if (iBinder == null) {
            service = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface(TelemetryServiceProxy.DESCRIPTOR);
            // If the binder lives in this process and already implements the proxy type, that
            // local object is used directly; otherwise a new proxy wraps the binder for
            // cross-process calls.
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                service = (TelemetryServiceProxy) queryLocalInterface;
            } else {
                service = new TelemetryServiceProxy(iBinder);
            }
        }
        return service;
    }
}

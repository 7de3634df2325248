package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import t2.h_2;
import t2.x_2;

/**
 * Binds to the client telemetry service, passing the options bundle when it connects.
 */
public final class TelemetryService extends h_2 {
    private final x_2 settings;

    public TelemetryService(Context context, Looper looper, t2.e_2 clientSettings, x_2 options, s2.c_2 callbacks, s2.h_2 listener) {
        super(context, looper, 270, clientSettings, callbacks, listener);
        this.settings = options;
    }

    @Override
    protected final String D() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // t2.h_2
    public final q2.d_2[] u() {
        return f3.d_2.b;
    }

    @Override // t2.h_2
    protected final Bundle z() {
        return settings.b();
    }

    @Override // t2.h_2
    public final int k() {
        return 203400000;
    }

    @Override // t2.h_2
    protected final boolean H() {
        return true;
    }

    @Override // t2.h_2
    protected final IInterface r(IBinder iBinder) {
        v2.a_2 service;
        if (iBinder == null) {
            service = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof v2.a_2) {
                service = (v2.a_2) queryLocalInterface;
            } else {
                service = new v2.a_2(iBinder);
            }
        }
        return service;
    }
}

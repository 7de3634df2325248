package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.g_2;

import t2.u_2;
import t2.w_2;
import t2.x_2;

import y3.l_2;

/**
 * Client for the "ClientTelemetry.API" API, built on TelemetryClientFactory and TelemetryService.
 */
public final class TelemetryClient extends r2.d_2 implements w_2 {
    public static final int CLIENT_FLAG;
    private static final r2.a_2.g_2 CLIENT_KEY;
    private static final r2.a_2.a_3 CLIENT_FACTORY;
    private static final r2.a_2 TELEMETRY_API;

    static {
        // Key and factory are assigned before TELEMETRY_API, which takes both.
        CLIENT_FLAG = 0;
        CLIENT_KEY = new r2.a_2.g_2();
        CLIENT_FACTORY = new TelemetryClientFactory();
        TELEMETRY_API = new r2.a_2("ClientTelemetry.API", CLIENT_FACTORY, CLIENT_KEY);
    }

    public TelemetryClient(Context context, x_2 options) {
        super(context, TELEMETRY_API, options, r2.d_2.a_2.c);
    }

    /**
     * The callback captures settings; the work itself runs in TelemetryCallback against the
     * connected TelemetryService.
     */
    @Override
    public final l_2 f(u_2 settings) {
        g_2.a_2 builder = g_2.a();
        builder.d(f3.d_2.a);
        builder.c(false);
        builder.b(new TelemetryCallback(settings));
        return i(builder.a());
    }
}

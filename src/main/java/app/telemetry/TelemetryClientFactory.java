package app.telemetry;

import android.content.Context;
import android.os.Looper;

import s2.h_2;

import t2.x_2;

/**
 * Builds a TelemetryService. The options object must be an x_2, or the cast throws.
 */
final class TelemetryClientFactory extends r2.a_2.a_3 {
    TelemetryClientFactory() {
    }

    @Override // r2.a_2.a_3
    public final r2.a_2.f_2 b(Context context, Looper looper, t2.e_2 clientSettings, Object obj, s2.c_2 callbacks, h_2 listener) {
        return new TelemetryService(context, looper, clientSettings, (x_2) obj, callbacks, listener);
    }
}

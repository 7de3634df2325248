package app.telemetry;

import s2.i_2;

import t2.u_2;

import y3.m_2;

/**
 * Runs once the telemetry service is connected and passes settings to it.
 */
public final class TelemetryCallback implements i_2 {
    public final u_2 settings;

    @Override
    public final void accept(Object obj, Object obj2) {
        u_2 currentSettings = settings;
        TelemetryService telemetryService = (TelemetryService) obj;
        m_2 completionSource = (m_2) obj2;
        int i = TelemetryClient.CLIENT_FLAG;

        ((v2.a_2) telemetryService.C()).L2(currentSettings);

        // Completion happens only after the service call returns; if that call throws, completion
        // is skipped.
        completionSource.c(null);
    }
    public TelemetryCallback(u_2 settings) {
        this.settings = settings;
    }
}

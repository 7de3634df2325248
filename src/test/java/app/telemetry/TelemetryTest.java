/*
 * Exercises the telemetry path under Robolectric. TelemetryClientFactory builds a
 * TelemetryService, whose createServiceInterface wraps a binder in TelemetryServiceProxy, and
 * TelemetryCallback logs through that proxy once the client is connected. TelemetryClient hands a
 * log to the Google API machinery. An in-process Binder subclass plays the service's end,
 * unpacking each transaction so the tests can count and compare what arrived.
 */
package app.telemetry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TelemetryLoggingOptions options = TelemetryLoggingOptions.builder().setApi("assessment").build();
    /**
     * Telemetry data with one method invocation; assertSameData compares only its first field and
     * its invocation count.
     */
    private final TelemetryData data = new TelemetryData(3, new ArrayList<>(List.of(
            new MethodInvocation(7, 0, 0, 10L, 25L, null, null, 0, -1))));

    /** The telemetry service's end of the binder, in this process: what Play services would be. */
    static final class ServiceBinder extends Binder {
        final List<TelemetryData> logged = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Reads the token first because the proxy writes it first; a token other than
            // DESCRIPTOR makes enforceInterface throw.
            data.enforceInterface(TelemetryServiceProxy.DESCRIPTOR);
            logged.add(data.readTypedObject(TelemetryData.CREATOR));
            // Returning true reports the transaction handled; nothing is written back, since the
            // proxy sends one-way with a null reply parcel.
            return true;
        }
    }

    private TelemetryService service() {
        ConnectionCallbacks callbacks = new ConnectionCallbacks() {
            @Override
            public void onConnected(android.os.Bundle bundle) {
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        OnConnectionFailedListener failed = result -> { };
        return (TelemetryService) new TelemetryClientFactory().buildClient(context, Looper.getMainLooper(),
                ClientSettings.createDefault(context), options, callbacks, failed);
    }

    /**
     * Compares only the first field and the invocation count, so data read back from a parcel can
     * match the object that was sent.
     */
    private static void assertSameData(TelemetryData expected, TelemetryData actual) {
        assertEquals(expected.zaa(), actual.zaa());
        assertEquals(expected.zab().size(), actual.zab().size());
    }

    @Test
    public void theFactorysServiceNamesItsConnection() {
        TelemetryService service = service();

        assertEquals(TelemetryServiceProxy.DESCRIPTOR, service.getServiceDescriptor());
        assertEquals("com.google.android.gms.common.telemetry.service.START", service.getStartServiceAction());
        assertArrayEquals(zaf.zab, service.getApiFeatures());
        assertEquals(203400000, service.getMinApkVersion());
        assertEquals(options.zaa().toString(), service.getGetServiceRequestExtraArgs().toString());
        assertTrue(service.getUseDynamicLookup());
    }

    @Test
    public void theServiceInterfaceIsTheLocalOneOrAProxyThroughTheBinder() throws Exception {
        TelemetryService service = service();
        ServiceBinder remote = new ServiceBinder();
        // For a plain Binder with no attached interface, createServiceInterface returns a new
        // proxy around it, and one log call becomes exactly one transaction.
        TelemetryServiceProxy proxy = (TelemetryServiceProxy) service.createServiceInterface(remote);
        proxy.log(data);
        assertEquals(1, remote.logged.size());
        assertSameData(data, remote.logged.get(0));

        Binder local = new Binder();
        TelemetryServiceProxy inProcess = new TelemetryServiceProxy(remote);
        // Attaching an interface under DESCRIPTOR lets the binder answer a local-interface query,
        // so createServiceInterface returns that same object instead of wrapping it.
        local.attachInterface(inProcess, TelemetryServiceProxy.DESCRIPTOR);
        assertSame(inProcess, service.createServiceInterface(local));
    }

    @Test
    public void theCallbackLogsThroughTheConnectedServiceBeforeCompleting() throws Exception {
        TelemetryService service = service();
        ServiceBinder remote = new ServiceBinder();
        // stands in for Play services connecting the client: state 4 is connected
        Method connect = BaseGmsClient.class.getDeclaredMethod("zzp", int.class, android.os.IInterface.class);
        connect.setAccessible(true);
        // Reflection gives the client the proxy as its connected service, so the callback can
        // reach it without a real bind.
        connect.invoke(service, 4, service.createServiceInterface(remote));
        TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

        // Runs synchronously: by the time accept returns, the transaction has reached the binder
        // and the completion source has succeeded.
        new TelemetryCallback(data).accept(service, completion);

        assertEquals(1, remote.logged.size());
        assertTrue(completion.getTask().isSuccessful());
    }

    @Test
    public void theClientHandsTheWriteToGoogleApiWhichFindsNoPlayServicesHere() {
        Task<Void> task = new TelemetryClient(context, options).log(data);
        // Idles every looper for at most five rounds, stopping early once the task completes, so
        // work queued on any thread gets to run.
        for (int i = 0; i < 5 && !task.isComplete(); i++) {
            for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }

        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        // With no Play services present, the task fails with an ApiException saying
        // ClientTelemetry.API is not available.
        assertTrue(task.getException() instanceof ApiException);
        assertTrue(task.getException().getMessage().contains("ClientTelemetry.API is not available"));
    }
}

package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Client side of the telemetry service's binder: each log call is one one-way transaction that
 * carries the interface token and the data.
 */
public class TelemetryServiceProxy implements IInterface {
    static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    static final int TRANSACTION_LOG = IBinder.FIRST_CALL_TRANSACTION;
    private final IBinder remote;

    public TelemetryServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void log(TelemetryData data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
            parcel.writeTypedObject(data, 0);
            remote.transact(TRANSACTION_LOG, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}

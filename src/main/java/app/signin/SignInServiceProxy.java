package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zac;

import app.ipc.InterfaceProxy;

public final class SignInServiceProxy extends InterfaceProxy {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Writes request, then callbacks, into the parcel from obtainParcel(), then passes it to
     * transactOneWay with code 12.
     * The order must match how the service reads them.
     */
    public final void signIn(AccountRequest request, SignInCallbacks callbacks) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        zac.zac(obtainParcel, request);
        zac.zad(obtainParcel, callbacks);
        transactOneWay(12, obtainParcel);
    }
}

package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.a_2;
import app.ipc.c_2;

public final class SignInServiceProxy extends a_2 {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Writes request, then callbacks, into the parcel from c(), then passes it to f with code 12.
     * The order must match how the service reads them.
     */
    public final void signIn(AccountRequest request, SignInCallbacks callbacks) throws RemoteException {
        Parcel obtainParcel = c();
        c_2.c(obtainParcel, request);
        c_2.d(obtainParcel, callbacks);
        f(12, obtainParcel);
    }
}

// Stand-in for the sign-in service of Google Play services, which is not rebuilt here. It answers
// a sign-in request (ISignInService code 12, as SignInServiceProxy sends it) at once, through the
// caller's ISignInCallbacks binder (code 8), with "not signed in": a SignInResponse whose
// ConnectionResult is SIGN_IN_REQUIRED. Written for this app from its callers.
package stubsignin;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.signin.AccountRequest;

public class SignInService extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInService";
    private static final String CALLBACKS = "com.google.android.gms.signin.internal.ISignInCallbacks";

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 12) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (data.readInt() != 0) {
            // The request is read only to move past it and is then dropped, so the account it
            // names has no effect, unlike the Play services sign-in, which acts on it.
            AccountRequest.CREATOR.createFromParcel(data);
        }
        IBinder callbacks = data.readStrongBinder();

        Parcel answer = Parcel.obtain();
        Parcel answerReply = Parcel.obtain();
        try {
            answer.writeInterfaceToken(CALLBACKS);
            answer.writeInt(1);
            // SignInResponse's fields: 1 version, 2 connection result, 3 account response (none)
            int header = SafeParcelWriter.beginObjectHeader(answer);
            SafeParcelWriter.writeInt(answer, 1, 1);
            SafeParcelWriter.writeParcelable(answer, 2, new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED), 0, false);
            SafeParcelWriter.finishObjectHeader(answer, header);
            callbacks.transact(8, answer, answerReply, 0);
            answerReply.readException();
        } finally {
            answer.recycle();
            answerReply.recycle();
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}

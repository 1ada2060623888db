/*
 * Decodes transactions for the ISignInCallbacks descriptor, choosing the work by transaction code.
 * Code 8 unparcels a SignInResponse and passes it to onSignInResult. Codes 3, 4, 6, 7 and 9 are
 * accepted without any callback, and any other code returns false. Subclasses only implement
 * onSignInResult.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zac;

import app.ipc.InterfaceStub;

public abstract class SignInCallbacksStub extends InterfaceStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Unused values are still read so that the incoming parcel is consumed.
    @Override
    protected final boolean dispatchTransact(int code, Parcel parcel, Parcel reply, int flags) {
        if (code == 3) {
            zac.zaa(parcel, ConnectionResult.CREATOR);
            zac.zaa(parcel, IntentResult.CREATOR);
            zac.zab(parcel);
        } else if (code == 4) {
            zac.zaa(parcel, Status.CREATOR);
            zac.zab(parcel);
        } else if (code == 6) {
            zac.zaa(parcel, Status.CREATOR);
            zac.zab(parcel);
        } else if (code == 7) {
            zac.zaa(parcel, Status.CREATOR);
            zac.zaa(parcel, GoogleSignInAccount.CREATOR);
            zac.zab(parcel);
        } else if (code == 8) {
            SignInResponse signInResponse = (SignInResponse) zac.zaa(parcel, SignInResponse.CREATOR);
            zac.zab(parcel);
            onSignInResult(signInResponse);
        } else if (code != 9) {
            return false;
        } else {
            zac.zaa(parcel, ScopesResult.CREATOR);
            zac.zab(parcel);
        }
        // Reached only for handled codes, and for code 8 only after onSignInResult returns. The
        // marker written here is what a caller checks with readException.
        reply.writeNoException();
        return true;
    }
}

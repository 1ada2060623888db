package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zac;

import app.ipc.InterfaceStub;

/**
 * The descriptor string must equal the one the remote side uses, or transactions will not match
 * this stub.
 */
public abstract class SignInCallbacksStub extends InterfaceStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Unused values are still read so that the incoming parcel is consumed.
    @Override
    protected final boolean dispatchTransact(int i, Parcel parcel, Parcel reply, int flags) {
        // Codes 3, 4, 6, 7 and 9 are read and dropped; only 8 reaches onSignInResult. Any other
        // code returns false without writing a reply.
        if (i == 3) {
            ConnectionResult result = (ConnectionResult) zac.zaa(parcel, ConnectionResult.CREATOR);
            IntentResult intentResult = (IntentResult) zac.zaa(parcel, IntentResult.CREATOR);
            zac.zab(parcel);
        } else if (i == 4) {
            Status status = (Status) zac.zaa(parcel, Status.CREATOR);
            zac.zab(parcel);
        } else if (i == 6) {
            Status status2 = (Status) zac.zaa(parcel, Status.CREATOR);
            zac.zab(parcel);
        } else if (i == 7) {
            Status status3 = (Status) zac.zaa(parcel, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) zac.zaa(parcel, GoogleSignInAccount.CREATOR);
            zac.zab(parcel);
        } else if (i == 8) {
            SignInResponse signInResponse = (SignInResponse) zac.zaa(parcel, SignInResponse.CREATOR);
            zac.zab(parcel);
            onSignInResult(signInResponse);
        } else if (i != 9) {
            return false;
        } else {
            ScopesResult scopesResult = (ScopesResult) zac.zaa(parcel, ScopesResult.CREATOR);
            zac.zab(parcel);
        }
        reply.writeNoException();
        return true;
    }
}

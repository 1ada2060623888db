package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import app.ipc.b_2;
import app.ipc.c_2;

/**
 * The descriptor string must equal the one the remote side uses, or transactions will not match
 * this stub.
 */
public abstract class SignInCallbacksStub extends b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Unused values are still read so that the incoming parcel is consumed.
    @Override
    protected final boolean c0(int i, Parcel parcel, Parcel reply, int flags) {
        // Codes 3, 4, 6, 7 and 9 are read and dropped; only 8 reaches onSignInResult. Any other
        // code returns false without writing a reply.
        if (i == 3) {
            c2.a_2 result = (c2.a_2) c_2.a(parcel, c2.a_2.CREATOR);
            IntentResult intentResult = (IntentResult) c_2.a(parcel, IntentResult.CREATOR);
            c_2.b(parcel);
        } else if (i == 4) {
            Status status = (Status) c_2.a(parcel, Status.CREATOR);
            c_2.b(parcel);
        } else if (i == 6) {
            Status status2 = (Status) c_2.a(parcel, Status.CREATOR);
            c_2.b(parcel);
        } else if (i == 7) {
            Status status3 = (Status) c_2.a(parcel, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) c_2.a(parcel, GoogleSignInAccount.CREATOR);
            c_2.b(parcel);
        } else if (i == 8) {
            SignInResponse signInResponse = (SignInResponse) c_2.a(parcel, SignInResponse.CREATOR);
            c_2.b(parcel);
            onSignInResult(signInResponse);
        } else if (i != 9) {
            return false;
        } else {
            ScopesResult scopesResult = (ScopesResult) c_2.a(parcel, ScopesResult.CREATOR);
            c_2.b(parcel);
        }
        reply.writeNoException();
        return true;
    }
}

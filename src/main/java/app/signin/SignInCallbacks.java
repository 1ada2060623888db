/*
 * Receives the SignInResponse that SignInCallbacksStub decodes from a transaction.
 */
package app.signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onSignInResult(SignInResponse signInResponse);
}

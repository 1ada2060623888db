/*
 * Robolectric tests for the sign-in binder code: the AccountRequest and SignInResponse
 * parcelables, SignInServiceProxy sending a request to a service, and the callbacks stub decoding
 * incoming transactions. The parcel helpers write a value to bytes and read it back through its
 * CREATOR, so a test can compare the bytes before and after. The callback test hands raw
 * transactions to the stub to see which interface token and codes it accepts.
 */
package app.signin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubsignin.SignInService;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Holds the last response the stub delivered. It stays null until onSignInResult is called.
     */
    static final class Callbacks extends SignInCallbacksStub {
        SignInResponse result;

        @Override
        public void onSignInResult(SignInResponse signInResponse) {
            result = signInResponse;
        }
    }

    private static byte[] marshall(Parcelable value) {
        // Parcel.obtain takes a parcel from a pool, so each parcel is recycled once its bytes are
        // copied out.
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static Object roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        byte[] bytes = marshall(value);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the data position at the end, so it must be rewound to 0 before the
        // creator can read anything.
        parcel.setDataPosition(0);
        Object read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void requestAndAnswerSurviveAParcel() {
        AccountRequest request = new AccountRequest(1, new zat(new Account("rider@example.org", "com.google"), 3, null));
        AccountRequest readRequest = (AccountRequest) roundTrip(request, AccountRequest.CREATOR);
        assertEquals(1, readRequest.versionCode);
        // Equal bytes after the round trip show that every field written is read back and written
        // again in the same order.
        assertArrayEquals(marshall(request), marshall(readRequest));

        SignInResponse answer = new SignInResponse(1, new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED), null);
        SignInResponse readAnswer = (SignInResponse) roundTrip(answer, SignInResponse.CREATOR);
        assertEquals(1, readAnswer.versionCode);
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, readAnswer.getConnectionResult().getErrorCode());
        assertNull(readAnswer.getResolveAccountResponse());
    }

    @Test
    public void signInThroughTheProxyReachesTheCallbacks() throws Exception {
        Callbacks callbacks = new Callbacks();
        // The proxy turns the request into a transaction to the SignInService instance, and the
        // answer comes back through the same callbacks object. The result is checked right after
        // signIn returns, so the answer arrives during that call.
        new SignInServiceProxy(new SignInService()).signIn(new AccountRequest(1, null), callbacks);
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, callbacks.result.getConnectionResult().getErrorCode());
    }

    @Test
    public void callbacksTakeOnlyTheirOwnInterfaceAndCodeEight() throws Exception {
        Callbacks callbacks = new Callbacks();
        Parcel wrongToken = Parcel.obtain();
        wrongToken.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInService");
        Parcel reply = Parcel.obtain();
        // The service's interface token is not the callbacks' own, so the stub refuses the call.
        // It writes a SecurityException into the reply, which readException throws again.
        callbacks.transact(8, wrongToken, reply, 0);
        assertThrows(SecurityException.class, reply::readException);

        Parcel status = Parcel.obtain();
        status.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        // The int 1 before the Status marks a parcelable that is present, the usual encoding of a
        // nullable parcelable argument.
        status.writeInt(1);
        Status.RESULT_CANCELED.writeToParcel(status, 0);
        // Code 4 with a Status is accepted, so transact returns true, but it does not set result.
        assertTrue(callbacks.transact(4, status, Parcel.obtain(), 0));

        Parcel unknown = Parcel.obtain();
        unknown.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        // An unknown code with the right token returns false. After all three transactions no
        // sign-in result has been delivered.
        assertFalse(callbacks.transact(5, unknown, Parcel.obtain(), 0));
        assertNull(callbacks.result);
    }
}

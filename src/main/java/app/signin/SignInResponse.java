/*
 * Holds a sign-in outcome, made of a version code, a ConnectionResult and a zav, exposed through
 * getters and written as one safe-parcel object. SignInResponseCreator rebuilds it from a parcel,
 * and SignInCallbacksStub passes it to onSignInResult on transaction code 8. All fields are final,
 * so their references never change after construction.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zav;

public final class SignInResponse extends AbstractSafeParcelable {

    final int versionCode;

    private final ConnectionResult connectionResult;

    private final zav resolveAccountResponse;

    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

     SignInResponse(int versionCode,
                   ConnectionResult connectionResult,
                   zav resolveAccountResponse) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }

    public final ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    public final zav getResolveAccountResponse() {
        return resolveAccountResponse;
    }



    /**
     * Field ids 1 to 3 must match SignInResponseCreator. connectionResult and
     * resolveAccountResponse may be null.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        // With false as the last argument, a null value writes no field, so the creator keeps its
        // null default. The same holds for the next line.
        SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, i , false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.resolveAccountResponse, i , false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}

package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zav;

public final class SignInResponse extends AbstractSafeParcelable {

    final int requestCode;

    private final ConnectionResult response;

    private final zav status;

    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

     SignInResponse(int requestCode,
                   ConnectionResult response,
                   zav status) {
        this.requestCode = requestCode;
        this.response = response;
        this.status = status;
    }

    /**
     * Null when the parcel carried no field 2.
     */
    public final ConnectionResult getResponse() {
        return response;
    }

    public final zav getStatus() {
        return status;
    }



    /**
     * Field ids 1 to 3 must match SignInResponseCreator. response and status may be null.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.requestCode);
        SafeParcelWriter.writeParcelable(parcel, 2, this.response, i , false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.status, i , false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}

package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import f2.h0_2;
import g2.c_2;

public final class SignInResponse extends g2.a_2 {

    final int requestCode;

    private final c2.a_2 response;

    private final h0_2 status;

    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

     SignInResponse(int requestCode,
                   c2.a_2 response,
                   h0_2 status) {
        this.requestCode = requestCode;
        this.response = response;
        this.status = status;
    }

    /**
     * Null when the parcel carried no field 2.
     */
    public final c2.a_2 getResponse() {
        return response;
    }

    public final h0_2 getStatus() {
        return status;
    }



    /**
     * Field ids 1 to 3 must match SignInResponseCreator. response and status may be null.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = c_2.a(parcel);
        c_2.j(parcel, 1, this.requestCode);
        c_2.n(parcel, 2, this.response, i , false);
        c_2.n(parcel, 3, this.status, i , false);
        c_2.b(parcel, header);
    }
}

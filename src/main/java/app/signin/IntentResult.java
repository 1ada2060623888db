package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import g2.a_2;
import g2.c_2;

public final class IntentResult extends a_2 {

    final int requestCode;

    private int resultCode;

    private Intent data;


    public static final Parcelable.Creator<IntentResult> CREATOR = new IntentResultCreator();

    IntentResult(int requestCode,
                 int responseCode,
                 Intent data) {
        this.requestCode = requestCode;
        this.resultCode = responseCode;
        this.data = data;
    }


    /**
     * Field ids 1 to 3 must match those IntentResultCreator reads. c_2.b gets the header from
     * c_2.a after all fields are written.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i2 = this.requestCode;
        int header = c_2.a(parcel);
        c_2.j(parcel, 1, i2);
        c_2.j(parcel, 2, this.resultCode);
        c_2.n(parcel, 3,
                this.data, i, false);
        c_2.b(parcel, header);
    }
}

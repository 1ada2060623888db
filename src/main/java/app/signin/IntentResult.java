package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntentResult extends AbstractSafeParcelable {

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
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, i2);
        SafeParcelWriter.writeInt(parcel, 2, this.resultCode);
        SafeParcelWriter.writeParcelable(parcel, 3,
                this.data, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}

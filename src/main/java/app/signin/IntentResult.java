/*
 * Holds a version code, a connection result code and an optional Intent, written as one
 * safe-parcel object so IntentResultCreator can rebuild it. SignInCallbacksStub reads it through
 * CREATOR on transaction code 3.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntentResult extends AbstractSafeParcelable {

    final int versionCode;

    private int connectionResultCode;

    private Intent data;


    public static final Parcelable.Creator<IntentResult> CREATOR = new IntentResultCreator();

    IntentResult(int versionCode,
                 int connectionResultCode,
                 Intent data) {
        this.versionCode = versionCode;
        this.connectionResultCode = connectionResultCode;
        this.data = data;
    }


    /**
     * Field ids 1 to 3 must match those IntentResultCreator reads. finishObjectHeader completes
     * the header from beginObjectHeader after all fields are written.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeInt(parcel, 2, this.connectionResultCode);
        // With false as the last argument, a null data writes no field, and the creator then
        // leaves its Intent null.
        SafeParcelWriter.writeParcelable(parcel, 3,
                this.data, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}

/*
 * Carries a version code and a zat request and writes them as one safe-parcel object, with each
 * value under its numbered field inside an object header. AccountRequestCreator, exposed as
 * CREATOR, reverses this.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountRequest extends AbstractSafeParcelable {

    final int versionCode;

    final zat request;

    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();

   AccountRequest(int versionCode,
                  zat request) {
        this.versionCode = versionCode;
        this.request = request;
    }


    /**
     * Field ids 1 (versionCode) and 2 (request) must match AccountRequestCreator. request may be
     * null.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        // With false as the last argument, a null request writes no field at all.
        SafeParcelWriter.writeParcelable(parcel, 2, this.request, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}

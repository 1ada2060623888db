/*
 * Rebuilds an AccountRequest from a safe-parcel object. It reads the object header to learn where
 * the object ends, then reads field headers up to that position, taking id 1 as the version code
 * and id 2 as a zat and skipping any other id. Fields may arrive in any order, and missing ones
 * stay 0 or null.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        zat resolveAccountRequest = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                resolveAccountRequest =
                        SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
            }
        }
        // Fails the parse unless reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountRequest(versionCode, resolveAccountRequest);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AccountRequest[i];
    }
}

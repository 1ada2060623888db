/*
 * Rebuilds an IntentResult by reading field headers up to the end recorded in the object header.
 * Id 1 is the version code, id 2 the connection result code and id 3 an Intent, and any other id
 * is skipped. Absent fields stay 0 or null, and a repeated id overwrites the earlier value.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int connectionResultCode = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                connectionResultCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {

                intent =
                        SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
            }
        }
        // Throws a parse error unless the position lands exactly on end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntentResult(versionCode, connectionResultCode, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IntentResult[i];
    }
}

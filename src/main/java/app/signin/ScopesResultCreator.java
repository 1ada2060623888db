/*
 * Rebuilds a ScopesResult by reading field headers until the end given by the object header. Id 1
 * becomes the granted-scopes list, id 2 the token, and every other id is skipped. Both start as
 * null and stay null when their field is absent, and a repeated id overwrites the earlier value.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopesResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String token = null;
        ArrayList<String> grantedScopes = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                grantedScopes = SafeParcelReader.createStringList(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                token = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ScopesResult(grantedScopes, token);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ScopesResult[i];
    }
}

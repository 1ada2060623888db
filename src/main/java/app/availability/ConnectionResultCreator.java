/*
 * Turns a tagged parcel back into a ConnectionResult. validateObjectHeader gives the end offset,
 * and the loop reads field headers up to that offset and dispatches on each field id. ensureAtEnd
 * then checks that reading stopped exactly there. Only the status code, pending intent and message
 * reach the constructor.
 */
package app.availability;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a ConnectionResult from a field-tagged parcel. Fields may come in any order. Absent ones keep the
 * defaults 0, 0, null and null.
 */
public final class ConnectionResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int statusCode = 0;
        PendingIntent pendingIntent = null;
        String message = null;

        // Reads up to the end offset from validateObjectHeader. Unknown field ids are skipped, not
        // rejected, so parcels with extra fields still load.
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    message = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // A position other than the end offset here means a field was read past its bounds, and
        // ensureAtEnd checks this before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionResult(statusCode, pendingIntent, message);
    }

    @Override
    public final Object[] newArray(int size) {
        // Gives Parcel an array of nulls of the requested size to fill when it reads
        // ConnectionResult arrays.
        return new ConnectionResult[size];
    }
}

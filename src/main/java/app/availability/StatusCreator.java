package app.availability;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelHelper;

/**
 * Rebuilds a Status from a field-tagged parcel. Fields may come in any order. Absent ones keep the
 * defaults 0, 0, null and null.
 */
public final class StatusCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.beginHeader(parcel);
        int firstCode = 0;
        int secondCode = 0;
        PendingIntent pendingIntent = null;
        String text = null;

        // Reads up to the end offset from beginHeader. Unknown field ids are skipped, not
        // rejected, so parcels with extra fields still load.
        while(parcel.dataPosition() < end) {
            int header = ParcelHelper.readHeader(parcel);
            switch(ParcelHelper.getFieldId(header)) {
                case 1:
                    firstCode = ParcelHelper.readInt(parcel, header);
                    break;
                case 2:
                    secondCode = ParcelHelper.readInt(parcel, header);
                    break;
                case 3:
                    pendingIntent = (PendingIntent) ParcelHelper.readParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    text = ParcelHelper.readString(parcel, header);
                    break;
                default:
                    ParcelHelper.skipUnknown(parcel, header);
            }
        }

        ParcelHelper.finishHeader(parcel, end);
        return new Status(firstCode, secondCode, pendingIntent, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Status[size];
    }
}

package app.availability;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelHelper;

/**
 * Same tagged layout: id 1 is the name, id 2 the int and id 3 the long. A missing field defaults
 * to null, 0 or -1.
 */
public final class AccountInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.beginHeader(parcel);
        int intValue = 0;
        // -1 marks that field 3 was absent, which tells it apart from a written 0.
        long longValue = -1;
        String name = null;

        while(parcel.dataPosition() < end) {
            int header = ParcelHelper.readHeader(parcel);
            int fieldId = ParcelHelper.getFieldId(header);
            if(fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        // Unknown ids are skipped so the loop still reaches the end offset.
                        ParcelHelper.skipUnknown(parcel, header);
                    } else {
                        longValue = ParcelHelper.readLong(parcel, header);
                    }
                } else {
                    intValue = ParcelHelper.readInt(parcel, header);
                }
            } else {
                name = ParcelHelper.readString(parcel, header);
            }
        }

        ParcelHelper.finishHeader(parcel, end);
        return new AccountInfo(name, intValue, longValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountInfo[size];
    }
}

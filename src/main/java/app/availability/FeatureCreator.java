/*
 * Rebuilds a Feature from a tagged parcel the same way ConnectionResultCreator does: it reads the
 * header's end offset, loops over field headers up to it, dispatches on the field id, checks the
 * end and then builds the Feature.
 */
package app.availability;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Same tagged layout: id 1 is the name, id 2 the old version and id 3 the version. A missing field defaults
 * to null, 0 or -1.
 */
public final class FeatureCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int oldVersion = 0;
        // -1 marks that field 3 was absent, which tells it apart from a written 0.
        long version = -1;
        String name = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // The nested ifs act as a switch on the id: 1 reads a string, 2 an int and 3 a long,
            // each with the reader that matches that field's type.
            if(fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        // Unknown ids are skipped so the loop still reaches the end offset.
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        version = SafeParcelReader.readLong(parcel, header);
                    }
                } else {
                    oldVersion = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                name = SafeParcelReader.createString(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // A field given twice keeps the last value read, e.g. two id-3 fields holding 5 and then 7
        // give version 7.
        return new Feature(name, oldVersion, version);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}

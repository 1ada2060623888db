package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import g2.b_2;

public final class ScopesResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.v(parcel);
        String str = null;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.o(parcel);
            int i = b_2.i(header);
            if (i == 1) {
                arrayList = b_2.e(parcel, header);
            } else if (i != 2) {
                b_2.u(parcel, header);
            } else {
                str = b_2.d(parcel, header);
            }
        }
        b_2.h(parcel, end);
        return new ScopesResult(arrayList, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ScopesResult[i];
    }
}

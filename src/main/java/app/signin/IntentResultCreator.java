package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import g2.b_2;

public final class IntentResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.v(parcel);
        int requestCode = 0;
        int resultCode = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.o(parcel);
            int fieldId = b_2.i(header);
            if (fieldId == 1) {
                requestCode = b_2.q(parcel, header);
            } else if (fieldId == 2) {
                resultCode = b_2.q(parcel, header);
            } else if (fieldId != 3) {
                b_2.u(parcel, header);
            } else {

                intent = (Intent)
                        b_2.c(parcel, header, Intent.CREATOR);
            }
        }
        b_2.h(parcel, end);
        return new IntentResult(requestCode, resultCode, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IntentResult[i];
    }
}

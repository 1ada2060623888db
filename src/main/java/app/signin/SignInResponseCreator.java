package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import f2.h0_2;
import g2.b_2;

public final class SignInResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.v(parcel);
        int i = 0;
        c2.a_2 response = null;
        h0_2 status = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.o(parcel);
            int fieldId = b_2.i(header);
            if (fieldId == 1) {
                i = b_2.q(parcel, header);
            } else if (fieldId == 2) {
                response = (c2.a_2)
                        b_2.c(parcel, header, c2.a_2.CREATOR);
            } else if (fieldId != 3) {
                b_2.u(parcel, header);
            } else {
                status = (h0_2)
                        b_2.c(parcel, header, h0_2.CREATOR);
            }
        }
        b_2.h(parcel, end);
        return new SignInResponse(i, response, status);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInResponse[i];
    }
}

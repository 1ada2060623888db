package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import f2.f0_2;
import g2.b_2;

public final class AccountRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.v(parcel);
        int i = 0;
        f0_2 signInAccount = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.o(parcel);
            int fieldId = b_2.i(header);
            if (fieldId == 1) {
                i = b_2.q(parcel, header);
            } else if (fieldId != 2) {
                b_2.u(parcel, header);
            } else {
                signInAccount = (f0_2)
                        b_2.c(parcel, header, f0_2.CREATOR);
            }
        }
        b_2.h(parcel, end);
        return new AccountRequest(i, signInAccount);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AccountRequest[i];
    }
}

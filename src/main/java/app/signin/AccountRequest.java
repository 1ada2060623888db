package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import f2.f0_2;
import g2.a_2;
import g2.c_2;

public final class AccountRequest extends a_2 {

    final int requestId;

    final f0_2 request;

    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();

   AccountRequest(int requestId,
                  f0_2 request) {
        this.requestId = requestId;
        this.request = request;
    }


    /**
     * Field ids 1 (requestId) and 2 (request) must match AccountRequestCreator. request may be
     * null.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = c_2.a(parcel);
        c_2.j(parcel, 1, this.requestId);
        c_2.n(parcel, 2, this.request, i, false);
        c_2.b(parcel, header);
    }
}

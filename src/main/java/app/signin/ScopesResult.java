package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import g2.a_2;
import g2.c_2;

public final class ScopesResult extends a_2 {
    private final List scopes;
    private final String accountName;

    public static final Parcelable.Creator<ScopesResult> CREATOR = new ScopesResultCreator();

    public ScopesResult(List list,
                        String accountName) {
        this.scopes = list;
        this.accountName = accountName;
    }

    /**
     * Field ids 1 (scopes) and 2 (accountName) must match ScopesResultCreator. Either field may be
     * null.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        List list = this.scopes;
        int header = c_2.a(parcel);
        c_2.p(parcel, 1, list, false);
        c_2.o(parcel, 2, this.accountName, false);
        c_2.b(parcel, header);
    }
}

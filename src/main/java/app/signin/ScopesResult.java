package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ScopesResult extends AbstractSafeParcelable {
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
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 1, list, false);
        SafeParcelWriter.writeString(parcel, 2, this.accountName, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}

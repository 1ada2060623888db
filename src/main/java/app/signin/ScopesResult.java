/*
 * Holds a list of granted scope strings and a token string, written as one safe-parcel object that
 * ScopesResultCreator reads back. SignInCallbacksStub receives it on transaction code 9. The list
 * is stored as passed, not copied.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ScopesResult extends AbstractSafeParcelable {
    private final List<String> grantedScopes;
    private final String token;

    public static final Parcelable.Creator<ScopesResult> CREATOR = new ScopesResultCreator();

    public ScopesResult(List<String> grantedScopes,
                        String token) {
        this.grantedScopes = grantedScopes;
        this.token = token;
    }

    /**
     * Field ids 1 (grantedScopes) and 2 (token) must match ScopesResultCreator. Either field may be
     * null.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null list or token writes no field, so the creator's default of null
        // remains.
        SafeParcelWriter.writeStringList(parcel, 1, this.grantedScopes, false);
        SafeParcelWriter.writeString(parcel, 2, this.token, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}

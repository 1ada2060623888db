/*
 * Reads the stored signed-in Google account from a private SharedPreferences file, through one
 * process-wide instance. getInstance creates that instance lazily under a static lock.
 * getSignedInAccount then does two lookups through readPref, each under the instance's own lock:
 * first the key of the default account, then the serialized account stored under a key built by
 * composeKey.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountStore {
    private final Lock lock = new ReentrantLock();
    private final SharedPreferences prefs;
    private static final Lock instanceLock = new ReentrantLock();
    private static SignInAccountStore instance;

    SignInAccountStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountStore getInstance(Context context) {
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Uses the application context so the long-lived shared instance does not keep the
                // caller's context alive.
                instance = new SignInAccountStore(context.getApplicationContext());
            }

            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /**
     * For example, prefix "googleSignInAccount" and name "abc" give "googleSignInAccount:abc".
     */
    private static final String composeKey(String prefix, String name) {
        return prefix + ":" + name;
    }

    public GoogleSignInAccount getSignedInAccount() {
        String str = this.readPref("defaultGoogleSignInAccount");
        GoogleSignInAccount account = null;
        // Returns null when no default is recorded, when the account entry is missing, or when zab
        // throws JSONException, which is swallowed here.
        if (!TextUtils.isEmpty(str)) {
            String val = this.readPref(composeKey("googleSignInAccount", str));
            if (val != null) {
                try {
                    account = GoogleSignInAccount.zab(val);
                } catch (JSONException e) {

                }
            }
        }
        return account;
    }

    protected final String readPref(String key) {
        this.lock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}

/*
 * Checks that SignInAccountStore returns an account only when the preferences name a default
 * account and also hold a readable JSON record under that name.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountStoreTest {

    @Test
    public void storedAccountIsReadOnlyWhenBothEntriesHold() {
        Application app = RuntimeEnvironment.getApplication();
        SignInAccountStore store = SignInAccountStore.getInstance(app);
        // The test writes straight into the preferences file that the store reads, under its two
        // keys.
        SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.signin", 0);
        assertNull(store.getSignedInAccount());

        // The record breaks off in the middle of a string, so it cannot be parsed and the store
        // must still answer null.
        prefs.edit().putString("defaultGoogleSignInAccount", "rider")
                .putString("googleSignInAccount:rider", "{\"email\": \"rider@").commit();
        assertNull(store.getSignedInAccount());

        prefs.edit().putString("googleSignInAccount:rider", "{\"email\": \"rider@example.org\","
                + " \"expirationTime\": \"0\", \"grantedScopes\": [], \"obfuscatedIdentifier\": \"rider\"}").commit();
        assertEquals("rider@example.org", store.getSignedInAccount().getEmail());
    }
}

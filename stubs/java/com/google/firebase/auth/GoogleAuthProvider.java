// Stand-in for Firebase Auth's GoogleAuthProvider, written for this project: turns the ID token
// from the Google Sign-In stand-in into a credential. That ID token is a compact JSON object
// (see GoogleSignIn); the Google account is keyed by its "sub" if present, else its "email"; a
// token that is not JSON is itself the key. Signing in finds or creates the user for that key,
// taking email and display name from the token's "email" and "name".
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.firebase.FirebaseException;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {}

    /** The access token is not needed: the stand-in reads the account from the ID token. */
    @NonNull
    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        // A null ID token fails only at sign-in here, whatever the access token. Firebase Auth
        // accepts an access token alone.
        return new GoogleCredential(idToken);
    }

    private static final class GoogleCredential extends AuthCredential {
        private final String idToken;

        GoogleCredential(String idToken) {
            this.idToken = idToken;
        }

        @Override
        FirebaseUser findOrCreateUser() throws FirebaseException {
            if (idToken == null || idToken.trim().isEmpty()) {
                throw new FirebaseException("A Google ID token is required to sign in with Google.");
            }
            String key = idToken;
            String email = null;
            String name = null;
            try {
                JSONObject claims = new JSONObject(idToken);
                email = text(claims, "email");
                name = text(claims, "name");
                String sub = text(claims, "sub");
                key = sub != null ? sub : email != null ? email.toLowerCase(Locale.ROOT) : idToken;
            } catch (JSONException notJson) {
                // An opaque token: it is the account key itself, with no email or name.
            }
            return FirebaseAuth.googleUser(key, email, name);
        }

        private static String text(JSONObject claims, String name) {
            return claims.isNull(name) ? null : claims.optString(name, null);
        }
    }
}

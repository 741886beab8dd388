// Stand-in for Firebase Auth's FirebaseUser, written for this project: one account held by the
// in-memory FirebaseAuth stand-in. Its ID token is not a signed JWT but a compact JSON object
// that a backend replacement can read as it is:
//   {"uid":"<uid>","email":<"email" or null>,"name":<"name" or null>,"phone":<"phone" or null>}
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import org.json.JSONObject;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private final String phoneNumber;

    FirebaseUser(String uid, String email, String displayName, String phoneNumber) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The token is built afresh on every call, so forceRefresh changes nothing here. */
    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        String token = "{\"uid\":" + JSONObject.quote(uid)
                + ",\"email\":" + jsonOrNull(email)
                + ",\"name\":" + jsonOrNull(displayName)
                + ",\"phone\":" + jsonOrNull(phoneNumber) + "}";
        TaskCompletionSource<GetTokenResult> source = new TaskCompletionSource<>();
        source.setResult(new GetTokenResult(token));
        return source.getTask();
    }

    private static String jsonOrNull(String value) {
        return value == null ? "null" : JSONObject.quote(value);
    }
}

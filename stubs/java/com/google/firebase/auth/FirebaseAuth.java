// Stand-in for Firebase Auth's FirebaseAuth, written for this project: there is no Firebase
// server here, so accounts are kept in memory for the life of the process. An email account must
// be created (createUserWithEmailAndPassword) before it can sign in; a wrong password, an unknown
// email or a second account for the same email fails with a FirebaseException. Google and phone
// credentials find or create their user (see GoogleAuthProvider and PhoneAuthProvider). Every call
// answers with a Task that is already finished; its listeners run on the main thread.
// resetForTests() forgets every account and pending phone verification.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    // Keyed by lower-cased email, by Google account key, and by phone number. Guarded by the class.
    private static final Map<String, FirebaseUser> emailUsers = new HashMap<>();
    private static final Map<String, String> emailPasswords = new HashMap<>();
    private static final Map<String, FirebaseUser> googleUsers = new HashMap<>();
    private static final Map<String, FirebaseUser> phoneUsers = new HashMap<>();

    private FirebaseAuth() {}

    @NonNull
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        return answer(() -> {
            // Failures here are plain FirebaseExceptions. Firebase Auth throws subclasses such as
            // FirebaseAuthUserCollisionException for an email already in use.
            String key = emailKey(email, password);
            synchronized (FirebaseAuth.class) {
                if (emailUsers.containsKey(key)) {
                    throw new FirebaseException("The email address is already in use by another account.");
                }
                FirebaseUser user = new FirebaseUser(newUid(), email.trim(), null, null);
                emailUsers.put(key, user);
                emailPasswords.put(key, password);
                return user;
            }
        });
    }

    @NonNull
    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        return answer(() -> {
            String key = emailKey(email, password);
            synchronized (FirebaseAuth.class) {
                FirebaseUser user = emailUsers.get(key);
                if (user == null) {
                    throw new FirebaseException("There is no account with this email address.");
                }
                if (!emailPasswords.get(key).equals(password)) {
                    throw new FirebaseException("The password is wrong for this email address.");
                }
                return user;
            }
        });
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        return answer(credential::findOrCreateUser);
    }

    /** The stand-in keeps no signed-in session beyond the Tasks it answered, so there is nothing to end. */
    public void signOut() {}

    /** Test hook: forgets every account and every pending phone verification. */
    public static void resetForTests() {
        synchronized (FirebaseAuth.class) {
            emailUsers.clear();
            emailPasswords.clear();
            googleUsers.clear();
            phoneUsers.clear();
        }
        PhoneAuthProvider.forgetAll();
    }

    static synchronized FirebaseUser googleUser(String accountKey, String email, String name) {
        return googleUsers.computeIfAbsent(accountKey, k -> new FirebaseUser(newUid(), email, name, null));
    }

    static synchronized FirebaseUser phoneUser(String phoneNumber) {
        return phoneUsers.computeIfAbsent(phoneNumber, k -> new FirebaseUser(newUid(), null, null, phoneNumber));
    }

    private static String emailKey(String email, String password) throws FirebaseException {
        String key = email.trim().toLowerCase(Locale.ROOT);
        // Only emptiness is checked here. Firebase Auth also rejects a password shorter than six
        // characters as weak.
        if (key.isEmpty() || password.isEmpty()) {
            throw new FirebaseException("An email address and a password are both required.");
        }
        if (!key.matches("[^@\\s]+@[^@\\s]+")) {
            throw new FirebaseException("The email address is badly formatted.");
        }
        return key;
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        return uid.toString();
    }

    interface UserLookup {
        FirebaseUser find() throws FirebaseException;
    }

    private static Task<AuthResult> answer(UserLookup lookup) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        try {
            source.setResult(new AuthResult(lookup.find()));
        } catch (FirebaseException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}

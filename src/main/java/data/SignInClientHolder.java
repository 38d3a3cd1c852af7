package data;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

/**
 * Holds the Google sign-in client the main screen prepares.
 */
public final class SignInClientHolder {
    public GoogleSignInClient client;
}

/* Stand-in for Google Sign-In's GoogleSignIn: nobody is signed in unless a test signs an account in. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    private static GoogleSignInAccount account;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    // For tests only: signs an account in (null signs out); nothing in the app calls it.
    public static void signIn(GoogleSignInAccount signedIn) {
        account = signedIn;
    }
}

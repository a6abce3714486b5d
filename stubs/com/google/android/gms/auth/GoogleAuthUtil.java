// Stand-in for the Google sign-in service, which the Drive client asks for an access token. Google
// Play services can't be had here, so the token is the signed-in account's name, and clearing a
// token does nothing.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) {
        return accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}

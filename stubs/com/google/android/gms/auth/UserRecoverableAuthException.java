// Stand-in for the sign-in service's failure that the user could mend, which the Drive client
// catches; the stand-in sign-in never fails.
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
}

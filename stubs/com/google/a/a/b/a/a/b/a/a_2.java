// Stand-in for the Drive sign-in credential: carries the signed-in account's name.
// Use: new a_2(context).a(accountName); b() gives the name back.
package com.google.a.a.b.a.a.b.a;

import android.content.Context;

public class a_2 {

    private String accountName;

    public a_2(Context context) {
    }

    /** Sets the account name and returns this credential. */
    public a_2 a(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public String b() {
        return accountName;
    }
}

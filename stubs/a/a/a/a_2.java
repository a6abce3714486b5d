// Stand-in: nothing in the project says what this does, so it only keeps the values it is given.
// Used as a_2.a(context).b(0).a(3).c(2).a(true).a() and a_2.a(activity).
package a.a.a;

import android.app.Activity;
import android.content.Context;

public class a_2 {

    private final int[] values = new int[3];
    private boolean flag;

    public static a_2 a(Context context) {
        return new a_2();
    }

    public static void a(Activity activity) {
    }

    public a_2 a(int value) {
        values[0] = value;
        return this;
    }

    public a_2 b(int value) {
        values[1] = value;
        return this;
    }

    public a_2 c(int value) {
        values[2] = value;
        return this;
    }

    public a_2 a(boolean flag) {
        this.flag = flag;
        return this;
    }

    /** Ends the configuration. */
    public void a() {
    }
}

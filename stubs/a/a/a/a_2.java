// Stand-in that hands the wheel's rate prompt calls on to the served library hotchemi.android.rate.AppRate.
// Used as a_2.a(context).b(0).a(3).c(2).a(true).a() and a_2.a(activity).
package a.a.a;

import android.app.Activity;
import android.content.Context;

import hotchemi.android.rate.AppRate;

public class a_2 {

    private final AppRate rate;

    private a_2(AppRate rate) {
        this.rate = rate;
    }

    public static a_2 a(Context context) {
        return new a_2(AppRate.with(context));
    }

    public static void a(Activity activity) {
        AppRate.showRateDialogIfMeetsConditions(activity);
    }

    public a_2 a(int launchTimes) {
        rate.setLaunchTimes(launchTimes);
        return this;
    }

    public a_2 b(int installDays) {
        rate.setInstallDays(installDays);
        return this;
    }

    public a_2 c(int remindInterval) {
        rate.setRemindInterval(remindInterval);
        return this;
    }

    public a_2 a(boolean showLaterButton) {
        rate.setShowLaterButton(showLaterButton);
        return this;
    }

    public void a() {
        rate.monitor();
    }
}

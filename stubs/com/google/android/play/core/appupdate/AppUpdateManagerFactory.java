// Stand-in for Play Core's factory (the library itself is served and used): there is no Play Store here,
// so it hands out the library's own FakeAppUpdateManager, one per application, which answers no update
// until a test's own call sets one on it; a flow it starts also opens the store's update screen for result.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateManagerFactory {
    private static Context application;
    private static FakeAppUpdateManager manager;

    public static synchronized AppUpdateManager create(Context context) {
        if (context.getApplicationContext() != application) {
            application = context.getApplicationContext();
            manager = new FakeAppUpdateManager(application) {
                @Override
                public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
                    // the fake refuses to restart an update in progress, which the store resumes
                    boolean started = super.startUpdateFlowForResult(info, type, activity, requestCode)
                            || info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
                    if (started) {
                        activity.startActivityForResult(new Intent("com.google.android.play.core.UPDATE_APP")
                                .setPackage("com.android.vending"), requestCode);
                    }
                    return started;
                }
            };
        }
        return manager;
    }
}

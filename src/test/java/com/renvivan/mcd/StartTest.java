package com.renvivan.mcd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;


import com.renvivan.mcd.gdataclasses.GdataApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the app starts as a phone starts it, from the launcher entry of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginScreen() {
        GdataApp app = (GdataApp) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(GdataLoginActivity.class, launch).setup().get();
        assertEquals(GdataLoginActivity.class.getName(), launch.getComponent().getClassName());
        System.out.println("Started " + app.getString(R.string.app_name) + ": " + activity.getLocalClassName());

        activity.findViewById(R.id.login).performClick();
        assertEquals("UserName/phone number cannot be empty", ShadowToast.getTextOfLatestToast());
    }
}

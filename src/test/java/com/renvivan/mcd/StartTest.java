/*
 * Drives the login screen under Robolectric: the first test builds it from the launcher intent the
 * package manager resolves from the manifest, and the second feeds permission answers straight
 * into onRequestPermissionsResult. Each test writes its own ANDROID_ID into secure settings before
 * the activity is built. The second test checks that this value becomes the activity's IMEI.
 */
package com.renvivan.mcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.renvivan.mcd.gdataclasses.GdataApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app starts as a phone starts it, from the launcher entry of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginScreen() {
        GdataApp app = (GdataApp) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so the login button and its click handler exist
        // before the click below.
        Activity activity = Robolectric.buildActivity(GdataLoginActivity.class, launch).setup().get();
        // The activity was built from GdataLoginActivity directly, so this check on the resolved
        // component is what ties the manifest's launcher entry to that class.
        assertEquals(GdataLoginActivity.class.getName(), launch.getComponent().getClassName());
        System.out.println("Started " + app.getString(R.string.app_name) + ": " + activity.getLocalClassName());

        // Both fields are still empty, so the click ends in the validation toast that ShadowToast
        // records as the latest one.
        activity.findViewById(R.id.login).performClick();
        assertEquals("UserName/phone number cannot be empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionAnswersKeepTheLoginScreenGoing() {
        GdataApp app = (GdataApp) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60719");
        GdataLoginActivity activity = Robolectric.buildActivity(GdataLoginActivity.class).setup().get();
        String[] phoneState = {Manifest.permission.READ_PHONE_STATE};

        // A cancelled request answers with no results.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);

        // A Wi-Fi-only tablet on API 28 grants the permission but has no device ID: the
        // ANDROID_ID is used and the granted permission is not asked for again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field and can only be set by reflection. The finally block
        // puts the real value back so later tests in the same JVM do not run as API 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            activity.onRequestPermissionsResult(1, phoneState, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals("a1b2c3d4e5f60719", activity.IMEI);
            assertNull(shadowOf(activity).getLastRequestedPermission());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}

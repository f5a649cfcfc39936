/*
 * Checks the dashboard reached after a full OTP activation of dealer D1001. It covers the data
 * version, push token registration, the Check Update outcomes and a data file download through
 * DownloadManager. Each test uses its own Android ID and builds the dashboard from the intent
 * Backend.activate returns. Server replies arrive as alerts awaited on the main looper. Started
 * services and activities are read back from the Robolectric application shadow.
 */
package com.renvivan.mcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.renvivan.mcd.secureclasses.SimpleHelper;
import com.renvivan.mcd.servicess.TimeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The dashboard, the update check and a machine's data file download. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Activates D1001 on the given device, then builds the dashboard from the exact intent the app
     * started it with, so its extras are present.
     */
    private static GdataDashboard dashboard(String androidId) throws Exception {
        Backend.device(androidId);
        Intent intent = Backend.activate("D1001", "9876543210");
        return Robolectric.buildActivity(GdataDashboard.class, intent).setup().get();
    }

    @Test
    public void dashboardShowsVersionRegistersTokenAndAsksBeforeExit() throws Exception {
        GdataDashboard dashboard = dashboard("0a0a0a0a00000007");
        // The version label ends with the data version 24121 stored at activation.
        assertTrue(((TextView) dashboard.findViewById(R.id.gdataversionid)).getText().toString().endsWith("24121"));
        String token = ActivationTest.login().getString("FCM_TOKEN");
        assertNotNull(token);
        // Token registration completes only later; gcmflag turns "true" when it is done. Only then
        // is devices.log checked for the "androidId|token" line.
        Backend.waitFor(() -> "true".equals(ActivationTest.login().getString("gcmflag")));
        assertTrue(Backend.kept("devices.log").contains("0a0a0a0a00000007|" + token));

        // Back does not finish the dashboard at once. It asks first, and only the positive button
        // finishes the activity.
        dashboard.onBackPressed();
        AlertDialog exit = Backend.waitForAlert();
        assertEquals("Do you want to Exit", ActivationTest.message(exit));
        Backend.press(exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void checkUpdateAlertsByStatus() throws Exception {
        GdataDashboard dashboard = dashboard("0a0a0a0a00000008");
        dashboard.findViewById(R.id.checkupdate).performClick();
        assertEquals("Your app and data are up to date", ActivationTest.message(Backend.waitForAlert()));

        // An unknown device gets the server's 401 message.
        ActivationTest.login().put("IMEI", "unknown-device");
        // The stored IMEI was just changed, so this check comes from a device the server does not
        // know. The IMEI is restored right after so the later checks pass.
        dashboard.findViewById(R.id.checkupdate).performClick();
        assertEquals("Device not registered", ActivationTest.message(Backend.waitForAlert()));
        ActivationTest.login().put("IMEI", "0a0a0a0a00000008");

        // No network: the plain message is shown, with a button that closes it.
        ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // The network is restored before the alert is awaited, so the offline branch must be taken
        // during the click itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        dashboard.findViewById(R.id.checkupdate).performClick();
        shadowOf(cm).setActiveNetworkInfo(connected);
        AlertDialog offline = Backend.waitForAlert();
        assertEquals("No Internet Connection. Please Try Again!!!", ActivationTest.message(offline));
        Backend.press(offline, AlertDialog.BUTTON_POSITIVE);
        assertFalse(offline.isShowing());

        // Older data: the data is wiped and the login screen opens.
        ActivationTest.login().put("gdataverson", "24000");
        // A stored data version below the server's 24121 leads to the wipe; afterwards the shade
        // table count is 0.
        dashboard.findViewById(R.id.checkupdate).performClick();
        AlertDialog db = Backend.waitForAlert();
        assertEquals("New shade data is available, please activate again", ActivationTest.message(db));
        Backend.press(db, AlertDialog.BUTTON_POSITIVE);
        Backend.waitForActivity(GdataLoginActivity.class);
        assertEquals(0, new SimpleHelper(dashboard).count());
    }

    @Test
    public void olderAppIsSentToTheStore() throws Exception {
        GdataDashboard dashboard = dashboard("0a0a0a0a00000088");
        // Lowering the installed versionName to 0.9 makes the app older than the server's version,
        // so the alert sends the user to the store page for this package.
        shadowOf(dashboard.getPackageManager()).getInternalMutablePackageInfo(dashboard.getPackageName()).versionName = "0.9";
        dashboard.findViewById(R.id.checkupdate).performClick();
        AlertDialog play = Backend.waitForAlert();
        assertEquals("A new version of the app is available", ActivationTest.message(play));
        Backend.press(play, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.renvivan.mcd", store.getDataString());
        // The price table count is 0 on the store path as well.
        assertEquals(0, new SimpleHelper(dashboard).count_dpl());
    }

    @Test
    public void machineDataFileIsDownloadedThroughDownloadManager() throws Exception {
        GdataDashboard dashboard = dashboard("0a0a0a0a00000009");
        Application app = dashboard.getApplication();
        dashboard.findViewById(R.id.downbtn).performClick();
        Intent open = Backend.waitForActivity(DownloadActivity.class);
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class, open).setup();
        DownloadActivity download = controller.get();

        download.findViewById(R.id.innovaTintBtn).performClick();
        AlertDialog confirm = Backend.waitForAlert();
        assertEquals("Do you want to Download InnovaTint", ActivationTest.message(confirm));
        Backend.press(confirm, AlertDialog.BUTTON_POSITIVE);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The enqueue happens after the confirm is handled, and exactly one request is expected.
        // Its id is then taken from the first row of the download query.
        Backend.waitFor(() -> shadowOf(manager).getRequestCount() == 1);
        long id;
        try (Cursor downloads = manager.query(new DownloadManager.Query())) {
            downloads.moveToFirst();
            id = downloads.getLong(downloads.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        Uri uri = shadowOf(shadowOf(manager).getRequest(id)).getUri();
        assertEquals("api.paintco.example", uri.getHost());
        assertTrue(uri.getPath().endsWith("/data"));
        // TimeService is started once on enqueue and again on completion. nextService passes over
        // any other services started in between.
        assertNotNull(Backend.nextService(TimeService.class));

        // The completion broadcast is sent by hand with the enqueued id, because
        // ShadowDownloadManager performs no real download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloading of data just finished", ShadowToast.getTextOfLatestToast());
        assertNotNull(Backend.nextService(TimeService.class));

        // A machine the server has no file for: its message is shown.
        download.new DownloadClass().execute("Colorlab");
        // DownloadClass is run directly with a machine name the server has no file for, skipping
        // the button and the confirm dialog.
        assertEquals("No data file for Colorlab", ActivationTest.message(Backend.waitForAlert()));
    }
}

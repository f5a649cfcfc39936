/*
 * Drives the login screen through Backend against the server process Backend starts, and checks
 * what activation leaves behind: SMS lines in the server's log, alerts and toasts, shade database
 * counts through SimpleHelper, and the encrypted login preferences. Each test sets its own Android
 * ID with Backend.device before touching the screen. Alerts are awaited with Backend.waitForAlert,
 * because the requests finish while the main looper is being idled.
 */
package com.renvivan.mcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.secureclasses.SimpleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Requesting an OTP, direct activation, activation with the OTP, re-generation. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /**
     * Opens the encrypted "login" preferences with encrypted keys and a key built from GdataApp's
     * value. The name, key and flag must match how the app opened them, or getString here will not
     * find what the app wrote.
     */
    static SecurePreferences login() {
        return new SecurePreferences(GdataApp.getInstance(), "login",
                Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP), true);
    }

    /**
     * Reads the message text of a shown dialog through its Robolectric shadow.
     */
    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void otpRequestSendsSmsOrShowsTheReason() throws Exception {
        Application app = Backend.device("0a0a0a0a00000002");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With the active network cleared, ConnectionDetector reports offline, so the login shows
        // a toast instead of calling the server. The saved NetworkInfo is put back right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        Backend.login("D1002", "9811122233");
        assertEquals("No Internet Connection,Kindly Check", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(connected);

        // The server refuses a mobile number that does not belong to D1002 and answers with an
        // alert.
        Backend.login("D1002", "9000000000");
        assertEquals("Invalid Dealer Code or Mobile Number", message(Backend.waitForAlert()));

        Backend.login("D1002", "9811122233");
        AlertDialog sent = Backend.waitForAlert();
        assertEquals("OTP sent to your registered mobile number", message(sent));
        String sms = Backend.lastSms("9811122233");
        // Characters 35 to 40 of the SMS body hold the six-digit OTP. This is the same layout
        // OfflineJobsTest.receiveSms builds by padding its text to 35 characters.
        assertTrue(sms.substring(35, 41).matches("\\d{6}"));
        // The OTP alert is confirmed before a new login screen is built for the OTP step.
        Backend.press(sent, AlertDialog.BUTTON_POSITIVE);

        // The next start opens in OTP mode with the stored identity; Re-Generate sends a new SMS.
        GdataLoginActivity otpMode = Robolectric.buildActivity(GdataLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, otpMode.findViewById(R.id.otp_layout).getVisibility());
        assertEquals("0000D1002", ((EditText) otpMode.findViewById(R.id.username)).getText().toString());
        assertEquals("Activate App", ((Button) otpMode.findViewById(R.id.login)).getText().toString());
        // sms.log gains one line per SMS, so comparing its size before and after Re-Generate
        // counts the new message.
        int smsBefore = Backend.kept("sms.log").size();
        otpMode.findViewById(R.id.regenerateotp).performClick();
        assertEquals("OTP sent to your registered mobile number", message(Backend.waitForAlert()));
        assertEquals(smsBefore + 1, Backend.kept("sms.log").size());
    }

    @Test
    public void otpActivationLoadsPricesAndShadesThenOpensDashboard() throws Exception {
        Backend.device("0a0a0a0a00000004");
        Backend.login("D1001", "9876543210");
        Backend.press(Backend.waitForAlert(), AlertDialog.BUTTON_POSITIVE);
        GdataLoginActivity otpMode = Robolectric.buildActivity(GdataLoginActivity.class).setup().get();
        String otp = Backend.lastSms("9876543210").substring(35, 41);
        ((EditText) otpMode.findViewById(R.id.otp)).setText(otp.equals("000000") ? "111111" : "000000");
        // The code typed before this click is six digits and always differs from the real OTP: it
        // is 000000, or 111111 when the real OTP is 000000.
        otpMode.findViewById(R.id.login).performClick();
        assertEquals("Invalid OTP", message(Backend.waitForAlert()));

        ((EditText) otpMode.findViewById(R.id.otp)).setText(otp);
        otpMode.findViewById(R.id.login).performClick();
        // The counts below are read only after the dashboard has started, once activation has
        // loaded prices and shades.
        Backend.waitForActivity(GdataDashboard.class);
        SimpleHelper helper = new SimpleHelper(otpMode);
        assertEquals(7, helper.count_dpl());
        assertEquals(5, helper.count_colorant());
        assertEquals(4, helper.count());
        assertEquals(3, helper.count_non_tint());
        assertEquals("24121", login().getString("gdataverson"));
        assertEquals("false", login().getString("empflag"));
    }

    @Test
    public void employeeIsActivatedDirectly() throws Exception {
        Backend.device("0a0a0a0a00000201");
        // The lower-case code is stored upper-case in dealercode, and this employee reaches the
        // dashboard without an OTP step.
        Backend.login("e2001", "9123456780");
        Backend.waitForActivity(GdataDashboard.class);
        assertEquals("true", login().getString("empflag"));
        assertEquals("E2001", login().getString("dealercode"));
        assertEquals(4, new SimpleHelper(GdataApp.getInstance()).count());
    }

    @Test
    public void registeredDeviceIsActivatedDirectly() throws Exception {
        // The server already has this Android ID registered, so D1003 is activated without an OTP.
        Backend.device("f00dfeed00000203");
        Backend.login("D1003", "9822233344");
        Backend.waitForActivity(GdataDashboard.class);
        assertEquals("false", login().getString("empflag"));
        assertEquals(3, new SimpleHelper(GdataApp.getInstance()).count_non_tint());
    }
}

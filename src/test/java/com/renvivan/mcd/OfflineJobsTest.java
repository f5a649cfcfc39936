/*
 * Covers the OTP SMS receipt and the settings screen, neither of which calls the server. SMS
 * messages arrive as SMS_RECEIVED broadcasts built from hand-made GSM PDUs, and ActivationTest and
 * Backend reuse receiveSms and sendSms. A fixed Android ID is set before each test so that screens
 * reading it find a value.
 */
package com.renvivan.mcd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.widget.EditText;

import com.android.internal.telephony.GsmAlphabet;
import com.renvivan.mcd.secureclasses.EditTextPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** What needs no server: the OTP SMS and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender. */
    static byte[] smsPdu(String sender, String body) throws Exception {
        // The PDU is written byte by byte: leading header bytes, the sender address, two zero
        // bytes, a fixed seven-byte field, then the packed text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        byte[] address = GsmAlphabet.stringToGsm7BitPacked(sender);
        // The address length byte is computed from the first byte of the packed sender. For
        // example, a first byte of 9 gives (63 + 3) / 4 = 16 in integer division.
        pdu.write((address[0] * 7 + 3) / 4);
        pdu.write(0xD0);
        // The packed sender is written without its first byte, which only feeds the length above.
        pdu.write(address, 1, address.length - 1);
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[]{0x62, 0x21, 0x21, 0x10, 0x00, 0x00, 0x00}, 0, 7);
        byte[] text = GsmAlphabet.stringToGsm7BitPacked(body);
        // Unlike the sender, the packed body is written whole, including its first byte.
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    static void receiveSms(Application app, String sender, String otp) throws Exception {
        // %-35s pads the greeting to 35 characters, so the OTP starts at character 35, where
        // ActivationTest and Backend read characters 35 to 40.
        sendSms(app, sender, String.format("%-35s%s is your one time password", "Dear dealer, your MCD code:", otp));
    }

    static void sendSms(Application app, String sender, String body) throws Exception {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{smsPdu(sender, body)});
        // The format extra tells the platform to parse the PDU as 3GPP.
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Idling the main looper delivers the broadcast before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void otpSmsFillsTheVisibleLoginScreenOrOpensIt() throws Exception {
        ActivityController<GdataLoginActivity> login = Robolectric.buildActivity(GdataLoginActivity.class).setup();
        EditText otp = login.get().findViewById(R.id.otp);
        // An SMS from another sender leaves the OTP field empty; only AM-SENDER messages fill it.
        receiveSms(app, "AM-OTHER", "111111");
        assertEquals("", otp.getText().toString());
        receiveSms(app, "AM-SENDER", "482913");
        assertEquals("482913", otp.getText().toString());

        // Once the screen is stopped, a new OTP SMS starts a login activity instead. That
        // activity's intent carries the code into the new screen's OTP field.
        login.pause().stop();
        receiveSms(app, "AM-SENDER", "570124");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GdataLoginActivity.class.getName(), opened.getComponent().getClassName());
        GdataLoginActivity second = Robolectric.buildActivity(GdataLoginActivity.class, opened).setup().get();
        assertEquals("570124", ((EditText) second.findViewById(R.id.otp)).getText().toString());
    }

    @Test
    public void settingsStoreTheValueAndShowItAsSummary() {
        SettingPreference settings = Robolectric.buildActivity(SettingPreference.class).setup().get();
        EditTextPreference markup = (EditTextPreference) settings.findPreference("markup_key");
        // Clicking the preference's position on the screen opens its edit dialog, which is then
        // the latest dialog shown.
        settings.getPreferenceScreen().onItemClick(null, null, markup.getOrder(), 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        markup.getEditText().setText("12.5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click is handled through the main looper, so the looper is idled before the
        // summary and the stored value are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("12.5", markup.getSummary().toString());
        assertEquals("12.5", PreferenceManager.getDefaultSharedPreferences(app).getString("markup_key", null));
    }
}

package com.renvivan.mcd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the server's stand-in (stubs/server) once per test JVM as its own process, reads what
 * it kept, and plays the user of the login screen.
 */
final class Backend {

    /**
     * stub.out must be set, or class initialisation fails.
     */
    static final Path OUT = Paths.get(System.getProperty("stub.out"));

    private Backend() {
    }

    static synchronized void start() throws Exception {
        // System properties are shared by every Robolectric sandbox of this JVM.
        if (System.getProperties().get("stub.process") != null) {
            return;
        }
        Files.createDirectories(OUT);
        // Old logs are removed so kept() only sees this run's records.
        for (File old : OUT.toFile().listFiles()) {
            old.delete();
        }
        // Same java and classpath as the tests, so StubServer's class is found.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "stubserver.StubServer",
                System.getProperty("stub.data"), OUT.toString(),
                System.getProperty("stub.keystore"), System.getProperty("stub.password"))
                .redirectErrorStream(true).redirectOutput(OUT.resolve("server.out").toFile()).start();
        // The server stops when its standard input closes, that is when this JVM ends.
        System.getProperties().put("stub.process", server);
        // Allows 60 seconds for the server to accept connections.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Polls until the server accepts on port 443.
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException notYet) {
                // A dead process fails at once with its output instead of waiting out the timeout.
                if (!server.isAlive() || System.currentTimeMillis() > end) {
                    fail("stub server did not start: " + Files.readString(OUT.resolve("server.out")));
                }
                Thread.sleep(100);
            }
        }
    }

    static List<String> kept(String file) throws IOException {
        Path path = OUT.resolve(file);
        // A file the server never wrote reads as an empty list.
        return Files.exists(path) ? Files.readAllLines(path) : new ArrayList<>();
    }

    /** The body of the last SMS the server sent to this mobile number, or null. */
    static String lastSms(String mobile) throws IOException {
        String body = null;
        for (String line : kept("sms.log")) {
            // Lines are "mobile|body"; the last match wins, so a re-sent OTP replaces the first.
            if (line.startsWith(mobile + "|")) {
                body = line.substring(mobile.length() + 1);
            }
        }
        return body;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep lets background threads progress; idle then runs what they posted to the
            // main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static AlertDialog waitForAlert() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a dialog button; the dialog delivers the tap through the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without idling, the click handler would not have run on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next service the app started of the given class, passing over the others. */
    static Intent nextService(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Each started service is consumed from the queue, including those passed over.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(service.getName())) {
                return next;
            }
        }
        return null;
    }

    static Application device(String androidId) throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // The dealer has answered the app's permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** Types the dealer code and mobile on the login screen and taps its button. */
    static GdataLoginActivity login(String dealer, String mobile) {
        // setup drives the activity through create, start and resume.
        GdataLoginActivity login = Robolectric.buildActivity(GdataLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(dealer);
        ((EditText) login.findViewById(R.id.password)).setText(mobile);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Requests an OTP, then activates with it as a dealer does: the OTP is read from the SMS the server sent. */
    static Intent activate(String dealer, String mobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login(dealer, mobile);
        press(waitForAlert(), AlertDialog.BUTTON_POSITIVE);
        // A new login screen opens in OTP mode after the request.
        GdataLoginActivity otpScreen = Robolectric.buildActivity(GdataLoginActivity.class).setup().get();
        // Only this sender fills the OTP field, as OfflineJobsTest shows.
        OfflineJobsTest.sendSms(app, "AM-SENDER", lastSms(mobile));
        otpScreen.findViewById(R.id.login).performClick();
        return waitForActivity(GdataDashboard.class);
    }

    /** Waits until the app starts the given activity, passing over the permission requests. */
    static Intent waitForActivity(Class<?> activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // An array because the lambda can only capture effectively final variables.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component, and other activities, are consumed and skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }
}

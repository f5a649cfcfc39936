/*
 * Sets up the application object and keeps it in a static field so other classes can reach its
 * helpers: reading an HTTP entity into a string, writing gdata.json to private storage, tracking
 * activity visibility, decoding Base64 text, building a device key and wiping stored data.
 * onCreate must run before getInstance or get is used, since the instance and the telephony
 * manager are both set there. clear depends on get, because the key it opens the login store with
 * comes from the device key.
 */
package com.renvivan.mcd.gdataclasses;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.renvivan.mcd.R;
import com.renvivan.mcd.adapter.SecurePreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

public class GdataApp extends Application {

    BufferedReader bufferedReader;
    StringBuilder stringBuilder;
    Context context = this;
    InputStream inputStream;
    InputStreamReader inputStreamReader;
    TelephonyManager telephonyManager;
    SecurePreferences pref;

    private static GdataApp instance;

    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    // this method returns the string value
    public String getASCIIContentFromEntity(HttpEntity entity)
            throws IllegalStateException, IOException {

        // Reads until read() returns 0 or -1, through one 4096-byte buffer.
        InputStream in = entity.getContent();
        StringBuffer out = new StringBuffer();
        int n = 1;
        byte[] b = new byte[4096];

        while (n > 0) {
            n = in.read(b);

            if (n > 0)
                out.append(new String(b, 0, n));
        }
        in.close();

        return out.toString();

    }

    public void mCreateAndSaveFile(String params) {
        try {
            File cacheFolder = getFilesDir();

            File gdataFile = new File(cacheFolder, "gdata.json");

            // Both branches write params to gdata.json in getFilesDir, the folder openFileOutput
            // writes to, replacing any earlier content.
            if (gdataFile.exists()) {
                gdataFile.delete();
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("gdata.json", Context.MODE_PRIVATE));
                outputStreamWriter.write(params);
                outputStreamWriter.close();
            } else {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("gdata.json", Context.MODE_PRIVATE));
                outputStreamWriter.write(params);
                outputStreamWriter.close();
            }
        } catch (IOException e) {
            // A failed write is only logged, so callers get no signal and the file may be missing
            // or partial.
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Set by activityResumed and cleared by activityPaused; it is false until the first resume.
     */
    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Function to convert base64 string value
     *
     * @param value
     * @return converted string value
     */
    public String getVal(String value) {
        // Stays null if UTF-8 decoding throws, so callers get null in that case.
        String convertedValue = null;
        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // is not caught here.
        byte[] convertedbytes = Base64.decode(value, Base64.DEFAULT);

        try {
            convertedValue = new String(convertedbytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return convertedValue;
    }

    public static GdataApp getInstance() {
        return instance;
    }

    /*
      builds the device key from the app name, a stored string and the IMEI (API 23-28) or the Android ID (above 28)
     */
    public String get() {
        String Imeicheck = "";

        String appName = getApplicationContext().getString(getApplicationContext().getApplicationInfo().labelRes);


        // On API 23 to 28 the IMEI is used only if READ_PHONE_STATE is already granted. Otherwise,
        // or on a device without one, it stays "" and the key is built without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            int hasReadPhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                Imeicheck = telephonyManager.getDeviceId();
                if (Imeicheck == null) {
                    Imeicheck = "";
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);

            }
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Imeicheck = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // The key is the app label, then the decoded stored string, then the device id: label
        // "Tint", decoded "k" and id "42" give "Tintk42"; with no id it is just "Tintk".
        String key = getVal(getString(R.string.str));
        return appName.concat(key).concat(Imeicheck);


    }

    public void clear() {

        // Opens the "login" store with the no-wrap Base64 encoding of the device key from get,
        // then clears it.
        new SecurePreferences(getInstance(), "login", Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP), true).clear();


        SharedPreferences pref1 = getApplicationContext().getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // commit writes synchronously, so these preferences are empty before the data folders are
        // deleted.
        pref1.edit().clear().commit();

        clearApplicationData();

    }

    public void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        // The parent of the cache folder is the app's data folder; every entry in it except lib is
        // deleted recursively.
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Deletes children depth first and stops at the first failure, returning false and leaving the
     * remaining entries; a plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    // An Application cannot request permissions, so this does nothing
    private void requestPermissions(String[] permissions, int requestCode) {
    }


}

/*
 * Registers the device for the app and then activates it with a one-time password (OTP). onCreate
 * reads a device identifier and checks for root. On a rooted device it wipes the app's data
 * directory. Otherwise it sets the screen up from two flags in "MyPrefsFile": with flag1 set the
 * OTP field is shown, and with both flag1 and hastabLoggedIn set it goes straight to the
 * dashboard. onClick starts LoginClass in the first phase, which sends the dealer code, encoded
 * mobile number and identifier. In the OTP phase it starts OTPClass with the entered code.
 * LoginClass saves the credentials in the "login" SecurePreferences and, by response code, sets
 * flag1 or opens GdataDashboard.
 */
package com.renvivan.mcd;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.connectiondetector.ConnectionDetector;
import com.renvivan.mcd.gdataclasses.Config;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.gdataclasses.Generate_OTP;
import com.renvivan.mcd.secureclasses.SimpleHelper;
import com.renvivan.mcd.servicess.MyScheduleReceiver;
import com.renvivan.mcd.servicess.RetrofitService;
import com.renvivan.mcd.utils.FontHelper;

import java.io.ByteArrayInputStream;
import java.io.File;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GdataLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Set from the trimmed input in onClick just before LoginClass runs, and read by its
     * background thread.
     */
    String MobileNoStr = "";
    String DealerCodeStr = "";
    /**
     * Created in onCreate or in onRequestPermissionsResult; LoginClass writes dealercode,
     * mobnumber, IMEI, gcmflag and empflag into it.
     */
    SecurePreferences preferences;
    final Context context = this;
    Button login_btn, regenrateOtp;
    JSONArray array;
    JSONObject jsonObjMain;
    TelephonyManager telephonyManager;
    /**
     * Values sent through publishProgress to pick the progress dialog's text; doInBackground
     * publishes ACTIVATING and SMSRECEIVING.
     */
    private static final int REGISTERING = 1;
    private static final int ACTIVATING = 2;
    private static final int SMSRECEIVING = 3;
    private static final String TAG = "TAG_GdataLoginActivity";
    TextView textView;
    static long started;
    /**
     * True once an OTP has been requested; it switches the login button from requesting an OTP to
     * submitting one.
     */
    boolean flag1;
    EditText otpnumber, username, phnnumber;
    LinearLayout otp_layout;
    Button regenBtn;
    /**
     * Points to the activity only between onResume and onPause, and is null otherwise.
     */
    public static GdataLoginActivity gdataloginActivity;
    public DatabaseUtils.InsertHelper mInsert, mInsert1, mInsert2;
    SimpleHelper mHelper;
    /**
     * Holds ANDROID_ID or the telephony device ID, depending on API level and permission, and is
     * sent with the login request.
     */
    String IMEI = "";
    int REQUEST_READ_PHONE_STATE = 1;
    int REQUEST_READ_CONTACTS = 1;
    /**
     * Filled from "RESPONSE MESSAGE" on a 200 reply and shown in the dialog when the result is
     * "1".
     */
    String message;
    int REQUEST_READ_MESSAGE = 1;
    int REQUEST_ACCESS_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gdata_login);

        mHelper = new SimpleHelper(this);
        View v = findViewById(R.id.root_prddetails);
        String sonerifontname = "fonts/soneri_type_-_accordaltbold-webfont.ttf";
        FontHelper.applyFont(context, v, sonerifontname);

        try {
            // ANDROID_ID is read first, so IMEI keeps it when the branches below throw or the
            // permission is missing.
            IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // On API 23 to 28 the telephony ID needs READ_PHONE_STATE at run time. Above 28
            // ANDROID_ID is used. Below 23 the permission is granted at install, so getDeviceId is
            // called directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (ContextCompat.checkSelfPermission(GdataLoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(GdataLoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(GdataLoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_PHONE_STATE);

                }
                // requestPermissions returns at once, so on a first launch this check still sees
                // the old state and IMEI stays ANDROID_ID until onRequestPermissionsResult runs.
                if (ContextCompat.checkSelfPermission(GdataLoginActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    IMEI = telephonyManager.getDeviceId();
                }

            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else
                IMEI = telephonyManager.getDeviceId();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isRooted()) {

            // SQLCipher's native libraries must be loaded before any encrypted database is opened,
            // so this runs before anything below that may touch the local tables.
            SQLiteDatabase.loadLibs(this);

            // An "otp" extra in the launching intent pre-fills the OTP field; the same view is
            // looked up again just below.
            String response = getIntent().getStringExtra("otp");
            if (response != null) {
                otpnumber = (EditText) findViewById(R.id.otp);
                otpnumber.setText(response);
            }
            username = (EditText) findViewById(R.id.username);
            phnnumber = (EditText) findViewById(R.id.password);
            otp_layout = (LinearLayout) findViewById(R.id.otp_layout);
            otpnumber = (EditText) findViewById(R.id.otp);
            regenrateOtp = (Button) findViewById(R.id.regenerateotp);
            // The store is named "login" and its key argument is GdataApp's get() value in Base64.
            // onRequestPermissionsResult builds it with the same arguments.
            preferences = new SecurePreferences(GdataApp.getInstance(), "login",
                    Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP), true);
            login_btn = (Button) findViewById(R.id.login);
            final SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            boolean hasLoggedIn = settings.getBoolean("hastabLoggedIn", false);
            flag1 = settings.getBoolean("flag1", false);
            if (flag1) {
                try {
                    otp_layout.setVisibility(View.VISIBLE);
                    username.setText(preferences.getString("dealercode"));
                    phnnumber.setText(preferences.getString("mobnumber"));
                    // IMEI is replaced with the value saved when the OTP was requested.
                    IMEI = preferences.getString("IMEI");
                    login_btn.setText("Activate App");
                    SpannableString content = new SpannableString("Re-Generate OTP");
                    // The span covers characters 0 to 15, the whole of "Re-Generate OTP" (15
                    // characters).
                    content.setSpan(new UnderlineSpan(), 0, 15, 0);
                    regenBtn = (Button) findViewById(R.id.regenerateotp);
                    regenBtn.setText(content);

                    regenBtn.setOnClickListener(this);
                } catch (Exception e) {
                    Log.e(TAG, "Exception" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                findViewById(R.id.login).setOnClickListener(this);
            }
            // Unless this branch leaves for the dashboard, the else branch attaches the login
            // listener, so in the OTP phase the login button is wired here too.
            if (flag1 && hasLoggedIn) {

                Intent in = new Intent(GdataLoginActivity.this, GdataDashboard.class);

                startActivity(in);

                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                finish();
            } else {

                findViewById(R.id.login).setOnClickListener(this);
            }

        } else {

            // A rooted device loses every entry under the app's data directory except "lib". The
            // dialog's button then closes the activity.
            clearApplicationData(GdataLoginActivity.this);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GdataLoginActivity.this);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setTitle("Message...");
            alertDialogBuilder.setMessage("Your Android Phone is Rooted.. You cannot install this application. Please unRoot your device");
            alertDialogBuilder.setInverseBackgroundForced(true);
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();

                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        // Reached in both the rooted and the normal branch, including when the activity has just
        // been finished.
        startService(new Intent(GdataLoginActivity.this, MyScheduleReceiver.class));

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // REQUEST_READ_PHONE_STATE is 1, like the other request codes. Results of any request
        // using 1 land here, and only grantResults[0] is checked. A cancelled request has none.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
                    IMEI = telephonyManager.getDeviceId();
                else {
                    IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                // A device without an ID, such as a Wi-Fi-only tablet, falls back to ANDROID_ID as
                // onCreate does; asking again would only repeat the granted request.
                if (IMEI == null || IMEI.isEmpty()) {
                    IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


                }
                // The preferences object is rebuilt with the same arguments as in onCreate once
                // the permission is granted.
                preferences = new SecurePreferences(GdataApp.getInstance(), "login",
                        Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP), true);
            }
        }
    }

    /**
     * Only checks whether a file named "su" exists in one of the listed directories.
     */
    private static boolean isRooted() {
        return findBinary("su");
    }

    /**
     * Returns true when context or permissions is null, or the list is empty; otherwise it returns
     * false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stops at the first directory that holds the file, e.g. "/system/xbin/su", and returns true.
     */
    private static boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public void onClick(View v) {
        Button loginButton = (Button) findViewById(R.id.login);
        Button regenerateotputton = (Button) findViewById(R.id.regenerateotp);

        switch (v.getId()) {
            case R.id.login:

                loginButton.setClickable(true);
                String userNameStr;
                String phNoStr;
                // On API 23 and above this only asks for the permissions, and the request's result
                // arrives later, so this click goes on with the current IMEI. Below 23 the device
                // ID is read here.
                if (IMEI != null) {
                    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(GdataLoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(GdataLoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(GdataLoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_PHONE_STATE);
                        }

                    } else {
                        IMEI = telephonyManager.getDeviceId();
                    }
                }
                userNameStr = username.getText().toString();
                phNoStr = phnnumber.getText().toString();

                // Both values are trimmed, so a field holding only spaces counts as empty.
                if (userNameStr.trim().equals("")
                        || phNoStr.trim().equals("")) {
                    Toast.makeText(getApplicationContext(),
                            "UserName/phone number cannot be empty",
                            Toast.LENGTH_SHORT).show();
                } else {

                    // get Internet status
                    Boolean isInternetPresent = new ConnectionDetector(
                            getApplicationContext())
                            .isConnectingToInternet();

                    if (isInternetPresent) {
                        // In the OTP phase the entered code goes to OTPClass, and the dealer code
                        // and mobile fields are not resent.
                        if (flag1) {
                            String otpnumberEditText = otpnumber.getText().toString();
                            new OTPClass(GdataLoginActivity.this).execute(otpnumberEditText);
                        } else {
                            // The values are trimmed here, as they were for the emptiness check
                            // above.
                            DealerCodeStr = username.getText().toString().trim();

                            MobileNoStr = phnnumber.getText().toString().trim();

                            new LoginClass().execute();

                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "No Internet Connection,Kindly Check",
                                Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.regenerateotp:
                regenerateotputton.setClickable(true);

                String username1 = username.getText().toString();
                String phnnumber1 = phnnumber.getText().toString();
                // This check compares the text untrimmed, so it rejects only fields that are fully
                // empty.
                if (username1.equals("") || phnnumber1.equals("")) {
                    Toast.makeText(getApplicationContext(),
                            "UserName/phone number cannot be empty",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // get Internet status
                    Boolean isInternetPresent = new ConnectionDetector(
                            getApplicationContext())
                            .isConnectingToInternet();

                    if (isInternetPresent) {
                        // Regenerating reuses LoginClass, sending the same request as the first
                        // phase to get a new OTP.
                        DealerCodeStr = username.getText().toString().trim();

                        MobileNoStr = phnnumber.getText().toString().trim();
                        new LoginClass().execute();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "No Internet Connection,Kindly Check",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The parent of the cache directory is the app's data directory. Every child there except
     * "lib" is deleted recursively.
     */
    public void clearApplicationData(Context context) {
        File cacheDirectory = context.getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                    Log.i(TAG, "**************** File /data/data/APP_PACKAGE/" + fileName + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Deletes children depth-first and returns false at the first one that fails. A plain file
     * skips the loop and is deleted directly.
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

    /**
     * Opens the system uninstall prompt for "package:" plus the name. A null name does nothing,
     * and any exception is only printed.
     */
    public void uninstallApplication(String packageName) {

        try {
            if (packageName != null) {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


        gdataloginActivity = this;


        GdataApp.activityResumed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        gdataloginActivity = null;
        GdataApp.activityPaused();
    }

    /**
     * Requests an OTP for the entered dealer code and mobile number. The result string it returns
     * picks what onPostExecute does.
     */
    private class LoginClass extends AsyncTask<Void, Integer, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(GdataLoginActivity.this, "Please Wait..",
                    "Authenticating...");
        }

        @Override
        protected String doInBackground(Void... value) {

            String DealerCodeStr1, userMobStr;

            DealerCodeStr1 = DealerCodeStr;
            userMobStr = MobileNoStr;

            // The dealer code gets a "0000" prefix unless it already has one: "1234" becomes
            // "00001234", and "00001234" stays as it is.
            if (!DealerCodeStr.startsWith("0000")) {
                DealerCodeStr1 = "0000" + DealerCodeStr;
            }

            // The mobile number is sent as Base64 without line breaks: "9876543210" becomes
            // "OTg3NjU0MzIxMA==".
            String finaluserpwd = Base64.encodeToString(userMobStr.getBytes(), Base64.NO_WRAP);
            final String finaluserpwd1 = DealerCodeStr1.trim();
            final String encrypteduserpwd = finaluserpwd.trim();

            // The app's version name goes with the request, or "NA" if the package lookup fails.
            String VersionCode1 = "";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                VersionCode1 = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                VersionCode1 = "NA";
            }
            retrofit2.Call<ResponseBody> call = new RetrofitService().getRetrofitService("https://api.paintco.example/v1/").generateOTP(VersionCode1, new Generate_OTP(finaluserpwd1, encrypteduserpwd, IMEI));
            String Response = "";
            try {
                JSONObject jsonObject1 = null;
                // execute() is a blocking call, which is why it runs here in doInBackground. The
                // body or the error body is then read as text.
                Response<ResponseBody> response = call.execute();
                Log.v("LoginTest", "" + response.code());
                String dataResponse = "";
                if (response.isSuccessful()) {
                    dataResponse = response.body().string();
                } else {
                    dataResponse = response.errorBody().string();

                }
                Log.v("LoginTest", dataResponse);
                int responseStatus = response.code();
                Log.e(TAG, "LoginTest" + response.code());
                // On a 200 reply the result is the "SUCCESS" field, and the credentials are saved
                // for the OTP phase.
                if (responseStatus == Config.RES_200) {
                    publishProgress(SMSRECEIVING);
                    jsonObject1 = new JSONObject(dataResponse);
                    message = jsonObject1.getString("RESPONSE MESSAGE");
                    Response = jsonObject1.getString("SUCCESS");

                    preferences.put("dealercode", finaluserpwd1);
                    preferences.put("mobnumber", userMobStr);
                    preferences.put("IMEI", String.valueOf(IMEI));
                } else if (responseStatus == Config.RES_201 || responseStatus == Config.RES_203) {
                    publishProgress(ACTIVATING);
                    preferences.put("dealercode", finaluserpwd1);
                    preferences.put("mobnumber", userMobStr);
                    preferences.put("IMEI", String.valueOf(IMEI));
                    new OTPClass(GdataLoginActivity.this).Loaddpldata(new ByteArrayInputStream(dataResponse.getBytes()));
                    Response = String.valueOf(responseStatus);
                } else {
                    // 401 uses the server's "RESPONSE MESSAGE", 500 uses a fixed text, and any
                    // other code is put into the message.
                    if (responseStatus == Config.RES_401) {
                        jsonObject1 = new JSONObject(dataResponse);
                        Response = jsonObject1.getString("RESPONSE MESSAGE");
                    } else if (responseStatus == Config.RES_500) {
                        Response = "Internal Server Error , Check with Administrator";
                    } else {
                        Response = Response + "Unknown Error Check with Administrator. Error Code " + responseStatus;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Response = "Unknown Error Check with Administrator. Error Code " + e.getMessage();
            }

            return Response;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] holds the code passed to publishProgress; an unknown code leaves the
            // message unchanged.
            switch (values[0]) {
                case REGISTERING:
                    progressDialog.setMessage("Registering the device...");
                    break;

                case ACTIVATING:
                    progressDialog.setMessage("Activating Gdata...");
                    break;
                case SMSRECEIVING:
                    progressDialog.setMessage("Sending One-Time-Password to Registered phone number");
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is closed before any branch opens a dialog or another screen.
            progressDialog.cancel();

            // "1" sets flag1 and gcmflag. Pressing OK finishes the activity, so the next launch
            // shows the OTP field.
            if (result.equals("1")) {
                AlertDialog alertDialog1 = new AlertDialog.Builder(GdataLoginActivity.this).create();
                alertDialog1.setTitle("Message!!!");
                alertDialog1.setMessage(message);
                alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog1.show();
                preferences.put("gcmflag", "flag");
                final SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                final SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("flag1",true);
                editor.commit();
            } else if (result.equals("201")) {
                // 201 opens the dashboard only when all three local tables have at least one row
                // after Loaddpldata; otherwise a toast is shown and the screen stays.
                if (mHelper.count_dpl() > 0 && mHelper.count_colorant() > 0 && mHelper.count() > 0) {
                    SharedPreferences settings1 = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = settings1.edit();
                    editor1.putBoolean("flag1", true);
                    editor1.putBoolean("hastabLoggedIn", true);
                    editor1.commit();

                    Intent showDashboard = new Intent(GdataLoginActivity.this, GdataDashboard.class);
                    // empflag is "true" here and "false" for 203. dealercode is overwritten with
                    // the raw username in upper case, so "ab12" replaces "0000ab12" with "AB12".
                    preferences.put("empflag", "true");
                    String usernameStr = username.getText().toString().toUpperCase();
                    preferences.put("dealercode", usernameStr);
                    preferences.put("gcmflag", "flag");
                    startActivity(showDashboard);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                } else {
                    Toast.makeText(GdataLoginActivity.this, "GDATA not Available. Please Contact Administrator...", Toast.LENGTH_SHORT).show();
                }
            } else if (result.equals("203")) {
                // 203 sets both flags and opens the dashboard without checking the table counts.
                SharedPreferences settings1 = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = settings1.edit();
                editor1.putBoolean("flag1", true);
                editor1.putBoolean("hastabLoggedIn", true);
                editor1.commit();
                Intent showDashboard = new Intent(GdataLoginActivity.this, GdataDashboard.class);
                preferences.put("empflag", "false");
                preferences.put("gcmflag", "flag");
                startActivity(showDashboard);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            } else {
                // Any other result, such as an error text, is shown as the message, and OK only
                // closes the dialog.
                AlertDialog alertDialog1 = new AlertDialog.Builder(GdataLoginActivity.this).create();
                alertDialog1.setTitle("Message!!!");
                alertDialog1.setMessage(result);
                alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog1.show();
            }
            // Runs after every branch, including those that have just finished the activity.
            Button loginBtn = (Button) findViewById(R.id.login);
            loginBtn.setClickable(true);
        }
    }

}

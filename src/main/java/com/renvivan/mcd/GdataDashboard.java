/*
 * Serves as a dashboard. It displays the stored data version, hides the download button when
 * "empflag" is "true", opens the splash, download and non-tint screens from buttons, and asks
 * before exiting. At creation it stores the Firebase token under FCM_TOKEN. When no registration
 * ID is saved for the current versionCode, or gcmflag is "false", registerInBackground posts that
 * token with dealer code and IMEI and records the result. If a certain other package is installed,
 * storage permissions are granted and its export file exists, a repeating alarm starts
 * HistorySyncService. The update button runs CheckAppUpdate, and sendAlert turns plain text or a
 * JSON status reply into a dialog, some of whose buttons wipe cache, preferences and the database.
 */
package com.renvivan.mcd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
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
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.connectiondetector.ConnectionDetector;
import com.renvivan.mcd.gdataclasses.Config;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.secureclasses.SimpleHelper;
import com.renvivan.mcd.servicess.HistorySyncService;
import com.renvivan.mcd.servicess.RetrofitApiCalls;
import com.renvivan.mcd.servicess.RetrofitService;
import com.renvivan.mcd.utils.FontHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GdataDashboard extends Activity {
	private Button startActbtn, downloadActbtn, checkupdatebtn, nonTintbtn;
	TextView mDisplay, gdataversionDisplay;
	GoogleCloudMessaging gcm;
	SharedPreferences prefs;
	AtomicInteger msgId = new AtomicInteger();
	String regid;
	final Context context = this;
	SecurePreferences pref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_gdata_dashboard);

		FontHelper.applyFont(context, findViewById(R.id.rootdashboard), "fonts/soneri_type_-_accordaltbold-webfont.ttf");

		gdataversionDisplay = (TextView)findViewById(R.id.gdataversionid);	
		startActbtn= (Button)findViewById(R.id.starSplashbtn);
		checkupdatebtn= (Button)findViewById(R.id.checkupdate);
		downloadActbtn=(Button)findViewById(R.id.downbtn);
		nonTintbtn=(Button)findViewById(R.id.nonTint);
		nonTintbtn.setVisibility(View.INVISIBLE);
		/** IMEI NUMBER THROUGH SHARED PREFERENCES **/
		pref = new SecurePreferences(getApplicationContext(), "login", Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP), true);

		// The token arrives asynchronously and is saved under FCM_TOKEN, which
		// registerInBackground later reads; nothing else here waits for this callback.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
					String deviceToken;
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						deviceToken = instanceIdResult.getToken();
						pref.put("FCM_TOKEN", deviceToken);
					}
				});

		String v;
		// A missing version shows as "NA", appended after whatever text the label already has.
		if(pref.getString("gdataverson")!=null){
			v=pref.getString("gdataverson");
		}else{
			v="NA";
		}

		gdataversionDisplay.append(v);

		// Check device for Play Services APK.
		if (checkPlayServices()) {
			regid = getRegistrationId(context);
			if (regid.isEmpty()) {
				registerInBackground();
			}else{
				String gcmflagvalue	= pref.getString("gcmflag");
				if (gcmflagvalue.equals("false")) {
					registerInBackground();
				}
			}
		} else {
			Log.i("GCMDemo", "No valid Google Play Services APK found.");
		}

		// DO INITIALIZE BUTTONS AT THIS POINTS
		if(pref.getString("empflag").equals("true")){
			downloadActbtn.setVisibility(View.GONE);
		}else{
			downloadActbtn.setVisibility(View.VISIBLE);
		}

		// Everything in this block depends on the given package being installed; appInstalledOrNot
		// reports false for any lookup failure.
		if(appInstalledOrNot("com.corob.touchandtint")){

			int hasReadPermission = ContextCompat.checkSelfPermission(GdataDashboard.this, Manifest.permission.READ_PHONE_STATE);
			ArrayList<String> list = new ArrayList<String>();

			// If phone state or storage write access is missing, all three permissions are
			// requested at once with request code 1; the request is asynchronous, so the checks
			// just below still see the state from before the user answers.
			if (!(hasReadPermission == PackageManager.PERMISSION_GRANTED)
					|| ContextCompat.checkSelfPermission(GdataDashboard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				list.add(Manifest.permission.READ_PHONE_STATE);
				list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				int result=1;
				ActivityCompat.requestPermissions(GdataDashboard.this,list.toArray(new String[list.size()]), result);
			}

			int hasStoragewritePermission = ContextCompat.checkSelfPermission(GdataDashboard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int hasStorageReadPermission = ContextCompat.checkSelfPermission(GdataDashboard.this, Manifest.permission.READ_EXTERNAL_STORAGE);

			// The sync alarm is considered only when both storage permissions are already granted.
			if (hasStoragewritePermission == PackageManager.PERMISSION_GRANTED && 
					hasStorageReadPermission == PackageManager.PERMISSION_GRANTED) {

				File f = new File("/storage/emulated/0/Android/data/com.corob.touchandtint/data/sync/export/analytics.xlsx");
				// The alarm is set only if this export file exists at the moment the dashboard is
				// created.
				if(f.exists()) {
					Log.d("MY_GDATA_ANDROID", "File found");
					AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
					// PendingIntent.FLAG_IMMUTABLE exists from API 23, so 0 is used on older
					// versions.
					final int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
					Intent intent1 = new Intent(context,HistorySyncService.class);
					// Request code 0 with FLAG_CANCEL_CURRENT makes this PendingIntent replace any
					// earlier matching one for HistorySyncService.
					final PendingIntent pIntent = PendingIntent.getService(context, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT | immutable);
					final long frequency= 1 * 1000; //Time to repeat, in millis
					final long start = System.currentTimeMillis();
					Log.d("MY_GDATA_ANDROID", "Start service use repeat alarm. ");
					try{
						am.cancel(pIntent); //AlarmManager 'frees' the Pintent
						Log.e("MY_GDATA_ANDROID", "AlarmManager canceled 2. ");
					}catch(Exception e){
						Log.e("MY_GDATA_ANDROID", "AlarmManager update was not canceled. " + e.toString());
					}
					// RTC alarms do not wake the device; the first is due at the current time and
					// later ones every frequency milliseconds.
					am.setRepeating(AlarmManager.RTC, start, frequency, pIntent);
				}else {
					Log.d("MY_GDATA_ANDROID", "File not found");
				}

			}
		}

		startActbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** Proceed Button **/
				Intent in = new Intent(GdataDashboard.this, SplashScreen.class);
				startActivity(in);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		downloadActbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** Download button **/
				Intent in = new Intent(GdataDashboard.this, DownloadActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		nonTintbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(GdataDashboard.this, NonTintableShadesActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		checkupdatebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without connectivity a plain-text alert is shown; with it, the app's version
				// name and the stored data version ("0" when absent) are passed to CheckAppUpdate,
				// unless the version name is "NA".
				ConnectionDetector cd = new ConnectionDetector(GdataDashboard.this);
				if(cd.isConnectingToInternet()) {
					try {
						String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
						if(versionName.equals("NA")) {
							sendAlert("Sorry, Temporarily Current Version not Available , Try Later!!!");
						}
						else {
							String gdataVersion;
							if(pref.getString("gdataverson")!=null){
								gdataVersion=pref.getString("gdataverson");
							}else{
								gdataVersion="0";
							}
							new CheckAppUpdate(GdataDashboard.this).execute(versionName,gdataVersion);
						}
					} 
					catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				else {
					sendAlert("No Internet Connection. Please Try Again!!!");
				}
			} 
		});
	}
	@Override
	public void onBackPressed() {
		// Back opens a Yes/No dialog; only Yes finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(GdataDashboard.this);
		builder.setCancelable(true);
		builder.setTitle("Message!");
		builder.setMessage("Do you want to Exit");
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */

	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.isEmpty()) {
			Log.i("GCMDemo", "Registration not found.");
			return "";
		}

		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("GCMDemo", "App version changed.");
			return "";
		}
		return registrationId;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Play Services is checked again on each resume, which may show the error dialog or finish
		// the activity.
		checkPlayServices();
	}
	/**
	 * Returns true only for ConnectionResult.SUCCESS; a user-recoverable error shows the
	 * resolution dialog, any other error finishes the activity, and both of those return false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// The request code the error dialog reports back through onActivityResult.
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,Config.PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("GCMDemo", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}
	/**
	 * Looks the package up by name; any exception, not only NameNotFoundException, is reported as
	 * not installed.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (Exception e) {
			app_installed = false;
		}
		return app_installed ;
	} 
	/**
	 * The registration ID and its versionCode live in the plain "GdataLoginActivity" preferences,
	 * apart from the secure store held in pref.
	 */
	private  SharedPreferences getGCMPreferences(Context context) {
		// The registration ID is persisted in shared preferences.
		return getSharedPreferences("GdataLoginActivity",Context.MODE_PRIVATE);
	}
	/**
	 * Returns this app's versionCode; failing to find the app's own package becomes a
	 * RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Sends the stored FCM token to the backend asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// regid is reread from FCM_TOKEN on the background thread, then sent and saved
				// whatever the outcome of sending; gcmflag alone records whether the backend
				// accepted it.
				regid=pref.getString("FCM_TOKEN");
				String msg = "Device registered, registration ID=" + regid;
				sendRegistrationIdToBackend(regid);
				// Persist the regID - no need to register again.
				storeRegistrationId(context, regid);
				return msg;
			}
			/**
			 * Sends the registration ID to the backend and records the outcome in "gcmflag".
			 */
			private void sendRegistrationIdToBackend(String regid) {
				// The JSON body carries REGID, DEALERCODE and IMEI; a JSONException while building
				// it is only logged, and the partly filled object is still sent.
				JSONObject jsonRootObject = new JSONObject();
				String complete_URL ="https://api.vendor.example/v1/";
				try {
					// Reads the token again, for the field and for the JSON.
					if(regid == null){
						GdataDashboard.this.regid=pref.getString("FCM_TOKEN");
						regid = GdataDashboard.this.regid;
					}
					jsonRootObject.put("REGID", regid);
					jsonRootObject.put("DEALERCODE",pref.getString("dealercode"));
					jsonRootObject.put("IMEI",pref.getString("IMEI"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				RetrofitApiCalls retrofitApiCalls= new RetrofitService().getRetrofitService(complete_URL);
				try {
					// Executed synchronously, which this method can do because it runs inside
					// doInBackground.
					Call<ResponseBody> userCall=
							retrofitApiCalls.GCMSendService(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRootObject.toString()));
					Response<ResponseBody> retrofitResponse  = userCall.execute();
					Log.v("ApiTest", "" + retrofitResponse.code());

					int code = retrofitResponse.code();

					// Any non-200 reply or network exception sets gcmflag "false", so the next
					// launch retries.
					if (code == Config.RES_200) {
						pref.put("gcmflag","true");
					} else {
						pref.put("gcmflag","false");
					}
				} catch (Exception authEx) {
					pref.put("gcmflag","false");
				}
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);
	}
	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param regId registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i("GCMDemo", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		// commit writes synchronously; the only caller here runs inside doInBackground.
		editor.commit();
	}

	/**
	 * Dailog for displaying message for up-to date-app..
	 **/
	@SuppressLint("NewApi") 
	public void sendAlert(String errmsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(GdataDashboard.this);
		builder.setCancelable(true);
		builder.setTitle("Message!!!");
		builder.setInverseBackgroundForced(true);
		JSONObject jobj = new JSONObject();
		try {
			jobj = new JSONObject(errmsg);
			if(jobj.getString("STATUS").equals("ERROR")) {
				builder.setMessage(jobj.getString("MESSAGE"));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}else if(jobj.getString("STATUS").equals("PLAY")) {
				builder.setMessage(jobj.getString("MESSAGE"));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						try {
							// PLAY wipes the cache, the MyPrefsFile preferences and the database,
							// only logging errors, then opens this app's Play Store page.
							trimCache(getApplicationContext());
							SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
							settings.edit().clear().commit();
							new SimpleHelper(getApplicationContext()).deleteDatabase();
						} catch (Exception e) {
							e.printStackTrace();
						}
						String appPackageName = getPackageName(); 
						Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
						startActivity(rateIntent);
					}
				});
			}else if(jobj.getString("STATUS").equals("DB")) {
				builder.setMessage(jobj.getString("MESSAGE"));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// DB does the same wipe and then opens GdataLoginActivity instead of the
						// store page; this activity is not finished and stays behind it.
						try {
							trimCache( getApplicationContext());
							SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
							settings.edit().clear().commit();
							new SimpleHelper(getApplicationContext()).deleteDatabase();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent in = new Intent(getApplicationContext(),GdataLoginActivity.class);
						startActivity(in);              
					}
				});
			}else if(jobj.getString("STATUS").equals("UPDATED")) {
				builder.setMessage(jobj.getString("MESSAGE"));
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		} catch (JSONException e) {
			// A plain text message is shown as it is.
			builder.setMessage(errmsg);
			builder.setPositiveButton("OK", null);
		}
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * DATA CLEANING THE CACHE OF THE DEVICE.
	 **/
	public static void trimCache(Context context) {
		// Deletes the cache directory and everything in it; any exception is only logged.
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes depth-first and stops at the first failure, returning false; a directory is deleted
	 * only after all its children, since File.delete fails on a non-empty directory. A null or
	 * nonexistent path returns false.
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
			return dir.delete();
		} else if (dir != null && dir.isFile()) {
			return dir.delete();
		} else {
			return false;
		}
	}
}

package com.renvivan.mcd.gdataclasses;

import com.renvivan.mcd.R;

public interface Config {

    /**
     * Endpoint paths are built as API_NAME + "?" + FETCH_API + action name, to be appended to
     * API_BASE_URL.
     */
    String FETCH_API = "fetchapi=";

    String API_BASE_URL = "https://api.tintdesk.example/v1/";

    String API_NAME = "mcd";

    String QUERY_STRING = "?";

    String GDATA_DPL_MPL = API_NAME + QUERY_STRING + FETCH_API + "Gdata_Second";

    String SYNC_HISTORY = API_NAME + QUERY_STRING + FETCH_API + "HistorySync";

    String CHECK_UPDATE = API_NAME + QUERY_STRING + FETCH_API + "CheckUpdate";

    String DOWNLOAD_FILES = API_NAME + QUERY_STRING + FETCH_API + "download";

    String GENERATE_OTP = API_NAME + QUERY_STRING + FETCH_API + "GenerateOTP";

    /**
     * Unlike the other endpoints, this one already holds the full base URL, so it must not be
     * prefixed with API_BASE_URL again.
     */
    String FAVORITE = "https://api.tintdesk.example/v1/" + API_NAME + QUERY_STRING + FETCH_API +"UpdateFavourites";

    String GCM_SEND_SERVICE = API_NAME + QUERY_STRING + FETCH_API +"RegisterDevice";

    String UPDATE_FAVOURITE = API_NAME + QUERY_STRING + FETCH_API +"UpdateFavourites";

    /**
     * Four hours in milliseconds: 4 * 60 * 60 * 1000 = 14,400,000. The int product fits, then
     * widens to long.
     */
    long NOTIFY_INTERVAL = 4 * 60 * 60 * 1000;

    String HISTORY_FILE_PATH = "/storage/emulated/0/Android/data/com.corob.touchandtint/data/sync/export/analytics.xlsx";

    int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    String TAG = "GCMDemo";

    String EXTRA_MESSAGE = "message";

    String SENDER_ID = "YOUR_GCM_SENDER_ID";

    String MSG_SENDER = "AM-ASIANP";            // sender id of msg on mobile

    String PROPERTY_REG_ID = "registration_id";

    String PROPERTY_APP_VERSION = "appVersion";

    int RES_200 = 200;
    int RES_201 = 201;
    int RES_203 = 203;
    int RES_500 = 500;
    int RES_401 = 401;
    /**
     * Evaluated when the interface is first used, so GdataApp.onCreate must already have set the
     * instance, or getInstance() returns null here.
     */
    String KEY = GdataApp.getInstance().getVal(GdataApp.getInstance().getString(R.string.mystring));

    /**
     * Assign the TRANSFORMATION to the value of AES/CBC/PKCS5Padding
     */
    String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Assign the key_transformation to the value of AES/ECB/PKCS5Padding
     */
    String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Assigns the Secret_key_HASH_TRANSFORMATION to the value of SHA-256
     * This is the hashing method used for generating the secret key
     * That can used for encryption and decryption
     */
    String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256";

    /**
     * Assigns the CHARSET to the value of UTF-8
     */
    String CHARSET = "UTF-8";

    /**
     * Assigns the TOUCH_AND_TINT to the value of com.corob.touchandtint
     */
    String TOUCH_AND_TINT = "com.corob.touchandtint";

    String PREFS_NAME = "MyPrefsFile";

    String TAG_MYGDATA = "MY_GDATA_ANDROID";
}

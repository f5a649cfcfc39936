package com.renvivan.mcd.servicess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class HistorySyncService extends Service {
    private static final String TAG_BOOT_EXECUTE_SERVICE = "BOOT_BROADCAST_SERVICE";
    public HistorySyncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void onCreate()
    {
        super.onCreate();
        Log.d(TAG_BOOT_EXECUTE_SERVICE, "RunAfterBootService onCreate() method.");
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        HistoryAPICall historyAPICall= new HistoryAPICall();
        // Nothing is done when this exported file is absent, and the service stops either way.
        final File file = new File("/storage/emulated/0/Android/data/com.corob.touchandtint/data/sync/export/analytics.xlsx");
        if(file.exists()) {
            Log.d(TAG_BOOT_EXECUTE_SERVICE, "File found");
            // This reads the workbook on the main thread. Only the upload itself is asynchronous.
            historyAPICall.retrofitSyncHistory(getApplicationContext(),file);
        }
        else {
            Log.d(TAG_BOOT_EXECUTE_SERVICE, "File not found");
        }

        Log.d(TAG_BOOT_EXECUTE_SERVICE, "RunAfterBootService onStartCommand() method.");
        // The upload goes on in Retrofit's own thread, so the service stops once it is sent.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);

    }

    public void onDestroy()
    {
        super.onDestroy();
    }
}

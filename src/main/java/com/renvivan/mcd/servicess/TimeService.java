package com.renvivan.mcd.servicess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when a data file download is enqueued or finished; it has no work of its own and stops.
 */
public class TimeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops only when no newer start request has arrived since this one.
        stopSelf(startId);
        // The service is not recreated if the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

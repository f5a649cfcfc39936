package com.renvivan.mcd.servicess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives MyScheduleReceiver's daily alarm and starts the favourites upload.
 */
public class MyStartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This only starts the service; the upload itself runs in UploadService.
        context.startService(new Intent(context, UploadService.class));
    }
}

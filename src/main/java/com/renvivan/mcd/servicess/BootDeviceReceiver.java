/*
 * Starts the history upload cycle after the device boots. On BOOT_COMPLETED it sets a repeating
 * alarm that launches HistorySyncService right away and then every five minutes. Other broadcast
 * actions are only logged.
 */
package com.renvivan.mcd.servicess;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class BootDeviceReceiver extends BroadcastReceiver {
    private static final String TAG_BOOT_BROADCAST_RECEIVER = "BOOT_BROADCAST_RECEIVER";
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        Log.d(TAG_BOOT_BROADCAST_RECEIVER, action);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)){

        startServiceByAlarm(context);

        }
    }
    private void startServiceDirectly(Context context)
    {
        try {
            while(true)
            {
                Log.d(TAG_BOOT_BROADCAST_RECEIVER, "BootDeviceReceiver onReceive start service directly.");
                Intent myIntent = new Intent(context, HistorySyncService.class);
                context.startService(myIntent);
                Thread.sleep(10000);
            }
        }catch (InterruptedException ex)
        {
            Log.e(TAG_BOOT_BROADCAST_RECEIVER, ex.getMessage(),ex);
        }

    }
    private void startServiceByAlarm(Context context)
    {
        AlarmManager m_alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent m_sintent = new Intent(context, HistorySyncService.class);

        PendingIntent m_pendingIntent;
        // FLAG_IMMUTABLE is added from Android M on. FLAG_CANCEL_CURRENT replaces any earlier
        // pending intent for the same service and request code 0.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            m_pendingIntent = PendingIntent.getService(context, 0, m_sintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            m_pendingIntent = PendingIntent.getService(context, 0, m_sintent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The trigger time is the current time, so the first run is due at once.
        long m_alarmtime=System.currentTimeMillis();

        // The interval is 1000 * 60 * 5 = 300,000 ms. RTC alarms do not wake a sleeping device, so
        // a run that falls due during sleep waits until the device wakes.
        Log.d(TAG_BOOT_BROADCAST_RECEIVER, "Start service use repeat alarm. ");
        try {
            // Clearing any alarm already set with a matching intent keeps a repeated boot
            // broadcast from stacking a second schedule. A failure here is only logged, and
            // scheduling goes on.
            m_alarmMgr.cancel(m_pendingIntent);
            Log.e(TAG_BOOT_BROADCAST_RECEIVER, "AlarmManager canceled 2. ");
        }catch (Exception ex)
        {
            Log.e(TAG_BOOT_BROADCAST_RECEIVER, "AlarmManager update was not canceled. " + ex.toString());
        }
        // every 5 minutes
        m_alarmMgr.setRepeating(AlarmManager.RTC, m_alarmtime,
                1000 * 60 * 5, m_pendingIntent);
    }
}

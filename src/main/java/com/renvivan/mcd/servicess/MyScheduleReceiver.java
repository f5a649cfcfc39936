/*
 * Schedules a daily broadcast to MyStartServiceReceiver through an inexact, device-waking alarm,
 * each time an intent reaches this service.
 */
package com.renvivan.mcd.servicess;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class MyScheduleReceiver extends IntentService {

    public MyScheduleReceiver() {
        // The empty string is only the name given to the worker thread.
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AlarmManager m_alarmMgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);

        Intent m_sintent = new Intent(this, MyStartServiceReceiver.class);

        PendingIntent m_pendingIntent;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            m_pendingIntent = PendingIntent.getBroadcast(this, 0, m_sintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            m_pendingIntent = PendingIntent.getBroadcast(this, 0, m_sintent, PendingIntent.FLAG_CANCEL_CURRENT);

        //once a day
        long m_alarmtime = 24 * 60 * 60 * 1000L;
        // RTC_WAKEUP reads the trigger argument as wall-clock milliseconds since the epoch. So
        // 86,400,000 (one day) names a moment long past, the first broadcast is due at once, and
        // it then recurs about every 24 hours.
        m_alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, m_alarmtime, m_alarmtime, m_pendingIntent);
    }

}

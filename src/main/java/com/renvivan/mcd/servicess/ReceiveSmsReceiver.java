/*
 * Pulls a one-time password out of incoming SMS from the sender AM-SENDER and puts it on the login
 * screen. If the login activity is showing, the code goes straight into its otp field. Otherwise
 * the activity is started with the code as an extra.
 */
package com.renvivan.mcd.servicess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.EditText;

import com.renvivan.mcd.GdataLoginActivity;
import com.renvivan.mcd.R;
import com.renvivan.mcd.gdataclasses.GdataApp;

public class ReceiveSmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        SmsMessage[] message;
        String strMessage = "", messageFrom = null;

        if (bundle != null) {
            // Each PDU in the pdus extra is one part of the message. Only parts from AM-SENDER are
            // appended, each after a " :\r\n" prefix.
            Object[] pdu = (Object[]) bundle.get("pdus");
            message = new SmsMessage[pdu.length];

            for (int i = 0; i < pdu.length; i++) {
                message[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);
                if ("AM-SENDER".equals(message[i].getOriginatingAddress())) {
                    messageFrom = message[i].getOriginatingAddress();
                    strMessage += " :\r\n";
                    strMessage += message[i].getMessageBody().toString();
                    strMessage += "\n";
                }
            }
            // The four-character prefix moves index 39 to offset 35 of the first matching body, so
            // the code is the six characters at body offsets 35 to 40. The length check of at
            // least 45 keeps substring(39, 45) in range.
            if (messageFrom != null && messageFrom.equals("AM-SENDER") && strMessage.length() >= 45) {
                // the OTP sits at a fixed position in the message text
                String otp = strMessage.substring(39, 45);
                if (GdataLoginActivity.gdataloginActivity != null && GdataApp.isActivityVisible()) {
                    EditText otpTxtView = (EditText) GdataLoginActivity.gdataloginActivity.findViewById(R.id.otp);
                    otpTxtView.setText(otp);
                } else {
                    // A receiver's context has no activity task, so FLAG_ACTIVITY_NEW_TASK is
                    // needed to start the activity from here.
                    Intent loginactivity = new Intent(context, GdataLoginActivity.class);
                    loginactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginactivity.putExtra("otp", otp);
                    context.startActivity(loginactivity);
                }
            }
        }
    }
}

/*
 * Builds a non-cancelable spinner progress dialog tied to a GdataDashboard activity and later
 * dismisses it. createProgressDialog must be called before closeProgressDialog, because the dialog
 * field is only assigned there. The returned dialog is not shown by this class, so the caller
 * shows it. closeProgressDialog also builds an alert with an OK button that dismisses it.
 */
package com.renvivan.mcd.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.renvivan.mcd.GdataDashboard;
import com.renvivan.mcd.adapter.SecurePreferences;

public class customProgressDialog
{
    private ProgressDialog progressDialog;
    private final GdataDashboard activity;
    SecurePreferences preference;

    public customProgressDialog(GdataDashboard sMain)
    {
        this.activity = sMain;
    }


    public ProgressDialog createProgressDialog(String message)
    {
        // While the activity is finishing, no dialog is created, and the field keeps its previous
        // value, which may be null.
        if (!activity.isFinishing())
        {
            Log.d("CSv", "reaching");

            progressDialog = new ProgressDialog(activity);

            // Setting Dialog Title
            progressDialog.setTitle("Please Wait");
            // Setting Dialog Message
            progressDialog.setMessage("Checking for Gdata App Update...");
            // Not cancelable, so the back key does not dismiss it.
            progressDialog.setCancelable(false);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        else
        {
            Log.d("CSv", "reachingnot");
        }
        return progressDialog;
    }

    public void closeProgressDialog()
    {
        if (!activity.isFinishing())
        {
            progressDialog.dismiss();
        }
        else
        {
            progressDialog.dismiss();
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Message!!!");
        alertDialog.setInverseBackgroundForced(true);
        alertDialog.setMessage("MESSAGE");

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

    }

}

package com.renvivan.mcd.secureclasses;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This class is used as custom EditTextPreference
 * whose summary always shows the current text.
 */

public class EditTextPreference extends android.preference.EditTextPreference {

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // The summary is refreshed once the dialog closes, so the new text shows without reopening
        // the screen.
        setSummary(getSummary());
    }

    @Override
    public CharSequence getSummary() {
        return getText();
    }
}

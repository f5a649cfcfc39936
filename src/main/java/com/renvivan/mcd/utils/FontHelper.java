package com.renvivan.mcd.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontHelper {

    /**
     * Sets the asset font on every TextView under root. A null root, as before a layout is set,
     * changes nothing.
     */
    public static void applyFont(Context context, View root, String assetPath) {
        if (root == null) {
            return;
        }
        // createFromAsset throws when the asset path does not exist.
        applyFont(root, Typeface.createFromAsset(context.getAssets(), assetPath));
    }

    private static void applyFont(View view, Typeface typeface) {
        // Recurses through the whole tree; subclasses such as EditText and Button get the font
        // too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }
}

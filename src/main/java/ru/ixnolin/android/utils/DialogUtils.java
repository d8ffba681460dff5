/*
 * Shows a plain alert with one OK button that dismisses it; a null or empty message is shown as an
 * empty string.
 */
package ru.ixnolin.android.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import ixnolin.android.R;

public class DialogUtils {
    
    public static void showAlert(Context context, String message) {
        String msg = TextUtils.isEmpty(message) ? "" : message;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
}

/*
 * Builds and shows a three-button rating dialog on the given activity. Only the positive and
 * negative buttons touch preferences, and the positive one also opens the app's store page.
 */
package rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import calvora.hinditoenglishtranslator.R;

/**
 * The "rate this app" dialog. Rate now and No thanks set "dontshowagain" in the "apprater"
 * preferences, which stops MainActivity's launch counting; Later only closes the dialog.
 */
public class RateDialog {
    public static void show(Activity activity, Bundle savedInstanceState) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // The flag is written before the store is opened, so it stays set even if
                    // neither link can be opened.
                    stopPrompts(activity);
                    String id = activity.getPackageName();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                    } catch (ActivityNotFoundException e) {
                        // When no app handles market: links, the same page is opened as a web
                        // address instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                    }
                })
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_no, (dialog, which) -> stopPrompts(activity))
                .show();
    }

    private static void stopPrompts(Activity activity) {
        // apply writes to disk in the background, but the value is visible in memory at once.
        activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putBoolean("dontshowagain", true).apply();
    }
}

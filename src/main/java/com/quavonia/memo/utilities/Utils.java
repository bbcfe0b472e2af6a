package com.quavonia.memo.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.quavonia.memo.R;
import com.google.android.gms.ads.AdSize;

public class Utils {
    /**
     * Height in dp of a standard banner.
     */
    private static final int BANNER_HEIGHT_DP = 50;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * A banner as wide as the screen.
     */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AdSize((int) (metrics.widthPixels / metrics.density), BANNER_HEIGHT_DP);
    }

    /**
     * Opens a share chooser with the title as subject and the content as text.
     */
    public static void sendNote(Context context, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_send)));
    }
}

package unnamed;

import zzf.wallpaper.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The drawer's outward actions: feedback by e-mail, rating the app in the store, and sharing it.
 */
public class ActionHelper {

    /**
     * Opens a mail to the feedback address, with the app's name in the subject.
     */
    public static void openFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject, activity.getString(R.string.app_name)));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_apps)));
    }

    /**
     * Opens this app's page in the store.
     */
    public static void rateApp(Activity activity) {
        AppUtils.openStore(activity, activity.getPackageName());
    }

    /**
     * Sends a text with the app's store link to an app the user picks.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_share)));
    }
}

/*
 * Shows a tappable row for each of two apps, named by package, only when that app is installed;
 * other rows are hidden with GONE. Each visible row gets its icon and label through AppUtils. A
 * tap passes the package and the label shown on the row to the ApkServiceStarter made in onCreate,
 * which launches the app and starts the listener service.
 */
package unnamed;

import zzf.wallpaper.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AppLinkFragment extends BaseFragment {

    /**
     * Created in onCreate and used only inside the click listeners, so it must exist before the
     * first tap.
     */
    private ApkServiceStarter apkLauncher;
    /**
     * Holds the label of the last installed app found; when both apps are installed, the second
     * block overwrites the first one's label.
     */
    private String lastAppLabel = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_link;
    }

    @Override
    protected void bindViews(View rootView) {
        // 抖音
        final View dyLayout = rootView.findViewById(R.id.dylayout);
        final TextView dylabel = rootView.findViewById(R.id.dylabel);
        ImageView dyImage = rootView.findViewById(R.id.dyImage);

        // The same package string is used for the check, the icon, the label and the tap, so all
        // four refer to one app.
        if (AppUtils.isAppInstalled(activity, "com.ss.android.ugc.aweme")) {
            dyLayout.setVisibility(View.VISIBLE);
            dyImage.setImageDrawable(AppUtils.getAppIcon(activity, "com.ss.android.ugc.aweme"));
            CharSequence dyAppLabel = AppUtils.getAppLabel(activity, "com.ss.android.ugc.aweme");

            if (dyAppLabel != null) {
                this.lastAppLabel = dyAppLabel.toString();
            }
            // TextView.setText accepts null and shows empty text, so a missing label gives a blank
            // row and an empty string on tap.
            dylabel.setText(dyAppLabel);

            dyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // apkLauncher is read when the row is tapped, not when the listener is made,
                    // so it only has to be set before any tap.
                    apkLauncher.startApkService("com.ss.android.ugc.aweme", dylabel.getText().toString());
                }
            });
        } else {
            dyLayout.setVisibility(View.GONE);
        }

        // 快手
        final View kslayout = rootView.findViewById(R.id.kslayout);
        TextView ksLabel = rootView.findViewById(R.id.ksLabel);
        ImageView ksImage = rootView.findViewById(R.id.ksImage);

        if (AppUtils.isAppInstalled(activity, "com.smile.gifmaker")) {
            kslayout.setVisibility(View.VISIBLE);
            ksImage.setImageDrawable(AppUtils.getAppIcon(activity, "com.smile.gifmaker"));
            CharSequence ksAppLabel = AppUtils.getAppLabel(activity, "com.smile.gifmaker");
            if (ksAppLabel != null) {
                this.lastAppLabel = ksAppLabel.toString();
            }
            ksLabel.setText(ksAppLabel);

            kslayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ksLabel is captured as an effectively final local, like dylabel above, and
                    // the tap sends whatever text the row shows.
                    apkLauncher.startApkService("com.smile.gifmaker", ksLabel.getText().toString());
                }
            });
        } else {
            kslayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so that the activity reference from the base class is
        // available to the starter.
        this.apkLauncher = new ApkServiceStarter(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

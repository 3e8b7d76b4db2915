package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;

/**
 * Puts the drawer's banner in place and keeps it following the ads on/off events.
 */
public class AdHelper {

    /**
     * True once the banner has an ad and its container is in the drawer.
     */
    public static boolean isReady(BannerAdView banner, DrawerConfig config) {
        return banner.isLoaded() && config.getDrawerLayout().findViewById(config.getContainerId()) != null;
    }

    /**
     * Puts the banner into the drawer's ad slot.
     */
    public static void attachBanner(Activity activity, BannerAdView banner, DrawerConfig config) {
        ViewGroup slot = config.getDrawerLayout().findViewById(config.getAdRootId());
        slot.addView(banner.getView());
    }

    /**
     * While the navigation view is on screen the banner receives AdRemovedEvent over EventBus.
     */
    public static void attachNavigationView(NavigationView navigationView, final BannerAdView banner) {
        navigationView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(banner)) {
                    EventBus.getDefault().register(banner);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(banner);
            }
        });
        if (navigationView.isAttachedToWindow()) {
            EventBus.getDefault().register(banner);
        }
    }
}

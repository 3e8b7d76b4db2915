package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A banner and the container it sits in: the container (the ancestor with the container id) is
 * shown when an ad loads and hidden when loading fails or the ads are removed.
 */
public class BannerAdView {
    private final AdView adView;
    private int containerId;
    private boolean loaded;

    BannerAdView(AdView adView) {
        this.adView = adView;
    }

    public View getView() {
        return adView;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        if (!AdManager.enabled) {
            showContainer(false);
            return;
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                showContainer(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.log("banner onAdFailedToLoad errorCode" + errorCode);
                loaded = false;
                showContainer(false);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Ads bought off hide the banner; ads coming back load a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAdRemovedEvent(AdRemovedEvent event) {
        if (event.removed) {
            loaded = false;
            showContainer(false);
        } else if (!loaded) {
            load();
        }
    }

    private void showContainer(boolean show) {
        ViewParent parent = adView.getParent();
        while (parent instanceof View) {
            View view = (View) parent;
            if (view.getId() == containerId) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
                return;
            }
            parent = view.getParent();
        }
    }
}

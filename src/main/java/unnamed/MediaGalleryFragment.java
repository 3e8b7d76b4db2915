/*
 * Shows media items in a two-column grid and mixes native ads into it as full-width rows. Each
 * change to the view model's media list is copied into mediaList and handed to MediaAdapter, which
 * replaces its items with it; a new batch of roughly one ad per six items is then requested.
 * Loaded ads collect in adList and are inserted into the adapter in one pass once the loader stops
 * loading, whether the last ad succeeded or failed. AdRemovedEvent hides or shows the banner
 * container and takes the inserted ads out, reloading them when ads are back on. Tapping a media
 * cell opens VideoTrimFragment at that item's index among the media alone.
 */
package unnamed;

import zzf.wallpaper.R;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.data.Media;

public class MediaGalleryFragment extends BaseFragment
{
    /**
     * Fragment's copy of the latest media list from the view model; its size also sets how many
     * ads are requested.
     */
    private List<Media> mediaList;
    RecyclerView recyclerView;
    private MediaAdapter adapter;

    /**
     * Ads delivered by the current load; filled by the loader callbacks, passed to the adapter for
     * insert and removal, and cleared before each new load.
     */
    private List<UnifiedNativeAd> adList = new ArrayList<>();
    private AdLoader adLoader;
    private View adContainer;

    @Override
    protected void bindViews(View view)
    {
        recyclerView = view.findViewById(R.id.media_recycler_view);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        // ads take the whole row
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position)
            {
                // Ad rows (view type 1) fill both columns and media cells take one. The lookup
                // reads the adapter at layout time, so the adapter must exist before the grid lays
                // out.
                if (adapter.getItemViewType(position) == 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);
        // The banner view is kept so handleEvent can hide or show it later.
        adContainer = AdManager.createAdView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // mediaList and the adapter are built here, so the observer below and bindViews both have
        // them.
        mediaList = new ArrayList<>();
        adapter = new MediaAdapter(activity);
        ViewModelProvider vmp = new ViewModelProvider(activity);
        MediaViewModel2 mediaViewModel = vmp.get(MediaViewModel2.class);
        // With the fragment as lifecycle owner, updates arrive only while it is active; each
        // emission rebuilds the adapter contents.
        mediaViewModel.getMediaList().observe(this, new Observer<List<Media>>() {
            @Override
            public void onChanged(List<Media> list)
            {
                updateMedia(list);
            }

            public void updateMedia(List<Media> list)
            {
                Logger.log("onChanged(Lis");

                mediaList.clear();
                mediaList.addAll(list);

                refreshAds();
            }
        });
    }

    /**
     * Order matters: setMedia drops the old ads along with the old media, then a batch sized for
     * the new list is requested. For example, 13 items give 13/6+1 = 3 ads, and an empty list
     * still asks for 1. The ads arrive later through the loader callbacks.
     */
    private void refreshAds() {
        adapter.setMedia(mediaList);
        loadNativeAds(mediaList.size() / 6 + 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ads off: the banner is hidden and every inserted native ad leaves the grid. Ads on: the
     * banner is shown, any stale ads are taken out, and a fresh batch sized by mediaList is
     * loaded.
     */
    @Override
    protected void handleEvent(AdRemovedEvent event) {
        Logger.log("one --handleBuyRemoveAdEvent");
        if (event.removed) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
            adapter.removeAds(adList);
            adList.clear();
        } else {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
            adapter.removeAds(adList);
            adList.clear();
            loadNativeAds(mediaList.size() / 6 + 1);
        }
    }

    /**
     * Returns at once while AdManager.enabled is false. Otherwise it builds a loader for up to
     * adCount ads and starts it; the results come back through the two callbacks below.
     */
    private void loadNativeAds(int adCount) {
        Logger.log("one --loadNativeAds");
        if (!AdManager.enabled) {
            return;
        }
        adList.clear();
        adLoader = new AdLoader.Builder(activity, activity.getString(R.string.large_native_ad_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd)
                    {
                        // Ads can be switched off while a load is in flight; results that arrive
                        // late are then dropped.
                        if (!AdManager.enabled) {
                            return;
                        }

                        adList.add(nativeAd);
                        Logger.log("onUnifiedNativeAdLoaded");
                        // isLoading turns false only after the request's last ad, so insertAds
                        // runs once per load with every collected ad.
                        if (!adLoader.isLoading()) {
                            adapter.insertAds(adList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        Logger.log("onAdFailedToLoad errorCode" + errorCode);

                        if (!AdManager.enabled) {
                            return;
                        }
                        // A failure can also end the request, so any ads that loaded before it are
                        // still inserted here.
                        if (!adLoader.isLoading()) {
                            adapter.insertAds(adList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), adCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_gallery;
    }

    /**
     * items holds both Media and UnifiedNativeAd objects; the view type is decided by the runtime class.
     */
    static class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Mixed list of Media and UnifiedNativeAd in display order; indexes here are adapter
         * positions.
         */
        private final List<Object> items;
        private Activity activity;

        public MediaAdapter(Activity activity)
        {
            this.activity = activity;
            items = new ArrayList<>();
        }

        /**
         * Removal is by object, so only the ad instances inserted earlier are dropped and the
         * media keep their order.
         */
        public void removeAds(List<UnifiedNativeAd> adList) {
            for (UnifiedNativeAd ad : adList) {
                items.remove(ad);
            }
            notifyDataSetChanged();
        }

        // spreads the ads evenly between the media items
        public void insertAds(List<UnifiedNativeAd> adList)
        {
            // No ads means nothing to insert, and it also keeps the division below from using
            // zero.
            if (adList.size() <= 0) {
                return;
            }
            // Example: 10 media and 3 ads give step 10/3+1 = 4, so ads go in at 0, 4 and 8, and
            // each insert shifts later items down by one. This method does not notify; its callers
            // call notifyDataSetChanged.
            int step = items.size() / adList.size() + 1;
            int position = 0;
            for (UnifiedNativeAd ad : adList) {
                items.add(position, ad);
                position += step;
            }
        }

        public void setMedia(List<Media> list)
        {
            // The old media and ads are cleared first, so a reload does not repeat the items; the
            // caller loads a fresh batch of ads.
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position)
        {
            if (items.get(position) instanceof UnifiedNativeAd) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            // View type 1 means an ad.
            if (viewType != 1) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_item, viewGroup, false);
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Cells are sized from the screen: width a little under half so two fit per row,
                // height the screen height divided by 3.2.
                params.height = (int) (Dimens.screenHeight / 3.2);
                params.width = (int) (Dimens.screenWidth / 2.1);
                itemView.setLayoutParams(params);
                return new MediaHolder(itemView);
            } else {
                View adLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_consent_ad, viewGroup, false);
                ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                // Ad rows take the full screen width, matching the two-column span from the
                // lookup.
                params.width = Dimens.screenWidth;
                adLayout.setLayoutParams(params);
                return new NativeAdViewHolder(adLayout);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            if (getItemViewType(position) != 1) {
                MediaHolder mediaHolder = (MediaHolder) holder;
                Media media = (Media) items.get(position);
                mediaHolder.media = media;

                // The thumbnail loads from the media's file path through Glide; the label shows
                // the duration as formatted by TimeFormatter.
                Glide.with(activity).load(Uri.fromFile(new File(media.getPath()))).into(mediaHolder.thumbnail);
                mediaHolder.titleText.setText(TimeFormatter.formatMillis(media.getDuration()));
                // The adapter position is captured at bind time; openPreview turns it into the video's index.
                mediaHolder.itemView.setOnClickListener(view -> openPreview(position, view));
            } else {
                NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
                NativeAdViewHolder.bind(nativeAd, adHolder.getAdView());
            }
        }

        private void openPreview(int position, View view)
        {
            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            // The position counts the ad rows before it; VideoTrimFragment wants the index in the video list.
            int index = 0;
            // Example: with items [ad, m0, m1, ad, m2], position 4 has two Media before it, so
            // index is 2, m2's place in the media list.
            for (Object item : items.subList(0, position)) {
                if (item instanceof Media) index++;
            }
            VideoTrimFragment fragment = new VideoTrimFragment(index);
            // The trim fragment is added over the container and put on the back stack, so Back
            // returns to this grid.
            transaction.addToBackStack("oneVideoPreviewFragment");
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        public class MediaHolder extends RecyclerView.ViewHolder
        {
            public final View itemView;
            public ImageView thumbnail;
            public TextView titleText;
            /**
             * Set on each bind, so the holder records which item it currently shows.
             */
            public Media media;

            public MediaHolder(View view)
            {
                super(view);
                itemView = view;
                thumbnail = view.findViewById(R.id.thumbnail);
                titleText = view.findViewById(R.id.titleText);
            }
        }
    }

}

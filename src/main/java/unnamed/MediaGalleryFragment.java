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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.data.Media;

/**
 * Two-column grid of media items, with native ads mixed in that each take a full row.
 */
public class MediaGalleryFragment extends BaseFragment
{
    private List<Media> mediaList;
    RecyclerView recyclerView;
    private MediaAdapter adapter;

    private List<aoj> adList = new ArrayList<>();
    private anj adLoader;
    private View adContainer;

    @Override
    protected void initViews(View view)
    {
        recyclerView = view.findViewById(R.id.media_recycler_view);
        GridLayoutManager glm = new GridLayoutManager(u(), 2);
        // ads take the whole row
        glm.a(new GridLayoutManager.c() {
            @Override
            public int a(int position)
            {
                // View type 1 is an ad, which spans both columns.
                if (adapter.a(position) == 1) {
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
        adContainer = AdManager.createAdContainer(view);
    }

    @Override
    public void b(Bundle savedInstanceState)
    {
        super.b(savedInstanceState);
        mediaList = new ArrayList<>();
        adapter = new MediaAdapter(activity);
        kz vmp = new kz(activity);
        MediaViewModel2 mediaViewModel = vmp.a(MediaViewModel2.class);
        // Each update replaces mediaList and then refreshes the adapter and the ads.
        mediaViewModel.getMediaList().a(this, new kr() {
            @Override
            public void onChanged(Object o)
            {
                updateMedia((List<Media>) o);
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

    private void refreshAds() {
        adapter.setMedia(mediaList);
        // One ad is requested per 6 media items plus one, so 13 items request 3 ads.
        loadNativeAds(mediaList.size() / 6 + 1);
        adapter.d();
    }

    @Override
    public void N() {
        super.N();
    }

    /**
     * When ads are removed, the container is hidden and every ad is taken out of the adapter.
     * Otherwise the old ads are dropped and a fresh batch is loaded.
     */
    @Override
    protected void handleBuyRemoveAdEvent(AdRemovedEvent event) {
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

    private void loadNativeAds(int adCount) {
        Logger.log("one --loadNativeAds");
        if (!AdManager.enabled) {
            return;
        }
        // Each load starts from an empty list, so the ads inserted are only the ones from this
        // request.
        adList.clear();
        adLoader = new anj.a(activity, activity.getString(R.string.large_native_ad_unit_id))
                .a(new aoj.a() {
                    @Override
                    public void a(aoj nativeAd)
                    {
                        if (!AdManager.enabled) {
                            return;
                        }

                        adList.add(nativeAd);
                        Logger.log("onUnifiedNativeAdLoaded");
                        // Ads are added to the adapter only once the loader reports it is no
                        // longer loading. A failed request does the same, so whatever did arrive
                        // still gets shown.
                        if (!adLoader.a()) {
                            adapter.insertAds(adList);
                            adapter.d();
                        }
                    }
                })
                .a(new ani() {
                    @Override
                    public void a(int i)
                    {
                        Logger.log("onAdFailedToLoad errorCode" + i);

                        if (!AdManager.enabled) {
                            return;
                        }
                        if (!adLoader.a()) {
                            adapter.insertAds(adList);
                            adapter.d();
                        }
                    }
                })
                .a();
        adLoader.a(new ank.a().a(), adCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_gallery;
    }

    /**
     * items holds both Media and aoj objects; the view type is decided by the runtime class.
     */
    static class MediaAdapter extends RecyclerView.a<RecyclerView.w>
    {
        private final List<Object> items;
        private Activity activity;

        public MediaAdapter(Activity activity)
        {
            this.activity = activity;
            items = new ArrayList<>();
        }

        /**
         * Uses equals-based removal, so only the exact ad instances passed in are taken out.
         */
        public void removeAds(List<aoj> adList) {
            for (aoj ad : adList) {
                items.remove(ad);
            }
            d();
        }

        // spreads the ads evenly between the media items
        public void insertAds(List<aoj> adList)
        {
            // An empty list returns early, which also avoids dividing by zero below.
            if (adList.size() <= 0) {
                return;
            }
            // With 12 items and 3 ads, step is 5, so the ads go in at 0, 5 and 10. Each insertion
            // shifts the later items, so the spacing counts earlier ads as well.
            int step = items.size() / adList.size() + 1;
            int position = 0;
            for (aoj ad : adList) {
                items.add(position, ad);
                position += step;
            }
        }

        public void setMedia(List<Media> list)
        {
            // This appends and never clears, so the caller must remove old media first or the
            // items will repeat.
            items.addAll(list);
            d();
        }

        @Override
        public int a(int position)
        {
            if (items.get(position) instanceof aoj) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.w a(ViewGroup viewGroup, int position)
        {
            // Here the parameter is the view type, not a position; 1 means an ad.
            if (position != 1) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_item, viewGroup, false);
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Media cells are sized from the screen: one third of the height, and just under
                // half the width so two fit side by side.
                params.height = (int) (Dimens.screenHeight / 3.2);
                params.width = (int) (Dimens.screenWidth / 2.1);
                itemView.setLayoutParams(params);
                return new MediaHolder(itemView);
            } else {
                View adLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_consent_ad, viewGroup, false);
                ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                params.width = Dimens.screenWidth;
                adLayout.setLayoutParams(params);
                return new NativeAdViewHolder(adLayout);
            }
        }

        @Override
        public void a(RecyclerView.w holder, int position)
        {
            if (a(position) != 1) {
                MediaHolder mediaHolder = (MediaHolder) holder;
                Media media = (Media) items.get(position);
                mediaHolder.media = media;

                rw.a(activity).a(Uri.fromFile(new File(media.getPath()))).a(mediaHolder.thumbnail);
                mediaHolder.titleText.setText(TimeFormatter.formatMillis(media.getDuration()));
                // The adapter position is captured at bind time and passed to VideoTrimFragment.
                mediaHolder.itemView.setOnClickListener(view -> openPreview(position, view));
            } else {
                NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
                aoj nativeAd = (aoj) items.get(position);
                NativeAdViewHolder.bind(nativeAd, adHolder.getAdView());
            }
        }

        private void openPreview(int position, View view)
        {
            jr transaction = ((AppCompatActivity) activity).n().a();
            VideoTrimFragment fragment = new VideoTrimFragment(position);
            transaction.a("oneVideoPreviewFragment");
            transaction.a(R.id.fragment_container, fragment);
            transaction.b();
        }

        @Override
        public int a()
        {
            return items.size();
        }

        public class MediaHolder extends RecyclerView.w
        {
            public final View itemView;
            public ImageView thumbnail;
            public TextView titleText;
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

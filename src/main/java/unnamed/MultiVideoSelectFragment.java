/*
 * Shows a two-column grid of video media loaded from MediaViewModel2, with native ads placed
 * between the items as full-width rows. Tapping a clip toggles it in selectedMedia, and a
 * drag-reorderable strip below shows that selection in order. Both adapters read the same
 * selectedMedia list, so each change to it is followed by a refresh of both. Preview passes a copy
 * of the selection to VideoPreviewFragment2 and then clears it. Export and cache each run their
 * work on a background thread and report back on the button's label.
 */
package unnamed;

import zzf.wallpaper.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zzf.wallpaper.data.Media;

public class MultiVideoSelectFragment extends BaseFragment {

    // region Variables

    // Properties
    private List<Media> mediaList;

    // Adapters
    private MediaGridAdapter mediaAdapter;
    private SelectedMediaAdapter selectedAdapter;
    /**
     * The ads from the latest load. The grid's items hold these same objects, so removeAds can
     * find them by equality before this list is cleared.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Kept in a field so the load callbacks can ask isLoading() whether the whole batch has
     * finished.
     */
    private AdLoader adLoader;

    // UI
    private View adView;
    private TextView previewButton;
    private RecyclerView selectedRecycler;
    private RecyclerView gridRecycler;
    private View emptyView;
    /**
     * The ordered selection. selectedAdapter holds this same list object, and the grid reads it to
     * draw check marks.
     */
    private ArrayList<Media> selectedMedia;
    // endregion

    // region Methods
    // Life Cycle
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multi_video_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mediaList = new ArrayList<>();
        // The grid adapter is created here, before bindViews attaches it to the RecyclerView.
        mediaAdapter = new MediaGridAdapter(activity);

        MediaViewModel2 mediaViewModel = new ViewModelProvider(activity).get(MediaViewModel2.class);
        // The observer is tied to this fragment's lifecycle, and each list it receives replaces
        // mediaList.
        mediaViewModel.getMediaList().observe(this, items -> onMediaLoaded(items));
    }

    private void onMediaLoaded(List<Media> items) {

        // Store the media items
        mediaList.clear();
        // mediaList was cleared just above, so a repeated emission replaces the previous contents
        // instead of adding to them.
        mediaList.addAll(items);
        refreshMediaAdapter();
    }

    private void refreshMediaAdapter() {

        // addMedia replaces the adapter's own list (media and ads), which is not shared with
        // mediaList; the ads are loaded afresh below.
        mediaAdapter.addMedia(mediaList);
        // One ad per six media items, plus one, using integer division. For example, 13 items
        // gives 13 / 6 + 1 = 3 ads, and an empty list still asks for 1.
        int adCount = mediaList.size() / 6 + 1;
        loadNativeAds(adCount);
        // At this point the grid shows only media. Ads are inserted later, when the load callbacks
        // report that the batch has finished.
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    protected void bindViews(View view) {
        emptyView = view.findViewById(R.id.empty);

        // Setup image grid
        gridRecycler = view.findViewById(R.id.gridRecycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        // Ads take the full row, media items take one column
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Native ads take both columns and media take one, so two thumbnails share a row
                // and each ad gets a row of its own.
                return (mediaAdapter.getItemViewType(position) == MediaGridAdapter.CONTENT_TYPE_APP_INSTALL) ? 2 : 1;
            }
        });
        gridRecycler.setLayoutManager(gridLayoutManager);
        gridRecycler.setAdapter(mediaAdapter);
        gridRecycler.setLayoutManager(gridLayoutManager);
        gridRecycler.setAdapter(mediaAdapter);

        // Setup selected list
        setupSelectedList(view);

        previewButton = view.findViewById(R.id.preview);
        previewButton.setOnClickListener(view1 -> openPreview(view1));
        // The banner is kept so handleEvent can hide or show it; handleEvent checks it for null
        // first.
        this.adView = AdManager.createAdView(view);
        setupExportButton(view);
        setupCacheButton(view);

    }

    private void openPreview(View v) {
        // The copy is taken before the clear below, so the preview still receives the clips after
        // selectedMedia is emptied.
        ArrayList<Media> copy = new ArrayList<>(selectedMedia);
        if (copy.isEmpty()) {
            Toast.makeText(activity, R.string.select_video_hint, Toast.LENGTH_SHORT).show();
        } else {
            // Clear selected media
            selectedMedia.clear();
            // Both adapters read selectedMedia. The strip empties, and the grid drops its check
            // marks.
            selectedAdapter.notifyDataSetChanged();
            mediaAdapter.notifyDataSetChanged();

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            VideoPreviewFragment2 fragment = new VideoPreviewFragment2(copy);
            // Adding to the back stack lets the back action return to this grid. The replace puts
            // the preview into fragmentContainer.
            transaction.addToBackStack("multiVideoPreviewFragment");
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
        }
    }
    // endregion

    private void setupSelectedList(View rootView) {
        // A new list is created each time the views are bound. The strip adapter is given this
        // same instance, so changes to it show there after a notify.
        selectedMedia = new ArrayList<>();

        // Setup selected recycler
        selectedRecycler = rootView.findViewById(R.id.selectedRecycler);
        selectedAdapter = new SelectedMediaAdapter(activity);
        selectedAdapter.setItems(selectedMedia);
        selectedRecycler.setAdapter(selectedAdapter);

        // Enable drag and drop movement for recycler
        DragCallback dragCallback = new DragCallback(selectedAdapter);
        // selectedAdapter is the SelectionListener, so long-press drags swap entries in
        // selectedMedia itself. That changes the order in which clips reach the preview.
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(selectedRecycler);
    }

    // Native Ads
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void handleEvent(AdRemovedEvent event) {
        Logger.log("multi --handleBuyRemoveAdEvent");
        // When removed is true, the banner is hidden and the grid's ads are stripped. When it is
        // false, the banner is shown, the old ads are removed and a fresh batch is requested for
        // the current media count.
        if (event.removed) {
            if (adView!=null) {
                adView.setVisibility(View.GONE);
            }
            mediaAdapter.removeAds(nativeAds);
            nativeAds.clear();
        } else {
            if (adView!=null) {
                adView.setVisibility(View.VISIBLE);
            }
            mediaAdapter.removeAds(nativeAds);
            nativeAds.clear();
            loadNativeAds(mediaList.size() / 6 + 1);
        }
    }

    private void loadNativeAds(int adCount) {
        // No request is made while ads are disabled.
        if (!AdManager.enabled) return;

        // Starting from an empty list means the insert after the batch finishes places only ads
        // from this request.
        nativeAds.clear();

        adLoader = new AdLoader.Builder(activity, activity.getString(R.string.admob_native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        if (!AdManager.enabled) return;

                        nativeAds.add(nativeAd);
                        Logger.log("onUnifiedNativeAdLoaded");
                        // A false isLoading() means this is the last callback of the batch.
                        // Earlier ads are only collected, and then all of them are spread into the
                        // grid at once.
                        if (!adLoader.isLoading()) {
                            mediaAdapter.insertAds(nativeAds);
                            mediaAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A native ad failed to load, check if the ad loader has finished loading
                                // and if so, insert the ads into the list.
                                Logger.log("onAdFailedToLoad errorCode" + errorCode);

                                if (!AdManager.enabled) return;

                                // A failure can also be the batch's last callback, so it inserts
                                // whatever did load. insertAds returns at once if nothing loaded.
                                if (!adLoader.isLoading()) {
                                    mediaAdapter.insertAds(nativeAds);
                                    mediaAdapter.notifyDataSetChanged();
                                }
                            }
                        }).build();

        // Asks for adCount ads in one batch. Each success or failure then arrives through the
        // listeners above.
        adLoader.loadAds(new AdRequest.Builder().build(), adCount);
    }

    /**
     * Holds a mixed list of Media and UnifiedNativeAd objects. The view type comes from each
     * object's class, and the fragment's span lookup uses it to pick full-width ad rows.
     */
    class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final static int CONTENT_TYPE_GENERAL = 0;
        public final static int CONTENT_TYPE_APP_INSTALL = 1;
        private final List<Object> items;
        private Context context;

        public MediaGridAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        /**
         * Removes by equals, so it matches the same ad objects that insertAds placed. Ads that are
         * not present are ignored.
         */
        public void removeAds(List<UnifiedNativeAd> nativeAds) {

            for (UnifiedNativeAd ad : nativeAds
            ) {
                items.remove(ad);
            }
            notifyDataSetChanged();
        }

        /**
         * Spreads the ads evenly; the offset is the number of items per ad, plus one. For example,
         * 12 items and 2 ads give an offset of 12 / 2 + 1 = 7, so the ads land at index 0 and then
         * at index 7 of the list that already holds the first ad. This method does not notify; its
         * callers do.
         */
        public void insertAds(List<UnifiedNativeAd> nativeAds) {
            // With no ads, the division below would be by zero, so the method returns first.
            if (nativeAds.size() <= 0) return;

            int offset = (items.size() / nativeAds.size()) + 1;
            int index = 0;
            for (UnifiedNativeAd ad: nativeAds) {
                items.add(index, ad);
                index = index + offset;
            }
        }

        /**
         * Replaces the whole list, which also drops any ads in it.
         */
        public void addMedia(List<Media> media) {
            items.clear();
            items.addAll(media);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            Object object = items.get(position);
            return object instanceof UnifiedNativeAd ? CONTENT_TYPE_APP_INSTALL : CONTENT_TYPE_GENERAL;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Ad rows are stretched to the full screen width.
            if (viewType == CONTENT_TYPE_APP_INSTALL) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_native_ad, parent, false);
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = Dimens.screenWidth;
                v.setLayoutParams(params);
                NativeAdViewHolder viewHolder = new NativeAdViewHolder(v);
                return viewHolder;
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_thumbnail, parent, false);
                ViewGroup.LayoutParams params = v.getLayoutParams();
                // Thumbnails are sized from the screen. On a 1080 by 1920 screen, a tile is 1080 /
                // 2.1 = 514 pixels wide and 1920 / 3.2 = 600 pixels tall, so two tiles fit side by
                // side.
                params.height =  (int) (Dimens.screenHeight/3.2);
                params.width =  (int) (Dimens.screenWidth/2.1);
                v.setLayoutParams(params);

                MediaItemHolder holder = new MediaItemHolder(v);

                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == CONTENT_TYPE_APP_INSTALL) {
                NativeAdViewHolder viewHolder = (NativeAdViewHolder) holder;
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
                NativeAdViewHolder.bind(nativeAd, viewHolder.getAdView());
            }else{
                //gallery content
                MediaItemHolder itemHolder = (MediaItemHolder) holder;
                Media media = (Media) items.get(position);
                // The holder keeps the clip it shows.
                itemHolder.media = media;
                Glide.with(context)
                        .load(Uri.fromFile(new File(media.getPath())))
                        .into(itemHolder.thumbnail);

                // Half a second is added before formatting, so a 4,700 ms clip is formatted as
                // 5,200 ms.
                long duration = media.getDuration() + 500L;
                String durationString = TimeFormatter.formatMillis(duration);
                itemHolder.durationText.setText(durationString);

                // indexOf compares with Media.equals. The click below toggles from this captured
                // value. Each toggle rebinds the whole grid, so the value is refreshed before the
                // next tap.
                boolean selected = selectedMedia.indexOf(media) != -1;
                if (selected) {
                    itemHolder.checkMark.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.checkMark.setVisibility(View.GONE);
                }
                // emptyView is hidden while nothing is selected and shown once anything is. It is
                // updated on every media bind.
                if (selectedMedia.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                itemHolder.itemView.setOnClickListener(view ->
                        toggleSelection(media, selected, view));

            }



        }

        /**
         * If the clip's file no longer exists on disk, the tap is ignored and the selection does
         * not change.
         */
        private void toggleSelection(Media media, boolean selected, View view) {
            File file = new File(media.getPath());
            if (!file.exists()) {
                return;
            }
            if (!selected) {
                selectedMedia.add(media);
            } else {
                selectedMedia.remove(media);
            }
            // The strip shows the new selection, and the grid redraws its check marks and the new
            // selected value for each click.
            selectedAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }

        /*** ViewHolders ***/

        public class MediaItemHolder extends RecyclerView.ViewHolder {

            public final View itemView;
            public View overlay;
            public Media media;
            public ImageView thumbnail;
            public TextView titleText;
            public View selectionBadge;
            public TextView durationText;
            public View checkMark;

            public MediaItemHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                thumbnail = itemView.findViewById(R.id.thumbnail);
                titleText = itemView.findViewById(R.id.title);
                selectionBadge = itemView.findViewById(R.id.selectionBadge);
                durationText = itemView.findViewById(R.id.duration);
                checkMark = itemView.findViewById(R.id.checkMark);
                overlay = itemView.findViewById(R.id.overlay);
            }
        }
    }

    /**
     * Shows selectedMedia as a strip. It is also the SelectionListener for the strip's
     * DragCallback, so drags reorder that list in place.
     */
    public class SelectedMediaAdapter extends RecyclerView.Adapter implements SelectionListener {

        // Properties
        private List<Media> items;
        private Context context;

        public class SelectedMediaHolder extends RecyclerView.ViewHolder {

            public final View itemView;
            public Media media;
            public ImageView thumbnail;
            public Button removeButton;

            public SelectedMediaHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                thumbnail = itemView.findViewById(R.id.thumbnail);
                removeButton = itemView.findViewById(R.id.remove);
            }
        }

        public SelectedMediaAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list without copying it. The fragment's changes to selectedMedia
         * therefore appear here after a notify.
         */
        public void setItems(List<Media> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MultiVideoSelectFragment.SelectedMediaAdapter.SelectedMediaHolder) holder, position);
        }

        /**
         * Each call swaps only the two given positions and moves the row. The size check skips
         * positions at or past the end of the list.
         */
        public void onItemMove(RecyclerView.ViewHolder start, RecyclerView.ViewHolder end) {
            int fromPosition = start.getAdapterPosition();
            int toPosition = end.getAdapterPosition();
            if (fromPosition < items.size() && toPosition < items.size()) {
                Collections.swap(items, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }

            // Resets the scale after each step, so the enlargement from onItemSelected lasts only
            // until the first move.
            onItemClear(start);
        }

        public SelectedMediaHolder inflateHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_media, parent, false);
            return new SelectedMediaHolder(v);
        }

        /**
         * Enlarges the picked-up row by 20 percent as drag feedback.
         */
        public void onItemSelected(RecyclerView.ViewHolder itemView) {
            itemView.itemView.setScaleX(1.2f);
            itemView.itemView.setScaleY(1.2f);
        }

        public void onItemClear(RecyclerView.ViewHolder itemView) {
            itemView.itemView.setScaleX(1f);
            itemView.itemView.setScaleY(1f);
        }

        public void bindItem(SelectedMediaHolder holder, int position) {
            holder.media = items.get(position);
            Uri imageUri = Uri.fromFile(new File(holder.media.getPath()));
            Glide.with(context)
                    .load(imageUri)
                    .into(holder.thumbnail);
            holder.removeButton.setOnClickListener(view -> {
                // Items can be dragged, so the bound position may be stale
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    removeItem(current, view);
                }
            });
        }

        /**
         * items is the same list as selectedMedia, so removing from it also changes the selection.
         * The grid is refreshed too, so the removed clip loses its check mark.
         */
        private void removeItem(int position, View view) {
            selectedMedia.remove(position);
            selectedAdapter.notifyDataSetChanged();
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For each selected clip, the export saves a cover made from the clip's frame at time 0,
     * scaled by AudioEncoder to 270 by 480. It then copies the video into a new cover folder and
     * calls deleteRecursively and scanMedia on the source file.
     */
    private void setupExportButton(View rootView) {

        TextView exportButton = rootView.findViewById(R.id.export);
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label changes before the background thread starts, so it shows that work is
                // running.
                exportButton.setText("start");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread loops over a copy of selectedMedia, so changes to it on the
                        // UI thread do not disturb the loop.
                        ArrayList<Media> copy = new ArrayList<>(selectedMedia);
                        int failed = 0;

                        for (Media media : copy
                        ) {
                            File file = new File(media.getPath());
                            Bitmap bitmap = AudioEncoder.extractFrame(activity, file, 0L);
                            bitmap = AudioEncoder.scaleBitmap(bitmap, 270, 480);
                            // Each clip's folder is named after the current time in milliseconds.
                            String coverPath =  WallpaperStorage.getCoverPath(String.valueOf(System.currentTimeMillis()));
                            File coverFile = new File(coverPath + File.separator + "cover.jpg");
                            AudioEncoder.saveBitmap(bitmap, coverFile);
                            // Only the copy, delete and scan steps are inside the try. A failure
                            // counts toward failed, and the loop goes on to the next clip.
                            try {
                                FileUtils.copyFile(file,
                                        new File(coverPath + File.separator + "video.mp4"));
                                FileUtils.deleteRecursively(file);
                                FileUtils.scanMedia(activity, file);
                                Logger.log("cover--finish--" + media.getTitle());
                            } catch (IOException e) {
                                e.printStackTrace();
                                failed++;
                            }
                        }
                        // The button says how many clips could not be copied.
                        final String result = failed == 0 ? "finish" : "failed " + failed;
                        // Views can only be changed on the main thread, so the result label is set
                        // through runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exportButton.setText(result);
                            }
                        });
                    }
                }).start();

            }
        });
    }

    /**
     * Copies the storage assets on a worker thread, then sets the button label to finish on the
     * main thread.
     */
    private void setupCacheButton(View rootView) {
        TextView cacheButton = rootView.findViewById(R.id.cache);
        cacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WallpaperStorage.copyAssets(activity);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cacheButton.setText("finish");
                            }
                        });
                    }
                }).start();

            }
        });
    }

}

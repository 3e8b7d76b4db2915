/*
 * Lists cloud videos in a two-column grid with full-width native ads mixed in, plus a horizontal
 * strip of categories. onCreate builds both presenters and asks for categories; bindViews builds
 * the grid and asks for videos. Each result callback replaces the shared `videos` list, then
 * refreshVideoList refills the adapter and asks for one ad per six videos plus one. When the ad
 * loader reports it is no longer loading, the ads gathered so far are spliced into the grid.
 * Ad-removal events strip or reload those ads, and tapping a video opens VideoPreviewFragment over
 * the host container.
 */
package unnamed;

import zzf.wallpaper.R;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudVideoListFragment extends BaseFragment
                                    implements CategoryDialogPresenter.CategoryView, ItemPickerPresenter.ItemPickerView {

  private RecyclerView videoGrid;
  private RecyclerView categoryList;
  private View categoryToggle;
  private View loadingView;
  /**
   * Set only by showItemDetails; CategoryAdapter compares it by name to highlight a category and
   * to ignore a tap on the one already chosen.
   */
  private VideoCategory selectedCategory;
  private CategoryAdapter categoryAdapter;
  private CategoryDialogPresenter videoLoader;
  private ItemPickerPresenter categoryLoader;
  private VideoAdapter videoAdapter;
  /**
   * Holds the latest list from either presenter; it is cleared and refilled, never replaced, and
   * its size sets how many ads are requested.
   */
  private List<VideoItem> videos;
  /**
   * Copy of the shown categories that is handed to the category dialog; showCategories clears and
   * refills it on each call.
   */
  private CopyOnWriteArrayList<VideoCategory> categories = new CopyOnWriteArrayList<>();
  private AdLoader adLoader;
  /**
   * Ads of the current load round; the same objects are put into the adapter, so removeAds can
   * find them there.
   */
  private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
  private View adView;

  /**
   * Each call starts a new round: the last round's list is cleared, a loader is built for the
   * requested count, and both listeners below insert the whole list in one pass.
   */
  private void loadNativeAds(int adCount) {
   if (!AdManager.enabled) {
     return;
   }
    nativeAds.clear();
    AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.ad_native_video_list_id))
        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
              if (!AdManager.enabled) {
                return;
              }
              nativeAds.add(ad);
              Logger.log("onUnifiedNativeAdLoaded");
              // Inserting only once the loader stops loading keeps the splice to the end of the
              // batch rather than one reshuffle per ad.
              if (!adLoader.isLoading()) {
                videoAdapter.insertAds(nativeAds);
                videoAdapter.notifyDataSetChanged();
              }
            }
        });

    AdListener adListener = new AdListener() {
      @Override
      public void onAdFailedToLoad(int errorCode) {
        if (!AdManager.enabled) {
          return;
        }
        Logger.log("onAdFailedToLoad errorCode" + errorCode);
        // A failed request still inserts whatever ads did arrive before it.
        if (!adLoader.isLoading()) {
          videoAdapter.insertAds(nativeAds);
          videoAdapter.notifyDataSetChanged();
        }
      }
    };
    adLoader = builder.withAdListener(adListener).build();
    // For 13 videos, refreshVideoList asks for 13 / 6 + 1 = 3 ads.
    adLoader.loadAds(new AdRequest.Builder().build(), adCount);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_cloud_video_list;
  }

  @Override
  protected void bindViews(View contentView) {
    videoGrid = contentView.findViewById(R.id.videoGrid);
    categoryList = contentView.findViewById(R.id.categories);
    categoryToggle = contentView.findViewById(R.id.categoryToggle);
    categoryToggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CategoryDialogFragment dialogFragment = new CategoryDialogFragment();
        // The dialog gets the copy-on-write list, so a later showCategories refill does not
        // disturb a dialog that is reading it.
        dialogFragment.setCategories(categories);
        dialogFragment.show((AppCompatActivity) activity);
      }
    });
    // Both stay hidden until showCategories reveals the strip; the toggle is never shown here.
    categoryList.setVisibility(View.GONE);
    categoryToggle.setVisibility(View.GONE);
    videoAdapter = new VideoAdapter(activity);
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // An ad takes both columns of its row; a video takes one.
        if (videoAdapter.getItemViewType(position) == VideoAdapter.TYPE_AD) {
          return 2;
        } else {
          return 1;
        }
      }
    });
    videoGrid.setLayoutManager(layoutManager);
    videoGrid.setAdapter(videoAdapter);
    loadingView = contentView.findViewById(R.id.progressView);
    loadingView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the grid beneath cannot be used while the
        // loading overlay shows.
        return true;
      }
    });
    adView = AdManager.createAdView(contentView);
    // Relies on videoLoader having been built in onCreate.
    videoLoader.loadVideos();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before the presenters start loading.
    WallpaperStorage.initCloudDir();
    videos = new ArrayList<>();
    videoLoader = new CategoryDialogPresenter(activity);
    videoLoader.setListener(this);
    categoryLoader = new ItemPickerPresenter(activity);
    categoryLoader.setView(this);
    categoryLoader.loadItems();
  }

  /**
   * addVideos empties the adapter first, so any ads from the last round go too; new ads come
   * later, when the asynchronous load ends.
   */
  private void refreshVideoList() {
    videoAdapter.addVideos(videos);
    loadNativeAds(videos.size() / 6 + 1);
    videoAdapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * The list is copied on the calling thread; only the view work moves to the UI thread.
   */
  @Override
  public void onVideosLoaded(List<VideoItem> videos) {
    this.videos.clear();
    this.videos.addAll(videos);
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loadingView.setVisibility(View.GONE);
        refreshVideoList();
      }
    });
  }

  @Override
  protected void handleEvent(AdRemovedEvent event) {
    if (event.removed) {
      if (adView != null) {
        adView.setVisibility(View.GONE);
      }
      videoAdapter.removeAds(nativeAds);
      nativeAds.clear();
    } else {
      if (adView != null) {
        adView.setVisibility(View.VISIBLE);
      }
      videoAdapter.removeAds(nativeAds);
      nativeAds.clear();
      loadNativeAds(videos.size() / 6 + 1);
    }
  }

  @Override
  public void showCategories(List<VideoCategory> categories) {
    categoryList.setVisibility(View.VISIBLE);
    categoryAdapter = new CategoryAdapter(activity);
    categoryAdapter.setCategories(categories);
    this.categories.clear();
    this.categories.addAll(categories);
    categoryList.setAdapter(categoryAdapter);
    categoryList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
  }

  @Override
  public void showItem(VideoCategory category) {

  }

  @Override
  public void showItemDetails(VideoCategory category, List<VideoItem> items) {
    // Recorded before the refresh, so the category strip rebinds with the new highlight.
    selectedCategory = category;
    this.videos.clear();
    this.videos.addAll(items);
    loadingView.setVisibility(View.GONE);
    refreshVideoList();
    // Rebinds the whole strip so the old choice loses its bold style and the new one gains it.
    categoryAdapter.notifyDataSetChanged();
  }

  @Override
  public void showError() {
    loadingView.setVisibility(View.GONE);
    Toast.makeText(activity, R.string.cloud_load_failed, Toast.LENGTH_LONG).show();
  }

  /**
   * `items` mixes VideoItem and UnifiedNativeAd objects; the view type comes from an instanceof
   * check on each position.
   */
  static class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;
    private final List<Object> items;
    private Activity activity;

    public VideoAdapter(Activity activity) {
      this.activity = activity;
      items = new ArrayList<>();
    }

    /**
     * Removes each ad by equality; videos are untouched.
     */
    public void removeAds(List<UnifiedNativeAd> nativeAds) {
      for (UnifiedNativeAd ad : nativeAds) {
        items.remove(ad);
      }
      notifyDataSetChanged();
    }

    /**
     * Spreads ads evenly and leaves the notify to the caller. With 12 videos and 3 ads, step = 12
     * / 3 + 1 = 5, so ads land at 0, 5 and 10, each followed by 4 videos. An empty list returns
     * first, which also avoids a division by zero.
     */
    public void insertAds(List<UnifiedNativeAd> nativeAds) {
      if (nativeAds.size() <= 0) {
        return;
      }
      int step = items.size() / nativeAds.size();
      step++;
      int i = 0;
      for (UnifiedNativeAd ad : nativeAds) {
        items.add(i, ad);
        i += step;
      }
    }

    public void addVideos(List<VideoItem> videos) {
      // The list passed in is the whole new one, so the videos shown before are dropped.
      items.clear();
      items.addAll(videos);
      notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
      if (items.get(position) instanceof UnifiedNativeAd) {
        return TYPE_AD;
      } else {
        return TYPE_ITEM;
      }
    }

    /**
     * Video cells get a fixed size from the screen size: on 1080 by 1920, 1080 / 2.1 gives 514
     * wide and 1920 / 3.2 gives 600 tall. Ad rows span the whole screen width.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      int width = Dimens.screenWidth;
      int height = Dimens.screenHeight;
      if (viewType != TYPE_AD) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = (int) (height / 3.2);
        layoutParams.width = (int) (width / 2.1);
        itemView.setLayoutParams(layoutParams);
        return new VideoViewHolder(itemView);
      } else {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_native_ad, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = width;
        itemView.setLayoutParams(layoutParams);
        return new NativeAdViewHolder(itemView);
      }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (getItemViewType(position) == TYPE_AD) {
        NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;
        NativeAdViewHolder.bind((UnifiedNativeAd) items.get(position), adViewHolder.getAdView());
      } else {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        final VideoItem video = (VideoItem) items.get(position);
        videoViewHolder.video = video;
        // Glide loads the thumbnail from the video URL into the cell.
        Glide.with(activity)
            .load(video.getUrl())
            .into(videoViewHolder.thumbnail);
        videoViewHolder.itemRoot.setOnClickListener(view -> onVideoClick(video, view));
      }

    }

    /**
     * The preview is added over R.id.container, not swapped in, and put on the back stack, so Back
     * removes it and shows the grid again.
     */
    private void onVideoClick(VideoItem video, View view) {
      final FragmentTransaction ft = ((AppCompatActivity)activity).getSupportFragmentManager().beginTransaction();
      VideoPreviewFragment fragment = new VideoPreviewFragment(video);
      ft.addToBackStack("cloudVideoPreviewFragment");
      ft.add(R.id.container, fragment);
      ft.commit();
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

      public VideoItem video;
      public final View itemRoot;
      public ImageView thumbnail;
      public TextView titleText;

      public VideoViewHolder(View itemView) {
        super(itemView);
        itemRoot = itemView;
        thumbnail = itemRoot.findViewById(R.id.videoThumbnail);
        titleText = itemRoot.findViewById(R.id.videoTitle);
      }
    }
  }

  /**
   * Not static, because it reads selectedCategory, resources and categoryLoader from the fragment.
   */
  class CategoryAdapter extends RecyclerView.Adapter {

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

      public final View rootView;
      public VideoCategory category;
      public TextView titleText;

      public CategoryViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        titleText = rootView.findViewById(R.id.titleText);
      }
    }

    private Activity activity;
    private List<VideoCategory> categories;

    public CategoryAdapter(Activity activity) {
      this.activity = activity;
      categories = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setCategories(List<VideoCategory> categories) {
      this.categories = categories;
      notifyDataSetChanged();
    }

    public CategoryViewHolder createCategoryHolder(final ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
      return new CategoryViewHolder(view);
    }

    public void bindCategory(CategoryViewHolder holder, int position) {
      final VideoCategory category = categories.get(position);
      holder.category = category;
      holder.titleText.setText(category.getName());
      // Matches by name, so two categories with the same name would both be highlighted.
      if (selectedCategory != null && category.getName().equals(selectedCategory.getName())) {
        holder.titleText.setTextColor(resources.getColor(R.color.text_choose));
        holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_selected_size));
      } else {
        holder.titleText.setTextColor(resources.getColor(R.color.text_normal));
        holder.titleText.setTypeface(Typeface.DEFAULT);
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size));
      }
      holder.rootView.setOnClickListener(view -> onCategoryClick(category, view));
    }

    private void onCategoryClick(VideoCategory category, View view) {
      // A tap on the chosen category does nothing; any other goes to the presenter, whose answer
      // comes back through showItemDetails.
      if (selectedCategory != null && category.getName().equals(selectedCategory.getName())) {
        return;
      }
      categoryLoader.selectItem(category);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createCategoryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindCategory((CategoryViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
      // Guards against a null list passed to setCategories.
      return categories == null ? 0 : categories.size();
    }
  }
}

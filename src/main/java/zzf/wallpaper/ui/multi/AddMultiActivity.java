/*
 * Builds a two-part picker: a four-column grid of the videos taken from the app-wide
 * MediaViewModel2, and a draggable strip of the picked ones. Both adapters work on the activity's
 * single pickedMedia list. A tap in the grid, a delete in the strip or a drag changes that list,
 * and the change is then reflected in the views. The picked card shows only while the list is
 * non-empty. On "next", the list is stored in a ViewModel owned through the application, so it
 * outlives this screen.
 */
package zzf.wallpaper.ui.multi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import zzf.wallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Dimens;
import unnamed.DragCallback;
import unnamed.MediaViewModel2;
import unnamed.SelectionListener;
import unnamed.SelectionViewModel;
import unnamed.TimeFormatter;

import zzf.wallpaper.VideoWallpaperApp;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * Lets the user pick videos from the extracted list and drag them into order. The result is
 * published to the SelectionViewModel of the previewing screen when "next" is tapped.
 */
public class AddMultiActivity extends BaseActivity {

    private RecyclerView extractVideoRecycler;
    private List<Media> mediaList;
    private VideoWallpaperApp app;
    private VideoGridAdapter videoAdapter;

    /**
     * The strip adapter holds this same reference and swaps inside it while dragging, and
     * onNextClick publishes it, so its order is the order the user arranged.
     */
    private ArrayList<Media> pickedMedia;
    private RecyclerView pickedRecycler;
    private PickedAdapter pickedAdapter;
    /**
     * Shown or hidden on each grid bind, depending on whether pickedMedia is empty.
     */
    private View pickedCard;

    private TextView nextStep;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddMultiActivity.class));
    }

    private void setupPickedList() {
        pickedMedia = new ArrayList<>();
        pickedRecycler = findViewById(R.id.picked_recycler);
        pickedAdapter = new PickedAdapter(this);
        // The adapter gets the list itself, so later add, remove and swap calls on pickedMedia are
        // what it displays.
        pickedAdapter.setMedia(pickedMedia);
        pickedRecycler.setAdapter(pickedAdapter);
        // The adapter is the callback's target; its SelectionListener methods reorder and rescale
        // the dragged items.
        DragCallback callback = new DragCallback(pickedAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(pickedRecycler);
    }

    private void initViews() {
        extractVideoRecycler = findViewById(R.id.extract_video_recycler);
        // Runs before the grid is set up, because grid binds read pickedMedia and pickedCard.
        setupPickedList();
        pickedCard = findViewById(R.id.picked_card);
        nextStep = findViewById(R.id.next_step);
        nextStep.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View view) {
        // The owner comes from the application, so the value survives finish() for the screen that
        // reads it; the live list reference is handed over.
        new ViewModelProvider(app.getPickedVideosOwner()).get(SelectionViewModel.class).getMediaData().setValue(pickedMedia);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (VideoWallpaperApp) getApplication();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_video_to_add);
        }
        initViews();
        mediaList = new ArrayList<>();

        // The current value is read once rather than observed, so later changes to the shared list
        // do not reach this screen; it is copied into mediaList, which the grid adapter then
        // holds.
        List<Media> list = new ViewModelProvider(app).get(MediaViewModel2.class).getMediaList().getValue();
        mediaList.clear();
        assert list != null;
        mediaList.addAll(list);
        setupVideoGrid();
    }

    private void setupVideoGrid() {
        videoAdapter = new VideoGridAdapter(this);
        videoAdapter.setMedia(mediaList);
        // Four columns; inflateItemView sizes each cell to screen width / 4.2 so four fit with
        // some space left.
        extractVideoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        extractVideoRecycler.setAdapter(videoAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_multi_video;
    }

    class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.GridViewHolder> {
        private Context context;
        private List<Media> media;

        public VideoGridAdapter(Context context) {
            this.context = context;
            this.media = new ArrayList<>();
        }

        public void setMedia(List<Media> media) {
            this.media = media;
            notifyDataSetChanged();
        }

        public GridViewHolder inflateItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.photo_pick_item_layout, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // With a 1080 px screen width each cell is (int)(1080 / 4.2) = 257 px square, leaving
            // 52 px spare across four columns.
            params.height = (int) (Dimens.screenWidth / 4.2);
            params.width = (int) (Dimens.screenWidth / 4.2);
            view.setLayoutParams(params);
            return new GridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, int position) {
            final Media media = this.media.get(position);
            holder.media = media;
            Glide.with(context).load(Uri.fromFile(new File(media.getPath()))).into(holder.preview);
            // Half a second is added before formatting; if the formatter drops partial seconds,
            // 2600 ms shows as 3 s instead of 2 s.
            String text = TimeFormatter.formatMillis(media.getDuration() + 500);
            holder.durationText.setText(text);
            // Picked state is found through indexOf, so it depends on Media.equals. It is fixed at
            // bind time and captured by the click listener below, and each toggle rebinds the
            // whole grid so the captured flag is refreshed.
            final boolean picked = pickedMedia.indexOf(media) != -1;
            if (picked) {
                holder.selectMask.setVisibility(View.VISIBLE);
            } else {
                holder.selectMask.setVisibility(View.GONE);
            }
            if (pickedMedia.isEmpty()) {
                pickedCard.setVisibility(View.GONE);
            } else {
                pickedCard.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(view -> {
                File file = new File(media.getPath());
                // Taps on videos whose file no longer exists change nothing, so such a video
                // cannot be picked from the grid.
                if (!file.exists()) return;
                if (!picked) {
                    pickedMedia.add(media);
                } else {
                    pickedMedia.remove(media);
                }
                // Both full refreshes are needed: the strip shows the changed list, and the grid
                // rebinds every mask, the card visibility and each captured picked flag.
                pickedAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return media == null ? 0 : media.size();
        }

        @Override
        public GridViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
            return inflateItemView(viewGroup, i);
        }

        public class GridViewHolder extends RecyclerView.ViewHolder {

            public ImageView preview;
            public final View itemView;
            public TextView pickNumber;
            public View pickNumberArea;
            public TextView durationText;
            public View selectMask;
            public View previewContainer;

            public Media media;

            public GridViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                preview = itemView.findViewById(R.id.video_preview);
                pickNumber = itemView.findViewById(R.id.video_pick_num);
                pickNumberArea = itemView.findViewById(R.id.video_pick_num_area);
                durationText = itemView.findViewById(R.id.video_duration);
                selectMask = itemView.findViewById(R.id.select_mask);
                previewContainer = itemView.findViewById(R.id.preview_container);
            }
        }
    }

    public class PickedAdapter extends RecyclerView.Adapter<AddMultiActivity.PickedAdapter.PickedViewHolder> implements SelectionListener {
        private List<Media> media;
        private Context context;

        public PickedAdapter(Context context) {
            this.context = context;
        }

        /**
         * Unlike the grid adapter this does not notify; it is called before the adapter is
         * attached.
         */
        public void setMedia(List<Media> media) {
            this.media = media;
        }

        public PickedViewHolder inflateItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.photo_picked_item_layout, parent, false);
            return new PickedViewHolder(view);
        }

        public void bindHolder(PickedViewHolder holder, int position) {
            final Media media = this.media.get(position);
            holder.media = media;
            Glide.with(context).load(Uri.fromFile(new File(media.getPath()))).into(holder.preview);
            // Items can be dragged, so the bound position may be stale; removeItem removes by the
            // holder's current index from pickedMedia.
            holder.deleteButton.setOnClickListener(view -> removeItem(holder.getAdapterPosition(), view));
        }

        private void removeItem(int position, View view) {
            // Removes by index from the shared list, then refreshes the grid as well so that
            // video's select mask clears.
            pickedMedia.remove(position);
            pickedAdapter.notifyDataSetChanged();
            videoAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return media == null ? 0 : media.size();
        }

        @Override
        public PickedViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
            return inflateItemView(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(AddMultiActivity.PickedAdapter.PickedViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int src = srcHolder.getAdapterPosition();
            int target = targetHolder.getAdapterPosition();
            // Only indexes below the list size are swapped; because media is pickedMedia, the swap
            // reorders what onNextClick publishes.
            if (src < media.size() && target < media.size()) {
                Collections.swap(media, src, target);
                notifyItemMoved(src, target);
            }
            // Scale is reset after every move step, not only when the drag ends, undoing the 1.2
            // enlargement from onItemSelected.
            onItemClear(srcHolder);
        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder holder) {
            holder.itemView.setScaleX(1.2f);
            holder.itemView.setScaleY(1.2f);
        }

        @Override
        public void onItemClear(RecyclerView.ViewHolder holder) {
            holder.itemView.setScaleX(1.0f);
            holder.itemView.setScaleY(1.0f);
        }

        public class PickedViewHolder extends RecyclerView.ViewHolder {

            public ImageView preview;
            public final View itemView;
            public Button deleteButton;

            public Media media;

            public PickedViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                preview = itemView.findViewById(R.id.video_preview);
                deleteButton = itemView.findViewById(R.id.btn_delete);
            }
        }
    }
}

/*
 * Loops a list of local video files back to back in one ExoPlayer and shows them as a thumbnail
 * strip where the user can reorder, add and remove clips, then hands the ordered paths, volume and
 * scaling choice to VideoWallpaperApplier2. The clip list is held three times: paths (shared by
 * reference with the adapter), mediaSources, and the player's ConcatenatingMediaSource. Every edit
 * applies to all three at the same index so that they stay aligned. currentIndex tracks the
 * playing clip. It is set by player transitions, thumbnail taps and removals, and it decides where
 * added clips go and which thumbnail shows the play flag.
 */
package zzf.wallpaper.ui.multi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import zzf.wallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DragCallback;
import unnamed.SelectionListener;
import unnamed.SelectionViewModel;
import unnamed.VideoPlayerControl;
import unnamed.VideoWallpaperApplier2;

import zzf.wallpaper.VideoWallpaperApp;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.ui.base.BaseActivity;

public class MultiVideoPreviewActivity extends BaseActivity {
    /**
     * The list travels under the "path" key, which initViews reads back. It must be present and
     * non-empty, because initViews calls size() on it and the player needs at least one source.
     */
    public static void start(Activity activity, ArrayList<String> paths) {
        Intent intent = new Intent(activity, MultiVideoPreviewActivity.class);
        intent.putStringArrayListExtra("path", paths);
        activity.startActivity(intent);
    }

    /**
     * Registered with the application in onCreate and cleared again in onDestroy.
     */
    private VideoWallpaperApp app;
    private SimpleExoPlayer player;
    private VideoPlayerControl playbackControl;
    private SurfaceView surfaceView;
    private DataSource.Factory dataSourceFactory;
    /**
     * paths, mediaSources and mediaSource hold the same clips in the same order, and each edit
     * changes all three at one index.
     */
    private ArrayList<String> paths;
    private List<MediaSource> mediaSources;
    private ConcatenatingMediaSource mediaSource;
    private VideoWallpaperApplier2 wallpaperMaker;
    /**
     * Index of the clip now playing. It is the insertion point for addMedia, the clip that
     * removeCurrent deletes, and the thumbnail that gets the play flag.
     */
    private int currentIndex;
    private PreviewAdapter previewAdapter;
    private RecyclerView editRecycler;
    private ImageView minusButton;

    // ui
    private boolean configHidden;
    View configLayout;
    AppCompatSeekBar volumeSeekBar;
    SwitchCompat scaleSwitch;
    ImageView configToggle;
    private ImageView pauseIcon;
    View cutLayout;
    ImageView cutButton;
    private boolean cutHidden;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // bindViews must come before initViews, because initViews uses volumeSeekBar, scaleSwitch
        // and pauseIcon. initViews must finish before the observer below can call addMedia, which
        // needs dataSourceFactory and mediaSource.
        wallpaperMaker = new VideoWallpaperApplier2(this);
        bindViews();
        initViews();
        app = (VideoWallpaperApp) getApplication();
        app.setMultiVideoPreviewActivity(this);
        new ViewModelProvider(this).get(SelectionViewModel.class).getMediaData().observe(this, this::addMedia);
    }

    /**
     * Inserts the new clips right after the playing one, keeping their given order. With paths
     * [a,b,c], currentIndex 1 and new clips [x,y], the result is [a,b,x,y,c], and the playing clip
     * stays at index 1. An empty list inserts nothing but still refreshes the strip.
     */
    private void addMedia(List<Media> medias) {
        List<MediaSource> newMediaSources = new ArrayList<>();
        List<String> newPaths = new ArrayList<>();
        for (Media media : medias) {
            String path = media.getPath();
            newPaths.add(path);
            newMediaSources.add(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File
                (path))));
        }
        // The same index goes to all three lists to keep them aligned.
        mediaSource.addMediaSources(currentIndex + 1, newMediaSources);
        paths.addAll(currentIndex + 1, newPaths);
        mediaSources.addAll(currentIndex + 1, newMediaSources);
        previewAdapter.notifyDataSetChanged();
        // 媒体数多于1时，展示删除按钮
        if (paths.size() > 1) {
            minusButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting a listener makes the panel clickable, so taps on its empty space are consumed by the
     * panel itself.
     */
    private static void onCutLayoutClick(View view) {
        // 拦截处理
    }

    private static void onConfigLayoutClick(View view) {
        // 拦截处理
    }

    private void bindViews() {
        configLayout = findViewById(R.id.config_layout);
        volumeSeekBar = findViewById(R.id.volume);
        scaleSwitch = findViewById(R.id.scale);
        configToggle = findViewById(R.id.config_toggle);
        configToggle.setOnClickListener(this::toggleConfig);
        pauseIcon = findViewById(R.id.pause);
        cutLayout = findViewById(R.id.cut_layout);
        cutButton = findViewById(R.id.cut);
        cutLayout.setOnClickListener(MultiVideoPreviewActivity::onCutLayoutClick);
        configLayout.setOnClickListener(MultiVideoPreviewActivity::onConfigLayoutClick);
        cutButton.setOnClickListener(this::toggleCut);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.preview).setOnClickListener(this::onPreviewClick);
    }

    /**
     * Builds Media objects that carry only the path, with every numeric field 0, in the current
     * strip order. The seek bar's 0–100 progress is passed as a 0.0–1.0 volume, so 50 gives 0.5.
     */
    private void onPreviewClick(View view) {
        double volume = volumeSeekBar.getProgress() / 100.0f;
        List<Media> medias = new ArrayList<>();
        for (String path : paths) {
            medias.add(new Media(path, 0, 0, 0, 0, 0));
        }
        wallpaperMaker.applyVideoWallpaper(volume, scaleSwitch.isChecked(), medias);
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * cutHidden starts false, so the first tap hides the panel and shows the scissor icon, and the
     * next tap shows it again with the right-arrow icon.
     */
    private void toggleCut(View view) {
        if (cutHidden) {
            cutLayout.setVisibility(View.VISIBLE);
            cutHidden = false;
            cutButton.setImageResource(R.drawable.ic_right);
        } else {
            cutLayout.setVisibility(View.GONE);
            cutHidden = true;
            cutButton.setImageResource(R.drawable.ic_scissor);
        }
    }

    /**
     * Works like toggleCut: configHidden starts false, so the first tap hides the settings panel.
     */
    private void toggleConfig(View view) {
        if (configHidden) {
            configLayout.setVisibility(View.VISIBLE);
            configHidden = false;
            configToggle.setImageResource(R.drawable.ic_right);
        } else {
            configLayout.setVisibility(View.GONE);
            configHidden = true;
            configToggle.setImageResource(R.drawable.ic_setting);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes are forwarded; the returned Intent is not passed on.
        wallpaperMaker.onActivityResult(requestCode, resultCode);
    }

    /**
     * The order here matters. The surface is bound before initPlayer attaches the player to it.
     * paths is read before initRecycler and initPlayer, which both use it. Player creation comes
     * last, so playback begins only after the views are wired.
     */
    private void initViews() {
        bindSurface();
        paths = getIntent().getStringArrayListExtra("path");
        initRecycler();
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the volume. Until the first drag the player keeps the 0
                // volume set in initPlayer, whatever the bar shows.
                if (fromUser) {
                    player.setVolume(progress / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        scaleSwitch.setOnCheckedChangeListener(this::onScaleChanged);
        minusButton = findViewById(R.id.minus);
        // With a single clip the remove button is hidden, so removeCurrent can never empty the
        // list.
        if (paths.size() == 1) {
            minusButton.setVisibility(View.GONE);
        }
        minusButton.setOnClickListener(this::removeCurrent);
        findViewById(R.id.add).setOnClickListener(this::onAddClick);
        initPlayer();
    }

    /**
     * Playback is paused before the picker opens, and the paused icon stays visible until the
     * surface is tapped.
     */
    private void onAddClick(View view) {
        pause();
        AddMultiActivity.start(this);

    }

    /**
     * Checked fills the surface and crops the overflow; unchecked fits the whole frame. The same
     * switch state also goes to the applier in onPreviewClick.
     */
    private void onScaleChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } else {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
    }

    /**
     * Removes the playing clip from all three lists. If it was the last one, currentIndex steps
     * back: size 3 with index 2 becomes size 2 with index 1. A clip from the middle leaves the
     * index unchanged, so it then points at the clip that moved up.
     */
    private void removeCurrent(View view) {
        mediaSource.removeMediaSource(currentIndex);
        mediaSources.remove(currentIndex);
        paths.remove(currentIndex);
        int size = paths.size();
        if (currentIndex == size) {
            currentIndex = size - 1;
        }

        if (size == 1) {
            minusButton.setVisibility(View.GONE);
        }
        previewAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter receives the same paths list object, so edits made through the activity show up
     * in the strip after a notify call. The adapter also implements SelectionListener and is
     * handed to DragCallback for drag handling.
     */
    private void initRecycler() {
        editRecycler = findViewById(R.id.edit_recycler);
        previewAdapter = new PreviewAdapter(this);
        previewAdapter.setPaths(paths);
        editRecycler.setAdapter(previewAdapter);
        DragCallback callback = new DragCallback(previewAdapter);
        new ItemTouchHelper(callback).attachToRecyclerView(editRecycler);
    }

    private void bindSurface() {
        surfaceView = findViewById(R.id.video_surface);
        // Tapping the video toggles between play and pause.
        surfaceView.setOnClickListener(this::togglePlayback);
    }

    private void togglePlayback(View view) {
        if (paused) {
            play();
        } else {
            pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
    }

    /**
     * Called from onResume so that full screen is restored each time the activity returns to the
     * front.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Creates one progressive source per path, concatenates them, and loops the whole list with
     * REPEAT_MODE_ALL. Playback starts muted and begins at once. dataSourceFactory is created here
     * and reused later by addMedia.
     */
    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        playbackControl = new VideoPlayerControl(player);
        dataSourceFactory = new DefaultDataSourceFactory(this,
            Util.getUserAgent(this, "multiwallpaper"));
        mediaSource = new ConcatenatingMediaSource();
        mediaSources = new ArrayList<>();
        for (String path : paths) {
            MediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(path)));
            mediaSources.add(source);
        }

        mediaSource.addMediaSources(mediaSources);
        player.prepare(mediaSource);
        player.setVolume(0.0f);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setVideoSurfaceView(surfaceView);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {
                // Each discontinuity, including the automatic move to the next clip, re-reads the
                // window index so the play flag follows the clip that is playing.
                currentIndex = player.getCurrentWindowIndex();
                previewAdapter.notifyDataSetChanged();
            }
        });
        play();
    }

    /**
     * Kept in step with pauseIcon by play() and pause(). togglePlayback relies on it instead of
     * asking the player.
     */
    private boolean paused;

    private void play() {
        playbackControl.start();
        pauseIcon.setVisibility(View.GONE);
        paused = false;
    }

    private void pause() {
        playbackControl.pause();
        pauseIcon.setVisibility(View.VISIBLE);
        paused = true;
    }

    /**
     * The activity pauses when it leaves the foreground. onResume does not restart playback; the
     * user has to tap the surface.
     */
    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroy() {
        // The player is stopped and released before the application reference is cleared.
        player.stop();
        player.release();
        app.setMultiVideoPreviewActivity(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_muliti_wall_paper_preview;
    }

    /**
     * Shows one Glide thumbnail per path and marks the playing clip. A tap seeks the player to
     * that clip. Its SelectionListener methods swap clips during a drag, pause while an item is
     * lifted, and restart from the first clip when the drag ends.
     */
    public class PreviewAdapter extends RecyclerView.Adapter implements SelectionListener {
        public class PreviewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public ImageView previewImage;
            public String path;
            public ImageView playFlag;

            public PreviewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                previewImage = itemView.findViewById(R.id.video_preview);
                playFlag = itemView.findViewById(R.id.play_flag);
            }
        }

        private Context context;
        /**
         * The same list object as the activity's paths, not a copy.
         */
        private List<String> paths;

        public PreviewAdapter(Context context) {
            this.context = context;
        }

        public void setPaths(List<String> paths) {
            this.paths = paths;
        }

        public PreviewHolder createHolder(ViewGroup parent, int viewType) {
            // 创建缩略图view
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_edit_item_layout,
                parent, false);
            return new PreviewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setPaths has been called.
            return paths == null ? 0 : paths.size();
        }

        public void bindHolder(final PreviewHolder holder, final int p) {
            holder.path = paths.get(p);
            Glide.with(context).load(Uri.fromFile(new File(holder.path))).into(holder.previewImage);
            // The position p is captured when the holder is bound. Full refreshes through
            // notifyDataSetChanged rebind it.
            holder.itemView.setOnClickListener(v -> {
                selectItem(p, v);
            });
            if (p == currentIndex) {
                holder.playFlag.setVisibility(View.VISIBLE);
            } else {
                holder.playFlag.setVisibility(View.GONE);
            }
        }

        /**
         * seekTo(window, 0) starts the chosen clip from its beginning, and the refresh moves the
         * play flag to it.
         */
        private void selectItem(int p, View v) {
            currentIndex = p;
            notifyDataSetChanged();
            player.seekTo(currentIndex, 0L);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            bindHolder((PreviewHolder) holder, pos);
        }

        @Override
        public void onItemMove(RecyclerView.ViewHolder viewHolder1, RecyclerView.ViewHolder viewHolder2) {
            // Swaps the entries in both lists, then rebuilds the concatenated source by clearing
            // it and re-adding every source in the new order. For example, [a,b,c] with p1 0 and
            // p2 2 becomes [c,b,a].
            int p1 = viewHolder1.getAdapterPosition(), p2 = viewHolder2.getAdapterPosition();
            if (p1 < paths.size() && p2 < paths.size()) {
                Collections.swap(paths, p1, p2);
                mediaSource.clear();
                Collections.swap(mediaSources, p1, p2);
                mediaSource.addMediaSources(mediaSources);
                notifyItemMoved(p1, p2);
            }
        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
            // Playback pauses while an item is lifted, and the item is enlarged by 1.2 to show
            // that it is being dragged.
            pause();
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }

        /**
         * Restores the normal size and resumes playback from the start of the first clip,
         * whichever clip was playing before the drag.
         */
        @Override
        public void onItemClear(RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            play();
            currentIndex = 0;
            player.seekTo(currentIndex, 0L);
        }
    }
}

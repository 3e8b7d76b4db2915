/*
 * Lets the user pick one video from a shared list, mark a start and an end on a strip, and preview
 * that range on a loop. The range can then be applied as a video wallpaper, a lock-screen video or
 * an export. onCreate fills the list from a view model and refills the same list object when it
 * changes. bindViews then finds the views and builds the player, which must exist before the
 * thumbnail list binds its selected row. A handler tick every 100 ms reads the player position,
 * moves the current-time handle and label, and seeks back to the start marker once the end
 * marker's time is reached. Marker pixel positions minX and maxX become player positions through
 * convertToValue.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import zzf.wallpaper.R;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.widget.MarkerView;

public class VideoTrimFragment extends RangeMarkerBaseFragment implements Handler.Callback, MarkerView.DragListener {

    /**
     * The message code that marks a playback tick. handleMessage ignores any message without it.
     */
    private static final int MESSAGE_PLAYBACK = 1845;
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private View backButton;
    private SwitchCompat scaleSwitch;
    private View fullscreenButton;
    private AppCompatSeekBar volumeSeekBar;
    private View progressView;
    /**
     * Position in mediaList of the video being shown. It changes when the thumbnail list stops
     * scrolling.
     */
    private int selectedIndex;
    private List<Media> mediaList;
    /**
     * True while a tap on the video has paused playback and shown the play icon.
     */
    private boolean isOverlayShown;
    private VideoPlayerControl playbackController;
    private RecyclerView thumbnailRecycler;
    private ThumbnailAdapter thumbnailAdapter;
    private LinearLayoutManager layoutManager;

    private Media selectedMedia;

    private RingerDialogFragment exportDialog;
    private VideoWallpaperApplier wallpaperApplier;
    private Handler playbackHandler;
    /**
     * A container in the activity's layout. onCreate makes it visible, and the close button
     * empties and hides it.
     */
    private ViewGroup overlayContainer;

    /**
     * The index selects the starting entry of mediaList; it must be valid once the list is filled
     * in onCreate(), or setupControls throws.
     */
    public VideoTrimFragment(int index) {
        this.selectedIndex = index;
    }

    /**
     * Starting the player and posting the tick together keeps the marker and label in step with
     * playback. A pending tick is dropped first, so only one tick loop runs.
     */
    private void startPlayback() {
        playbackController.start();
        playbackHandler.removeMessages(MESSAGE_PLAYBACK);
        playbackHandler.sendEmptyMessage(MESSAGE_PLAYBACK);
    }

    private void stopPlayback() {
        playbackController.pause();
        // Removing the pending tick stops marker and label updates while paused.
        playbackHandler.removeMessages(MESSAGE_PLAYBACK);
    }

    private MediaSource buildMediaSource(int i) {
        // Reads the path from the current list, so the index must be valid for the list as it is
        // now.
        String path = mediaList.get(i).getPath();
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(path)));
    }

    private void initPlayer() {
        // Built during bindViews, before the thumbnail list's first layout pass, whose bind of the
        // selected row calls into the player.
        player = new SimpleExoPlayer.Builder(activity).build();

        playbackController = new VideoPlayerControl(player);
        // Must be set before buildMediaSource runs on the next line, since every media source is
        // made from this factory.
        dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "flywallpaper"));
        MediaSource mediaSource = buildMediaSource(selectedIndex);

        player.prepare(mediaSource);
        // Playback starts muted. Only user moves of the volume bar change the volume.
        player.setVolume(0.0f);
        // Looping is done by hand. With repeat off the player reaches the ended state, and the
        // listener below seeks to the trim start.
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // state 4: jump back to the trim start and keep playing
                if (playbackState == Player.STATE_ENDED) {
                    playbackHandler.removeMessages(MESSAGE_PLAYBACK);

                    // The start marker's pixel position is turned into the position to seek to.
                    int startPos = convertToValue(minX);
                    player.seekTo(startPos);
                    startPlayback();
                }
            }
        });

        // Playback starts before any surface is attached. The selected thumbnail's bind then
        // attaches its surface and prepares the source again.
        startPlayback();
    }

    private void findViews() {
        backButton = contentView.findViewById(R.id.mw_back_button);
        volumeSeekBar = contentView.findViewById(R.id.mw_volume_seekbar);
        scaleSwitch = contentView.findViewById(R.id.mw_sound_switch);
        fullscreenButton = contentView.findViewById(R.id.mw_fullscreen_button);
        // Both handlers are static methods with empty bodies, so these two buttons do nothing when
        // tapped.
        fullscreenButton.setOnClickListener(VideoTrimFragment::onFullscreenClick);
        backButton.setOnClickListener(VideoTrimFragment::onBackClick);
        contentView.findViewById(R.id.mw_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the overlay and hides the side container that onCreate() made visible.
                activity.getSupportFragmentManager().popBackStack();
                overlayContainer.removeAllViews();
                overlayContainer.setVisibility(View.GONE);
            }
        });

        contentView.findViewById(R.id.mw_confirm_button)
                .setOnClickListener(this::applyWallpaper);

        contentView.findViewById(R.id.mw_lock_button)
                .setOnClickListener(this::applyLockScreen);

        contentView.findViewById(R.id.mw_export_button)
                .setOnClickListener(this::showExportDialog);

        progressView = contentView.findViewById(R.id.mw_progress_container);
        setupThumbnails();
    }

    private static void onBackClick(View view) {

    }

    private static void onFullscreenClick(View view) {

    }

    private void applyWallpaper(View view) {
        // Progress is divided by 100, so a progress of 40 gives a volume of 0.4.
        final double volume = volumeSeekBar.getProgress() / 100f;
        final String path = mediaList.get(selectedIndex).getPath();
        // The trim bounds come from the marker pixel positions at the moment of the tap.
        double startPos = convertToValue(minX);
        double endPos = convertToValue(maxX);

        wallpaperApplier.applyVideoWallpaper(volume,
                scaleSwitch.isChecked(), path,
                startPos, endPos);

        // Unlike the lock-screen action, applying the wallpaper leaves the activity open.
        Toast.makeText(activity,
                R.string.wallpaper_applied_success,
                Toast.LENGTH_LONG).show();
    }

    private void applyLockScreen(View view) {
        double volume = volumeSeekBar.getProgress() / 100f;
        String path = mediaList.get(selectedIndex).getPath();
        double startPos = convertToValue(minX);
        double endPos = convertToValue(maxX);

        wallpaperApplier.saveAndStartKeyguard(volume, scaleSwitch.isChecked(),
                path, startPos, endPos);

        Toast.makeText(activity,
                R.string.lock_success,
                Toast.LENGTH_LONG).show();

        // Finishing the activity after the toast is shown closes the editor once the lock-screen
        // video is saved.
        activity.finish();
    }

    private void showExportDialog(View view) {
        // Without the permission the button does nothing.
        if (!PermissionChecker2.hasPermission(activity)) {
            return;
        }

        // Only one export dialog is kept; a dialog still referenced from an earlier tap is
        // dismissed first.
        if (exportDialog != null) {
            exportDialog.dismiss();
        }

        exportDialog = new RingerDialogFragment();
        String path = mediaList.get(selectedIndex).getPath();
        double startPos = convertToValue(minX);
        double endPos = convertToValue(maxX);

        // The dialog gets the path and range as they are now. Later marker moves do not change
        // what it exports.
        exportDialog.setSource(path, startPos, endPos);

        exportDialog.setListener(new RingerDialogFragment.RingerListener() {
            @Override
            public void onRecordStart() {
                // The progress view stays visible from the start of recording until the dialog
                // reports it done.
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRecordDone() {
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onDialogClosed() {

            }
        });

        exportDialog.show((AppCompatActivity) activity);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        // Order matters. findViews builds the thumbnail list, and setupControls reads mediaList at
        // selectedIndex and then creates the player.
        findViews();
        setupControls();
        AdManager.createAdView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before bindViews reads mediaList and selectedIndex, so the list is filled here.
        overlayContainer = activity.findViewById(R.id.right_fragment_container);
        overlayContainer.setVisibility(View.VISIBLE);
        mediaList = new ArrayList<>();
        MediaViewModel2 mediaViewModel = new ViewModelProvider(activity).get(MediaViewModel2.class);
        // The view model must already hold a list, or requireNonNull throws and the fragment fails
        // to create.
        mediaList.addAll(Objects.requireNonNull(mediaViewModel.getMediaList().getValue()));
        mediaViewModel.getMediaList().observe(VideoTrimFragment.this, new Observer<List<Media>>() {
            @Override
            public void onChanged(List<Media> mediaList) {
                // Clearing and refilling keeps the same list object, which the adapter and the
                // click handlers read; the adapter is told so the thumbnails follow the new list.
                Logger.log("onChanged(Lis");
                VideoTrimFragment.this.mediaList.clear();
                VideoTrimFragment.this.mediaList.addAll(mediaList);
                thumbnailAdapter.notifyDataSetChanged();
            }
        });
        wallpaperApplier = new VideoWallpaperApplier(activity);
        // Bound to the current thread's Looper, with this fragment's handleMessage receiving the
        // ticks.
        playbackHandler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != MESSAGE_PLAYBACK) {
            return false;
        }

        // The player's position in milliseconds, compared below against the end marker's converted
        // position.
        currentValue = player.getCurrentPosition();

        // Suppose the end marker converts to 8000 and a tick reads 8050. Playback then jumps back
        // to the start marker's position and goes on.
        if (currentValue >= convertToValue(maxX)) {
            // Drops any pending tick; the one queued below is the next.
            playbackHandler.removeMessages(MESSAGE_PLAYBACK);
            int startPos = convertToValue(minX);
            player.seekTo(startPos);
            playbackController.start();

        } else {
            // Despite its name, endLabel shows the current playback time. It moves together with
            // the end handle.
            endLabel.setText(TimeFormatter.formatClock((long) currentValue));
            moveMarkers((float) convertToPixels(currentValue));
        }

        // The handler reposts itself, so ticks keep coming every 100 ms until stopPlayback or
        // onDestroy removes them.
        playbackHandler.sendEmptyMessageDelayed(MESSAGE_PLAYBACK, 100);
        return true;
    }

    private void onMediaSelected(Media media) {
        // A new video resets the range to its whole length: the start goes to 0, and the end
        // marker's margin to 0.
        maxValue = media.getDuration();

        minX = 0f;
        startMarkerParams.leftMargin = 0;
        startMarker.setLayoutParams(startMarkerParams);

        endMarkerParams.rightMargin = 0;
        endMarker.setLayoutParams(endMarkerParams);

        // Posted so it runs after layout, when startHandle has a measured width.
        startHandle.post(this::initTrimRange);
    }

    private void initTrimRange() {
        // The handle's width in pixels is the full range, so the end marker starts at the right
        // end of the strip.
        widthPx = startHandle.getWidth();
        maxX = widthPx;

        // start label
        startLabel.setText(TimeFormatter.formatClock((long) maxValue));

        // duration label
        updateDurationLabel();
    }

    private void setupControls() {
        selectedMedia = mediaList.get(selectedIndex);

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // Only user moves change the volume. A progress set from code leaves the player's
                // volume as it is.
                if (fromUser) {
                    float value = progress / 100f;
                    player.setVolume(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // When checked, the video is cropped to fill its surface. When unchecked, it fits inside
        // the surface.
        scaleSwitch.setOnCheckedChangeListener(this::onScaleChanged);

        // Empty in this class, so this call does nothing here.
        updateLayout();
        initPlayer();
    }

    private void onScaleChanged(CompoundButton button, boolean isEnabled) {
        if (isEnabled) {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

        } else {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the player and stops the tick whenever the fragment leaves the foreground.
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ticks are removed before the player is released, so handleMessage never reads a released
        // player.
        playbackHandler.removeMessages(MESSAGE_PLAYBACK);
        player.stop();

        player.release();
        if (exportDialog != null && exportDialog.isAdded()) {
            exportDialog.dismiss();
        }
    }

    /**
     * Moves the current-time label and handle by translation, leaving their layout params
     * unchanged.
     */
    private void moveMarkers(float offsetPixels) {
        endLabel.setTranslationX(offsetPixels);
        endHandle.setTranslationX(offsetPixels);
    }

    /**
     * The label shows the length of the range between the two markers.
     */
    private void updateDurationLabel() {
        // Converts the pixel span between the two markers, not each end separately.
        double selectedDuration = convertToValue(maxX - minX);
        String format = String.format(requireContext().getString(R.string.size_format),
                TimeFormatter.formatClock((long) (selectedDuration)));

        durationLabel.setText(format);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mw_video_trim;
    }

    @Override
    protected MarkerView.DragListener createMarkerListener() {
        return this;
    }

    private float lastMarkerPosition;

    @Override
    public void onDown(MarkerView marker, float point) {
        // Stores the touch point so onMove works in deltas, and pauses playback for the whole
        // drag.
        lastMarkerPosition = point;
        stopPlayback();
    }

    @Override
    public void onMove(MarkerView marker, float point) {
        // Truncating to int drops fractions. A move from 10.0 to 10.7 gives an offset of 0, yet
        // lastMarkerPosition still advances, so that 0.7 pixel is lost.
        int offset = (int) (point - lastMarkerPosition);
        lastMarkerPosition = point;
        switch (marker.getId()) {
            case R.id.startMarker:
                // The start stays in [0, maxX], so a drag can bring it back to 0.
                if (minX + offset <= maxX && minX + offset >= 0) {
                    minX += offset;
                    // The start marker is placed by its left margin, which equals minX.
                    startMarkerParams.leftMargin = (int) minX;
                    startMarker.setLayoutParams(startMarkerParams);

                    // The current-time handle jumps to the start marker, and the preview seeks
                    // there.
                    moveMarkers(minX);
                    updateDurationLabel();

                    currentValue = convertToValue(minX);
                    endLabel.setText(TimeFormatter.formatClock((long) currentValue));
                    player.seekTo((int) currentValue);
                }

                break;

            case R.id.endMarker:
                // The end stays in [minX, widthPx], so the two markers may meet but never cross.
                if (maxX + offset >= minX && maxX + offset <= widthPx) {
                    maxX += offset;

                    // The end marker is anchored by its right margin, which is its distance from
                    // the strip's right edge. A width of 1000 with maxX at 800 gives a margin of
                    // 200.
                    endMarkerParams.rightMargin = (int) (widthPx - maxX);
                    endMarker.setLayoutParams(endMarkerParams);

                    // The current-time handle follows the end marker, and the preview seeks to the
                    // end time.
                    moveMarkers(maxX);
                    updateDurationLabel();

                    currentValue = convertToValue(maxX);
                    endLabel.setText(TimeFormatter.formatClock((long) currentValue));
                    player.seekTo((int) currentValue);
                }

                break;
        }
    }

    @Override
    public void onUp(MarkerView marker, float point) {
        // Releasing either marker resumes playback and the tick from the last position sought.
        startPlayback();

        switch (marker.getId()) {
            case R.id.startMarker:
                break;

            case R.id.endMarker:
                break;
        }
    }

    @Override
    protected void updateLayout() {
    }

    private void setupThumbnails() {
        thumbnailRecycler = contentView.findViewById(R.id.mw_selector_recycler);

        thumbnailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, the first visible item becomes the selected one. With the
                // pager snap only one item fills the view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastSelected = selectedIndex;
                    selectedIndex = layoutManager.findFirstVisibleItemPosition();
                    selectedMedia = mediaList.get(lastSelected);

                    // Rebinding the old and the new row lets onBindViewHolder move the video
                    // surface and restart playback in the new row.
                    thumbnailAdapter.notifyItemChanged(lastSelected);
                    thumbnailAdapter.notifyItemChanged(selectedIndex);
                }
            }
        });

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Snaps the list so one item sits in view after each fling.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(thumbnailRecycler);

        thumbnailAdapter = new ThumbnailAdapter();

        thumbnailRecycler.setLayoutManager(layoutManager);
        thumbnailRecycler.setAdapter(thumbnailAdapter);
        // Posted so the scroll runs after the adapter and layout manager are attached.
        new Handler().post(this::scrollToSelected);
    }

    private void scrollToSelected() {
        thumbnailRecycler.scrollToPosition(selectedIndex);
    }

    class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

        private ThumbnailAdapter() {
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mw_selector_item, parent, false);
            return new ThumbnailHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final ThumbnailHolder holder, int position) {
            Media media = mediaList.get(position);

            // Each bind first makes the image opaque and hides the play icon, which clears the
            // look a recycled row had.
            holder.thumbnailImage.animate().alpha(1.0f).start();
            holder.playIcon.setVisibility(View.GONE);

            // Only the selected row gets the player, a new source and the marker reset.
            if (position == selectedIndex) {
                selectedMedia = media;

                MediaSource mediaSource = buildMediaSource(position);

                // The player now draws into this row's surface.
                player.setVideoSurfaceView(holder.thumbnailVideo);

                holder.thumbnailVideo.setOnClickListener(v -> onThumbnailClick(holder, v));

                // Preparing with a new source replaces the one set in initPlayer or by an earlier
                // bind.
                player.prepare(mediaSource);
                // The still image fades out so the video surface beneath it shows through.
                ViewPropertyAnimator anim = holder.thumbnailImage.animate().alpha(0);
                startPlayback();
                // Resets the markers to the full length of this row's video.
                onMediaSelected(selectedMedia);
                anim.start();
            }

            Uri uri = Uri.fromFile(new File(media.getPath()));

            // Every row, the selected one included, gets the file loaded into its image view.
            Glide.with(VideoTrimFragment.this).load(uri)
                    .into(holder.thumbnailImage);
        }

        private void onThumbnailClick(ThumbnailHolder holder, View view) {
            // Each tap toggles the state. The first tap pauses and shows the play icon, and the
            // next resumes and hides it.
            if (isOverlayShown) {
                startPlayback();
                holder.playIcon.setVisibility(View.GONE);
                isOverlayShown = false;

            } else {
                stopPlayback();
                holder.playIcon.setVisibility(View.VISIBLE);
                isOverlayShown = true;
            }
        }

        @Override
        public int getItemCount() {
            // Reads the live list, so a refill in onChanged shows here after the adapter is
            // notified.
            return mediaList.size();
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            ImageView thumbnailImage;
            SurfaceView thumbnailVideo;
            ImageView playIcon;
            RelativeLayout thumbnailOverlay;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                thumbnailImage = itemView.findViewById(R.id.thumbnail_image);
                thumbnailVideo = itemView.findViewById(R.id.mw_thumbnail_video);
                playIcon = itemView.findViewById(R.id.tbn_play_icon);
                thumbnailOverlay = itemView.findViewById(R.id.thumbnail_overlay);
            }
        }
    }
}

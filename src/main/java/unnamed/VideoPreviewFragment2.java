/*
 * Plays the chosen clips one after another in ExoPlayer through a ConcatenatingMediaSource, and
 * shows them as a drag-reorderable thumbnail strip that marks the current clip. Three lists must
 * stay index-aligned: mediaList (also the strip's items), mediaSources, and the sources inside
 * concatSource. Each add, remove and move changes all three. currentIndex follows the player's
 * window, and it decides which clip remove acts on and which thumbnail shows the marker. Clips
 * picked later arrive through SelectionViewModel and are inserted after the current clip. Apply
 * hands the list, volume and scaling choice to VideoWallpaperApplier2.
 */
package unnamed;

import zzf.wallpaper.R;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zzf.wallpaper.data.Media;

/**
 * Previews the selected videos and applies them as a wallpaper.
 */
public class VideoPreviewFragment2 extends BaseFragment
{
    // region Variables

    // Properties
    private List<Media> mediaList;
    /**
     * The playlist the player runs; its order must match mediaList and mediaSources.
     */
    private ConcatenatingMediaSource concatSource;
    private DataSource.Factory dataSourceFactory;
    private List<MediaSource> mediaSources;
    /**
     * Set from the player's window on each discontinuity and from thumbnail taps. A drag release
     * resets it to 0.
     */
    private int currentIndex;


    // Wallpaper Applier
    private VideoWallpaperApplier2 applier;

    // Views
    private SurfaceView surfaceView;
    private AppCompatSeekBar volumeSeekBar;
    private SwitchCompat scaleSwitch;
    private View playButton;
    /**
     * Tracks the state that togglePlayback flips between.
     */
    private boolean paused;
    private ViewGroup fragmentContainer;
    private ImageView playIcon;
    private View overlayView;

    // Adapter
    private PreviewThumbnailAdapter thumbnailAdapter;
    private RecyclerView thumbnailRecycler;

    // Player
    private SimpleExoPlayer player;
    private VideoPlayerControl playerControl;
    private ImageView removeButton;
    // endregion

    // region Methods
    public VideoPreviewFragment2(List<Media> items)
    {
        super();
        // Copying means that removing or reordering clips here never changes the caller's list.
        mediaList = new ArrayList<>(items);

    }

    // Life Cycle


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The container is made visible here. The back action hides it again and clears it.
        fragmentContainer = activity.findViewById(R.id.fragmentContainer);
        fragmentContainer.setVisibility(View.VISIBLE);
        // Models
        applier = new VideoWallpaperApplier2(activity);

        SelectionViewModel mediaViewModel = new ViewModelProvider(activity).get(SelectionViewModel.class);
        // Each value is a list of picked clips. appendMedia uses dataSourceFactory, concatSource
        // and thumbnailAdapter, which are created in bindViews.
        mediaViewModel.getMediaData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                appendMedia((List<Media>) o);
            }

            public void appendMedia(List<Media> mediaList) {
                List<MediaSource> sources = new ArrayList<>();
                List<Media> items = new ArrayList<>();
                for (Media m : mediaList
                ) {
                    items.add(m);
                    sources.add(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(m.getPath()))));
                }
                // Inserting at currentIndex + 1 in all three lists keeps them aligned. For
                // example, with currentIndex 1 and two new clips, the new clips become positions 2
                // and 3, and later clips shift down by two.
                concatSource.addMediaSources(currentIndex + 1, sources);
                VideoPreviewFragment2.this.mediaList.addAll(currentIndex + 1, items);
                mediaSources.addAll(currentIndex + 1, sources);
                thumbnailAdapter.notifyDataSetChanged();
                // Removing is offered only once there is more than one clip.
                if (VideoPreviewFragment2.this.mediaList.size()>1)
                    removeButton.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multi_video_preview;
    }

    @Override
    protected void bindViews(View view) {

        // initViews runs first because the listeners use the seek bar, the switch and the play
        // icon that it finds.
        initViews();
        initListeners();

    }
    // endregion

    // region Initialize

    // Views
    private void initViews()
    {
        playButton = contentView.findViewById(R.id.playButton);
        volumeSeekBar = contentView.findViewById(R.id.sound);
        scaleSwitch = contentView.findViewById(R.id.switchSound);
        playIcon = contentView.findViewById(R.id.playImage);
        overlayView = contentView.findViewById(R.id.overlay);

        overlayView.setOnClickListener(view -> onOverlayClicked(view));
        playButton.setOnClickListener(view -> onPlayClicked(view));

        View back = contentView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.popBackStack();
                fragmentContainer.removeAllViews();
                fragmentContainer.setVisibility(View.GONE);
            }
        });
        View applyButton = contentView.findViewById(R.id.buy);
        applyButton.setOnClickListener(view -> applyWallpaper(view));
        AdManager.createAdView(contentView);
    }

    private void applyWallpaper(View view) {
        // The same seek bar gives the wallpaper's volume. Progress 75 gives 0.75.
        double volume = volumeSeekBar.getProgress()/100.f;
        // mediaList is passed in its current order, which drags may have changed, so the clips are
        // applied in the order the strip shows.
        applier.applyVideoWallpaper(volume,scaleSwitch.isChecked(),mediaList);
        Toast.makeText(activity, R.string.apply_success, Toast.LENGTH_LONG).show();
    }

    private static void onOverlayClicked(View view) {
    }

    private static void onPlayClicked(View view) {
    }

    private void initSurface()
    {
        surfaceView = contentView.findViewById(R.id.scene);
        surfaceView.setOnClickListener(view -> togglePlayback(view));
    }

    // Listeners
    private void initListeners()
    {
        // The surface is found before initPlayer attaches the player to it. The thumbnail adapter
        // exists before the player's listener starts notifying it.
        initSurface();
        initThumbnails();
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user reach the preview. The player starts muted in
                // initPlayer.
                if (fromUser){
                    player.setVolume(progress/100.f);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        scaleSwitch.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> onScaleChanged(compoundButton, isChecked));
        removeButton = contentView.findViewById(R.id.addButton);
        // A single clip cannot be removed, so the button starts hidden.
        if (mediaList.size()==1) removeButton.setVisibility(View.GONE);
        removeButton.setOnClickListener(view -> removeCurrent(view));
        ImageView add = contentView.findViewById(R.id.add);
        add.setOnClickListener(view -> openAddMedia(view));
        initPlayer();
    }

    /**
     * On selects crop-to-fill, and off fits the whole frame. The same switch is read again when
     * the wallpaper is applied.
     */
    private void onScaleChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked){
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }  else {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
    }

    /**
     * Removes the same index from all three lists. If the last clip was removed, currentIndex
     * steps back; for example, with 3 clips and currentIndex 2, the size becomes 2 and
     * currentIndex becomes 1.
     */
    private void removeCurrent(View v ){
        concatSource.removeMediaSource(currentIndex);
        mediaSources.remove(currentIndex);
        mediaList.remove(currentIndex);
        int size = mediaList.size();
        if (currentIndex==size) currentIndex = size-1;
        if (size==1){
            removeButton.setVisibility(View.GONE);
        }
        thumbnailAdapter.notifyDataSetChanged();
    }

    private void openAddMedia(View v) {
        // Playback pauses before the picker opens in fragmentContainer2.
        pausePlayback();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MediaPickerFragment pickVideoFragment = new MediaPickerFragment();
        transaction.addToBackStack("addMultiMediaFragment");
        transaction.replace(R.id.fragmentContainer2, pickVideoFragment);
        transaction.commit();
    }

    private void togglePlayback(View view) {
        if (paused){
            startPlayback();
        }
        else {
            pausePlayback();
        }
    }

    private void startPlayback() {
        playerControl.start();
        playIcon.setVisibility(View.GONE);
        paused = false;
    }

    private void pausePlayback() {
        playerControl.pause();
        playIcon.setVisibility(View.VISIBLE);
        paused = true;
    }

    private void initPlayer() {

        // The player is built on the application context.
        player = new SimpleExoPlayer.Builder(activity.getApplicationContext()).build();
        playerControl = new VideoPlayerControl(player);
        dataSourceFactory =
                new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "multiwallpaper"));
        concatSource = new ConcatenatingMediaSource();
        mediaSources = new ArrayList<>();
        for (Media m :
                mediaList) {
            MediaSource mediaSource =new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(m.getPath())));
            mediaSources.add(mediaSource);
        }
        concatSource.addMediaSources(mediaSources);
        // Starts muted, and the seek bar raises the volume.
        player.setVolume(0);
        // REPEAT_MODE_ALL loops the whole playlist, so the last clip is followed by the first.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setVideoSurfaceView(surfaceView);
        player.prepare(concatSource);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {

                // Playback moving to another clip counts as a discontinuity, so the marker in the
                // strip follows the clip that is playing.
                currentIndex = player.getCurrentWindowIndex();
                thumbnailAdapter.notifyDataSetChanged();
            }
        });
        startPlayback();

    }

    /*** Thumbnails ***/

    private void initThumbnails()
    {
        thumbnailRecycler = contentView.findViewById(R.id.thumbnails);
        thumbnailAdapter = new PreviewThumbnailAdapter(activity);
        thumbnailAdapter.setItems(mediaList);
        thumbnailRecycler.setAdapter(thumbnailAdapter);

        // Enable drag and drop movement for recycler
        DragCallback dragCallback = new DragCallback(thumbnailAdapter);
        // thumbnailAdapter is the SelectionListener, so drags reorder the clips and the playlist
        // together.
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(thumbnailRecycler);

    }

    public class PreviewThumbnailAdapter extends RecyclerView.Adapter implements SelectionListener
    {

        // Properties
        private List<Media> items;
        private Context context;

        public class PreviewThumbnailHolder extends RecyclerView.ViewHolder {

            public final View itemView;
            public String path;
            public ImageView thumbnail;
            public ImageView selectedIcon;

            public PreviewThumbnailHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                thumbnail = itemView.findViewById(R.id.thumbnail);
                selectedIcon = itemView.findViewById(R.id.selected);
            }
        }

        public PreviewThumbnailAdapter(Context context)
        {
            this.context = context;
        }

        public void setItems(List<Media> items)
        {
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
            bindItem((PreviewThumbnailAdapter.PreviewThumbnailHolder) holder, position);
        }

        /**
         * Swaps the entries in mediaList and mediaSources, then rebuilds concatSource from
         * mediaSources so the playlist matches the new order.
         */
        public void onItemMove(RecyclerView.ViewHolder start, RecyclerView.ViewHolder end) {
            int fromPosition = start.getAdapterPosition();
            int toPosition = end.getAdapterPosition();
            if (fromPosition < items.size() && toPosition < items.size()) {
                Collections.swap(items, fromPosition, toPosition);
                concatSource.clear();
                Collections.swap(mediaSources, fromPosition, toPosition);
                concatSource.addMediaSources(mediaSources);
                notifyItemMoved(fromPosition, toPosition);
            }
        }

        public PreviewThumbnailHolder inflateHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail_preview, parent, false);
            return new PreviewThumbnailHolder(v);
        }

        public void onItemSelected(RecyclerView.ViewHolder itemView) {
            // Playback pauses while a thumbnail is being dragged.
            pausePlayback();
            itemView.itemView.setScaleX(1.2f);
            itemView.itemView.setScaleY(1.2f);
        }

        public void onItemClear(RecyclerView.ViewHolder itemView) {
            itemView.itemView.setScaleX(1f);
            itemView.itemView.setScaleY(1f);
            // Releasing a drag resumes playback from the start of the first clip in the rebuilt
            // playlist.
            startPlayback();
            currentIndex = 0;
            player.seekTo(currentIndex, 0);
        }

        public void bindItem(PreviewThumbnailHolder holder, int position) {
            holder.path = items.get(position).getPath();
            Uri imageUri = Uri.fromFile(new File(holder.path));
            Glide.with(context)
                    .load(imageUri)
                    .into(holder.thumbnail);
            holder.itemView.setOnClickListener(view -> {
                // Items can be dragged, so the bound position may be stale
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    selectItem(current, view);
                }
            });
            // Only the thumbnail at currentIndex shows the selected marker.
            if (position==currentIndex){
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Marks the tapped clip and seeks the player to its start.
         */
        private void selectItem(int position, View view) {
            currentIndex = position;
            notifyDataSetChanged();
            player.seekTo(currentIndex, 0);
        }
    }

    // endregion

    @Override
    public void onPause()
    {
        super.onPause();
        // Prevents the video from playing in the background
        pausePlayback();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The player is released when the fragment is destroyed.
        player.stop();
        player.release();
    }
}

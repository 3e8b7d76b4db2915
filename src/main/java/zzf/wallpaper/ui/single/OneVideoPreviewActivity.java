/*
 * Shows local videos full screen in a vertical pager, plays the selected one with ExoPlayer, and
 * lets the user pick a trim range to apply as a video wallpaper. onCreate binds the views and the
 * pager, then initData copies the media list from an application-scoped view model and builds the
 * player. When the pager settles, the adapter rebinds the current row, attaches the player's
 * surface to it and resets the trim range to the whole video. A Handler tick repeats every 100 ms,
 * moves the time label and line with the playback position, and seeks back to the trim start once
 * the end marker is passed. Marker drags pause playback, move offsetPx or markerPosPx, and resume
 * on release; the preview button passes volume, scaling and trim times to the wallpaper applier.
 */
package zzf.wallpaper.ui.single;

import android.app.Activity;
import android.content.Intent;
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

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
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

import zzf.wallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaViewModel2;
import unnamed.TimeFormatter;
import unnamed.VideoPlayerControl;
import unnamed.VideoWallpaperApplier;

import zzf.wallpaper.VideoWallpaperApp;
import zzf.wallpaper.data.Media;
import zzf.wallpaper.widget.MarkerView;

public class OneVideoPreviewActivity extends CutPreviewTextureViewBaseActivity implements Handler.Callback
        , MarkerView.DragListener {

	private VideoWallpaperApp app;
	private ArrayList<Media> mediaList;
	/**
	 * Index into mediaList of the row that owns the player surface; it comes from the launch extra
	 * first, then from the first visible row each time scrolling stops.
	 */
	private int currentPosition;
	private RecyclerView recyclerView;
	private PreviewAdapter adapter;
	private SimpleExoPlayer player;
	private VideoPlayerControl playerControl;
	private LinearLayoutManager layoutManager;
	private Media currentMedia;
	private DataSource.Factory dataSourceFactory;
	private Handler handler;
	/**
	 * Flipped only by taps on the video surface in onThumbClick; it decides whether the next tap
	 * resumes or pauses playback.
	 */
	private boolean userPaused;
	View configLayout;
	AppCompatSeekBar volumeSeekBar;
	SwitchCompat scaleSwitch;
	private VideoWallpaperApplier wallpaperApplier;
	ImageView configToggle;
	View cutLayout;
	ImageView cutToggle;
	/**
	 * Both flags start false, so both panels start visible and the first tap on a toggle hides its
	 * panel.
	 */
	private boolean configHidden, cutHidden;


	/**
	 * Starts playback and the progress updates.
	 */
	private void startPlayback() {
		playerControl.start();
		// Sending the tick at once starts the polling in handleMessage, which re-posts itself for
		// as long as ticks are not removed.
		handler.sendEmptyMessage(0x735);
	}

	/**
	 * @param activity context
	 * @param position position of the media to show first
	 */
	public static void launch(Activity activity, int position) {
		Intent intent = new Intent(activity, OneVideoPreviewActivity.class);
		// initData reads this extra and falls back to 0 when it is absent.
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}

	private void pausePlayback() {
		playerControl.pause();
		// Removing the queued tick ends the polling, because handleMessage only re-posts from a
		// delivered tick.
		handler.removeMessages(0x735);
	}

	private MediaSource createMediaSource(int position) {
		String path = mediaList.get(position).getPath();
		// Each path is read as a local file and wrapped in a file URI, so only on-device media can
		// play here.
		return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(path)));
	}

	private void initPlayer() {
		player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
		playerControl = new VideoPlayerControl(player);
		// createMediaSource reads this factory, so the factory must be assigned before the first
		// source is built on the next line.
		dataSourceFactory = new DefaultDataSourceFactory(this,
				Util.getUserAgent(this, "flywallpaper"));
		MediaSource videoSource = createMediaSource(currentPosition);
		player.prepare(videoSource);
		// Playback starts muted; only a user drag on the volume bar changes the level.
		player.setVolume(0f);
		// Repeat is off because looping runs over the trim range, not the whole file: the
		// ended-state listener below and the tick handler both seek back to offsetPx.
		player.setRepeatMode(Player.REPEAT_MODE_OFF);

		player.addListener(new Player.EventListener() {
			@Override
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
				// 4: playback ended, restart from the trim start
				if (playbackState == Player.STATE_ENDED) {
					// Pending ticks are dropped first so that startPlayback does not queue a second
					// polling chain next to the first.
					handler.removeMessages(0x735);
					player.seekTo(toTimeMs(offsetPx));
					startPlayback();
				}
			}
		});
		startPlayback();
	}

	private void hideSystemUi() {
		//noinspection all
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

	}

	private void bindViews() {
		configLayout = findViewById(R.id.config_layout);
		volumeSeekBar = findViewById(R.id.volume);
		scaleSwitch = findViewById(R.id.scale);
		configToggle = findViewById(R.id.config_toggle);
		// Each toggle swaps its panel between VISIBLE and GONE and swaps its icon to match.
		configToggle.setOnClickListener(this::toggleConfig);

		cutLayout = findViewById(R.id.cut_layout);
		cutToggle = findViewById(R.id.cut);
		// Registering listeners makes both panels clickable, so taps on them are consumed by the
		// panels.
		cutLayout.setOnClickListener(OneVideoPreviewActivity::onCutLayoutClick);
		configLayout.setOnClickListener(OneVideoPreviewActivity::onConfigLayoutClick);
		cutToggle.setOnClickListener(this::toggleCut);
		findViewById(R.id.close).setOnClickListener(this::onCloseClick);
		findViewById(R.id.preview).setOnClickListener(this::onPreviewClick);
		// The adapter is attached here, before initData creates the player, but rows are bound on
		// a later layout pass, when the player already exists.
		initRecycler();
	}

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

	private void toggleCut(View view) {
		if (cutHidden) {
			cutLayout.setVisibility(View.VISIBLE);
			cutHidden = false;
			cutToggle.setImageResource(R.drawable.ic_right);
		} else {
			cutLayout.setVisibility(View.GONE);
			cutHidden = true;
			cutToggle.setImageResource(R.drawable.ic_scissor);
		}
	}

	private void onCloseClick(View view) {
		finish();
	}

	private void onPreviewClick(View v) {
		// Progress runs as a percentage, so a bar at 75 passes a volume of 0.75.
		double volume = volumeSeekBar.getProgress() / 100.0f;
		boolean scale = scaleSwitch.isChecked();
		String path = mediaList.get(currentPosition).getPath();
		// The trim start and end go to the wallpaperApplier as the times mapped from offsetPx and
		// markerPosPx.
		double startTimeMillis = toTimeMs(offsetPx);
		double endTimeMillis = toTimeMs(markerPosPx);
		wallpaperApplier.applyVideoWallpaper(volume, scale, path, startTimeMillis, endTimeMillis);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The applier receives only the request and result codes, not the returned Intent.
		wallpaperApplier.onActivityResult(requestCode, resultCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (VideoWallpaperApp) getApplication();
		wallpaperApplier = new VideoWallpaperApplier(this);
		handler = new Handler(this);
		// bindViews must run before initData, which attaches listeners to volumeSeekBar and
		// scaleSwitch.
		bindViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so full-screen immersive mode is restored after the app returns
		// from the background.
		hideSystemUi();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0x735:
				// The player reports its position in milliseconds, the same unit toTimeMs yields,
				// so the two compare directly.
				currentTime = player.getCurrentPosition();
				// Once playback reaches the end marker it jumps back to the trim start; the label
				// and line keep their old place until the next tick.
				if (currentTime >= toTimeMs(markerPosPx)) {
					handler.removeMessages(0x735);
					player.seekTo(toTimeMs(offsetPx));
					playerControl.start();
				} else {
					currentTimeText.setText(TimeFormatter.formatClock((long) currentTime));
					moveTrimViews(toPixel(currentTime));
				}
				// Both branches re-post, so polling keeps running at 100 ms intervals until
				// something removes the message.
				handler.sendEmptyMessageDelayed(0x735, 100);
				return true;
		}
		// Any other message id is left unhandled and falls through to the Handler's default
		// handling.
		return false;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_one_video_preview;
	}

	private void bindMedia(Media mediaVideo) {
		durationMs = mediaVideo.getDuration();
		// A newly bound video always starts with the full range: offset and both marker margins go
		// back to 0.
		offsetPx = 0;
		leftMarkerParams.leftMargin = 0;
		trimLeftMarker.setLayoutParams(leftMarkerParams);
		rightMarkerParams.rightMargin = 0;
		trimRightMarker.setLayoutParams(rightMarkerParams);
		// The marker's width is 0 until layout has run, so reading it is posted to run after the
		// next layout pass.
		trimMoveMarker.post(this::updateTrimLayout);
	}

	private void updateTrimLayout() {
		trackWidth = trimMoveMarker.getWidth();
		// The end marker starts at the full track width, which maps to the end of the video.
		markerPosPx = trackWidth;
		durationText.setText(TimeFormatter.formatClock((long) durationMs));
		updateTimeLabel();
	}

	private void initData() {
		currentPosition = getIntent().getIntExtra("position", 0);
		mediaList = new ArrayList<>();
		List<Media> mediaVideos = new ViewModelProvider(app)
				.get(MediaViewModel2.class).getMediaList().getValue();
		assert mediaVideos != null;
		mediaList.addAll(mediaVideos);

		currentMedia = mediaList.get(currentPosition);

		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// Only user drags change the volume, so setting the progress from code leaves
					// the player level alone.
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
		updateTrim();
		initPlayer();
	}

	private void onScaleChanged(CompoundButton buttonView, boolean checked) {
		if (checked) {
			// Checked fills the view and crops the overflow; unchecked fits the whole frame inside
			// the view.
			player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
		} else {
			player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops both the player and the tick polling; onResume does not restart them, so playback
		// waits for a drag or a tap.
		pausePlayback();
	}

	@Override
	public void onDestroy() {
		// Pending ticks are removed before release, because a tick delivered later would call
		// getCurrentPosition on a released player.
		handler.removeMessages(0x735);
		player.stop();
		player.release();
		super.onDestroy();
	}

	@Override
	protected void updateTrim() {
	}

	private void moveTrimViews(float pos) {
		currentTimeText.setTranslationX(pos);
		currentLineMarker.setTranslationX(pos);
	}

	private void updateTimeLabel() {
		// The label shows the time span that the move marker's current width covers.
		double value = toTimeMs(trimMoveMarker.getWidth());
		String selectTime = getResources().getString(R.string.video_editor_trim_select_time);
		String time = String.format(selectTime, TimeFormatter.formatClock((long) value));
		selectTimeText.setText(time);
	}

	@Override
	protected MarkerView.DragListener createMarkerListener() {
		return this;
	}

	private float lastMarkerX;

	@Override
	public void onDown(MarkerView marker, float xPos) {
		// Stores the touch x so each onMove can work out a delta from the previous event.
		lastMarkerX = xPos;
		//pause play back when move marker
		pausePlayback();
	}

	/**
	 * @param marker MarkerView
	 * @param xPos   position of marker to parent view's left side
	 */
	@Override
	public void onMove(MarkerView marker, float xPos) {
		// The delta is cut to whole pixels and lastMarkerX moves to the raw x, so fractions are
		// dropped: going from 10.0 to 10.7 gives dx 0.
		int dx = (int) (xPos - lastMarkerX);
		lastMarkerX = xPos;

		switch (marker.getId()) {
			case R.id.video_editor_trim_left_maker:
				//consumes dx
				if (offsetPx + dx <= markerPosPx
						&& offsetPx + dx > 0) {
					offsetPx += dx;
					leftMarkerParams.leftMargin = (int) offsetPx;
					trimLeftMarker.setLayoutParams(leftMarkerParams);
					moveTrimViews(offsetPx);
					updateTimeLabel();
					currentTime = toTimeMs(offsetPx);
					currentTimeText.setText(TimeFormatter.formatClock((long) currentTime));
					// Seeking to the marker's time shows the frame at the new trim start while
					// playback stays paused.
					player.seekTo((int) currentTime);
				}
				break;
			case R.id.video_editor_trim_right_maker:
				// The right marker may not cross the left marker, and markerPosPx stays below
				// trackWidth, the full width. The right margin is trackWidth minus markerPosPx,
				// e.g. a width of 600 with markerPosPx 450 gives a margin of 150.
				if (offsetPx <= markerPosPx + dx
						&& markerPosPx + dx < trackWidth) {
					markerPosPx += dx;
					rightMarkerParams.rightMargin = (int) (trackWidth - markerPosPx);
					trimRightMarker.setLayoutParams(rightMarkerParams);
					moveTrimViews(markerPosPx);
					updateTimeLabel();
					currentTime = toTimeMs(markerPosPx);
					currentTimeText.setText(TimeFormatter.formatClock((long) currentTime));
					// The preview seeks to the new end time so the user sees the last frame of the
					// selection.
					player.seekTo((int) currentTime);
				}
				break;
		}
	}

	/**
	 * @param marker MarkerView
	 * @param xPos   position of marker to parent view's left side
	 */
	@Override
	public void onUp(MarkerView marker, float xPos) {
		//resume playback after dragging
		startPlayback();
		switch (marker.getId()) {
			case R.id.video_editor_trim_left_maker:
				break;
			case R.id.video_editor_trim_right_maker:
				break;
		}
	}

	private void initRecycler() {
		recyclerView = findViewById(R.id.video_recycler);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// PagerSnapHelper lets the list settle on a whole page, so at idle the first
				// visible row is the page on screen.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int prevPos = currentPosition;
					currentPosition = layoutManager.findFirstVisibleItemPosition();
					currentMedia = mediaList.get(prevPos);
					// Rebinding both the old and the new row lets bindHolder move the player
					// surface to the new current row.
					adapter.notifyItemChanged(prevPos);
					adapter.notifyItemChanged(currentPosition);
				}
			}
		});
		layoutManager = new LinearLayoutManager(this);
		PagerSnapHelper snapHelper = new PagerSnapHelper();
		snapHelper.attachToRecyclerView(recyclerView);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		adapter = new PreviewAdapter();
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Scrolling is posted so it runs after the RecyclerView has been attached and laid out
		// with its adapter.
		new Handler().post(this::scrollToCurrent);
	}

	private void scrollToCurrent() {
		recyclerView.scrollToPosition(currentPosition);
	}

	private static void onCutLayoutClick(View v) {

	}

	private static void onConfigLayoutClick(View v) {

	}


	class PreviewAdapter extends RecyclerView.Adapter {

		private PreviewAdapter() {
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((PreviewHolder) holder, position);
		}

		public PreviewHolder createHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_one_video_view_pager, parent, false);
			return new PreviewHolder(view);
		}

		public void bindHolder(PreviewHolder holder, int position) {
			Media mediaVideo = mediaList.get(position);
			// Rows are reused, so the thumbnail's alpha goes back to 1 in case an earlier fade
			// left it hidden.
			holder.thumbView.animate().alpha(1).start();
			holder.playView.setVisibility(View.GONE);
			// Only the current row gets the player; other rows show just their Glide thumbnail.
			if (position == currentPosition) {
				currentMedia = mediaVideo;
				MediaSource videoSource = createMediaSource(position);
				player.setVideoSurfaceView(holder.surfaceView);
				holder.surfaceView.setOnClickListener(v -> onThumbClick(holder, v));
				player.prepare(videoSource);
				// The thumbnail fade-out is built before startPlayback and bindMedia but started after
				// them.
				ViewPropertyAnimator animate = holder.thumbView.animate().alpha(0);
				OneVideoPreviewActivity.this.startPlayback();
				// bindMedia resets the trim range and reads the duration of the video now on
				// screen.
				bindMedia(currentMedia);
				animate.start();
			}
			Glide.with(OneVideoPreviewActivity.this)
					.load(Uri.fromFile(new File(mediaVideo.getPath())))
					.into(holder.thumbView);
		}

		private void onThumbClick(PreviewHolder holder, View v) {
			// Tapping the surface toggles playback and shows the play icon while paused.
			if (userPaused) {
				OneVideoPreviewActivity.this.startPlayback();
				holder.playView.setVisibility(View.GONE);
				userPaused = false;
			} else {
				OneVideoPreviewActivity.this.pausePlayback();
				holder.playView.setVisibility(View.VISIBLE);
				userPaused = true;
			}
		}

		@Override
		public int getItemCount() {
			// One page for each entry copied into mediaList during initData.
			return mediaList.size();
		}

		public class PreviewHolder extends RecyclerView.ViewHolder {

			ImageView thumbView;
			SurfaceView surfaceView;
			ImageView playView;
			RelativeLayout rootView;

			public PreviewHolder(View itemView) {
				super(itemView);
				thumbView = itemView.findViewById(R.id.img_thumb);
				surfaceView = itemView.findViewById(R.id.video_surface);
				playView = itemView.findViewById(R.id.img_play);
				rootView = itemView.findViewById(R.id.root_view);
			}
		}
	}

}

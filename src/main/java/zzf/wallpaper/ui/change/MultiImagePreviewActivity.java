/*
 * Shows a list of image file paths as draggable thumbnails with a large preview of the selected
 * one, and lets the user reorder, delete or add images before applying them with an opacity and a
 * scale setting. The activity and its inner adapter share one path list and the currentIndex
 * field: taps, deletes and finished drags change the index or the list, then rebind every row, and
 * binding the selected row refreshes the large preview. On confirm, the list in its current order
 * goes to the ImagePreviewController along with the seek bar and switch values.
 */
package zzf.wallpaper.ui.change;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdManager;
import unnamed.ImagePreviewController;
import unnamed.ItemMoveListener;
import unnamed.PermissionChecker2;
import unnamed.PreviewHolder;
import unnamed.SwipeCallback;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

public class MultiImagePreviewActivity extends BaseActivity {
    private ImageAdapter adapter;
    private RecyclerView thumbList;
    private ArrayList<String> imagePaths;
    private ImageView previewImage;
    private View topBar;
    private int currentIndex;
    private View toolbarView;
    private SwitchCompat scaleSwitch;
    private AppCompatSeekBar opacitySeekBar;
    private View hintView;
    private ImageView deleteButton;
    private ImagePreviewController presenter;

    /**
     * The list travels under the "path" extra, which loadImages reads back in onCreate.
     */
    public static void start(Activity context , ArrayList<String> imagePaths) {
        Intent intent = new Intent(context, MultiImagePreviewActivity.class);
        intent.putStringArrayListExtra("path", imagePaths);
        context.startActivity(intent);
    }

    /**
     * Called from onResume so the immersive flags are set again each time the activity comes back
     * to the front.
     */
    @SuppressLint({"InlinedApi"})
    private void hideSystemUi() {
        // hide navigation, fullscreen, immersive sticky
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The ItemTouchHelper reports drags through SwipeCallback to the adapter's ItemMoveListener
     * methods, which reorder the shared list and reset the selection.
     */
    private void initThumbnails() {
        this.thumbList = this.findViewById(R.id.list);
        this.adapter = new ImageAdapter(this);
        this.adapter.setData(this.imagePaths);
        this.thumbList.setAdapter(this.adapter);
        SwipeCallback callback = new SwipeCallback(this.adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(this.thumbList);
    }

    /**
     * Must run before loadImages, which sets listeners on the seek bar and switch found here.
     */
    private void initViews() {
        this.toolbarView = this.findViewById(R.id.layout_tool);
        this.previewImage = this.findViewById(R.id.preview);
        this.hintView = this.findViewById(R.id.img_hint);
        this.hintView.setVisibility(View.GONE);
        this.opacitySeekBar = this.findViewById(R.id.seek);
        this.scaleSwitch = this.findViewById(R.id.switch_scale);
        this.topBar = this.findViewById(R.id.layout_top);
        // The empty listeners make the top bar and hint view clickable, so they take taps instead
        // of passing them to the views underneath.
        this.topBar.setOnClickListener(v -> {
        });
        this.hintView.setOnClickListener(v -> {
        });
        this.findViewById(R.id.img_back).setOnClickListener(this::onCloseClick);
        this.findViewById(R.id.img_confirm).setOnClickListener(this::onConfirmClick);
    }
    private void onCloseClick(View view) {
        this.finish();
    }
    private void onConfirmClick(View view) {
        if (!PermissionChecker2.hasPermission(this)) {
            Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        // Progress is divided into a fraction, e.g. progress 75 gives 0.75.
        double opacity = this.opacitySeekBar.getProgress() / 100F;
        // imagePaths is passed in its current order, so earlier drags decide the order that is
        // applied.
        this.presenter.applyImages(opacity, scaleSwitch.isChecked(), imagePaths);
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The images picked through the add button come back under the same "path" extra.
        if (requestCode == ImageAllActivity.REQUEST_ADD && resultCode == RESULT_OK && data != null) {
            // The new paths are appended after the existing ones, and the list now holds more than
            // one entry, so delete is shown again.
            this.imagePaths.addAll(data.getStringArrayListExtra("path"));
            this.deleteButton.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new ImagePreviewController(this);
        this.initViews();
        // loadImages reads the intent list before initThumbnails hands it to the adapter, so this
        // order must be kept.
        this.loadImages();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.hideSystemUi();
    }

    private void loadImages() {
        this.imagePaths = this.getIntent().getStringArrayListExtra("path");
        this.initThumbnails();
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.scaleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {});
        this.deleteButton = this.findViewById(R.id.img_delete);
        // With a single image the delete button starts hidden, so the last image cannot be
        // removed.
        if (this.imagePaths.size() == 1) {
            this.deleteButton.setVisibility(View.GONE);
        }
        this.deleteButton.setOnClickListener(this::onDeleteClick);
        this.findViewById(R.id.img_add).setOnClickListener(this::onAddClick);
        AdManager.loadBanner(this);
    }

    private void onDeleteClick(View view) {
        // When the last entry is removed the index would point past the end, so it steps back:
        // with 3 images and currentIndex 2, removal leaves size 2 and the index becomes 1.
        this.imagePaths.remove(this.currentIndex);
        int size = this.imagePaths.size();
        if (this.currentIndex == size) {
            currentIndex--;
        }
        // Hiding delete at one remaining image keeps the list from being emptied through this
        // button.
        if (size == 1) {
            this.deleteButton.setVisibility(View.GONE);
        }
        this.adapter.notifyDataSetChanged();
    }

    private void onAddClick(View view) {
        ImageAllActivity.start(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ished_preview;
    }

    public class ImageAdapter extends RecyclerView.Adapter implements ItemMoveListener {
        private Context context;
        private List<String> paths;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ImageViewHolder) holder, position);
        }

        public void setData(List<String> paths) {
            // The adapter keeps the same list object the activity holds, so swaps and removals on
            // either side show up in both.
            this.paths = paths;
        }

        public ImageViewHolder inflateItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            return new ImageViewHolder(view);
        }

        public void bindHolder(ImageViewHolder holder, int position) {
            String path = this.paths.get(position);
            holder.path = path;
            File file = new File(path);
            Glide.with(this.context).load(Uri.fromFile(file)).into(holder.thumbImage);
            // The position is read at the tap, so it stays right after a move.
            holder.rootView.setOnClickListener((v) -> {
                onItemClick(holder.getAdapterPosition(), v);
            });
            // Only the selected row decodes the full file into the large preview, which is why
            // every selection change calls notifyDataSetChanged.
            if (position == currentIndex) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                previewImage.setImageBitmap(bitmap);
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }

        }

        private void onItemClick(int position, View v) {
            // Rebinding all rows moves the selected mark and reloads the preview for the new
            // index.
            currentIndex = position;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setData has been called.
            return this.paths == null ? 0 : this.paths.size();
        }

        @Override
        public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Each move swaps the two neighbouring entries in the shared list, so a long drag is
            // built up from a series of one-step swaps.
            if (from < this.paths.size() && to < this.paths.size()) {
                Collections.swap(this.paths, from, to);
                this.notifyItemMoved(from, to);
            }

        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder holder) {
            // Enlarges the dragged thumbnail; onItemClearedFromDrag sets it back to normal size.
            holder.itemView.setScaleX(1.2F);
            holder.itemView.setScaleY(1.2F);
        }

        @Override
        public void onItemClearedFromDrag(RecyclerView.ViewHolder holder) {
            holder.itemView.setScaleX(1.0F);
            holder.itemView.setScaleY(1.0F);
            // Every finished drag resets the selection to the first item, whatever was chosen
            // before, and the rows are rebound so the mark and the large preview show it.
            currentIndex = 0;
            this.notifyDataSetChanged();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            public ImageView thumbImage;
            public ImageView selectedMark;
            public String path;

            public ImageViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.thumbImage = itemView.findViewById(R.id.image);
                this.selectedMark = itemView.findViewById(R.id.img_select_mark);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static bitmap that PreviewHolder holds, so it is not kept after the activity
        // is gone.
        PreviewHolder.bitmap = null;
        super.onDestroy();
    }
}

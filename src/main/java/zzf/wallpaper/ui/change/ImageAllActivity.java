/*
 * Lists every image path from MediaStore, newest first, in a three-column grid. Taps toggle paths
 * in an ordered pick list, and each bind reads that list to show or hide the mark. Confirm refuses
 * an empty pick. Otherwise it checks for a calling activity: with one, it returns the list as a
 * result; without one, it opens MultiImagePreviewActivity with it. In both cases this screen then
 * finishes.
 */
package zzf.wallpaper.ui.change;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * Grid of the device's images from MediaStore; taps mark and unmark them, in the order picked.
 * Opened from the drawer, confirm shows the marked images in MultiImagePreviewActivity; opened
 * through start(Activity), confirm hands them back to the preview under the same "path" extra.
 */
public class ImageAllActivity extends BaseActivity {
    /**
     * The caller matches this code in onActivityResult to receive the picked paths.
     */
    public static final int REQUEST_ADD = 67;

    /**
     * Filled once in onCreate; adapter positions index straight into it.
     */
    private final ArrayList<String> allPaths = new ArrayList<>();
    /**
     * Kept in the order of picking, which is the order handed on at confirm.
     */
    private final ArrayList<String> pickedPaths = new ArrayList<>();
    private RecyclerView.Adapter<PickHolder> adapter;

    /**
     * Adds images to the preview that calls it; the result arrives with REQUEST_ADD.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ImageAllActivity.class);
        activity.startActivityForResult(intent, REQUEST_ADD);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_all;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();
        RecyclerView grid = findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PickAdapter();
        grid.setAdapter(adapter);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.img_confirm).setOnClickListener(this::onConfirmClick);
    }

    /**
     * Newest first, as the gallery shows them.
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // query may return null, which gives an empty grid; try-with-resources skips close() for a
        // null resource.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // DATA holds a file path, which onBindViewHolder turns into a file Uri for Glide.
                allPaths.add(cursor.getString(0));
            }
        }
    }

    private void onConfirmClick(View view) {
        // The preview needs at least one image.
        if (pickedPaths.isEmpty()) {
            Toast.makeText(this, R.string.picture_pick_images, Toast.LENGTH_SHORT).show();
            return;
        }
        // Non-null only when this screen was started for a result, as start(Activity) does; a
        // plain startActivity leaves it null.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putStringArrayListExtra("path", pickedPaths);
            setResult(RESULT_OK, data);
        } else {
            MultiImagePreviewActivity.start(this, pickedPaths);
        }
        finish();
    }

    private class PickAdapter extends RecyclerView.Adapter<PickHolder> {

        @Override
        public PickHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            return new PickHolder(view);
        }

        @Override
        public void onBindViewHolder(PickHolder holder, int position) {
            String path = allPaths.get(position);
            Glide.with(ImageAllActivity.this).load(Uri.fromFile(new File(path))).into(holder.thumbImage);
            // Set on every bind so a recycled view never keeps the mark of its previous image.
            holder.selectedMark.setVisibility(pickedPaths.contains(path) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // remove returns true when the path was picked, which unpicks it; otherwise the
                // path is appended. Picking A and B, then unpicking A, gives [B]; picking A again
                // gives [B, A].
                if (!pickedPaths.remove(path)) {
                    pickedPaths.add(path);
                }
                // Uses the holder's current position instead of the bound one, which can be stale
                // by the time the click arrives.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return allPaths.size();
        }
    }

    private static class PickHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage;
        final ImageView selectedMark;

        /**
         * Looks up both views once per holder, so binding does no findViewById.
         */
        PickHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.image);
            selectedMark = itemView.findViewById(R.id.img_select_mark);
        }
    }
}

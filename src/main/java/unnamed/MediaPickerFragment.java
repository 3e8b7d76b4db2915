/*
 * Shows a four-column grid of media from the activity-scoped MediaViewModel2 and lets the user
 * build an ordered selection, shown in a second list that can be reordered by dragging. Both
 * adapters share selectedMedia: grid taps add or remove items, the delete button removes one, and
 * each change refreshes both lists so the grid's check marks and the selected bar stay in step.
 * Confirming stores the selection in the activity-scoped SelectionViewModel. Closing pops this
 * fragment and empties and hides the fragmentContainer2 host that onCreate made visible.
 */
package unnamed;

import zzf.wallpaper.R;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import zzf.wallpaper.data.Media;

public class MediaPickerFragment extends BaseFragment {
    private RecyclerView gridView;
    private RecyclerView selectedView;
    private List<Media> mediaList;
    private GridAdapter gridAdapter;
    private SelectedAdapter selectedAdapter;
    /**
     * Created in initSelectedList and handed to SelectedAdapter as its item list, so one list
     * holds both the selection and its drag order.
     */
    private ArrayList<Media> selectedMedia;
    private View selectedBar;
    private TextView selectButton;
    private ViewGroup pickerContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fr_selection;
    }

    @Override
    protected void bindViews(View rootView) {
        // initViews must come first: it finds gridView and creates selectedMedia, and grid binding
        // reads both.
        initViews();
        initGrid();
    }

    private void initSelectedList() {
        this.selectedMedia = new ArrayList<>();

        selectedView = contentView.findViewById(R.id.selected_list);
        selectedAdapter = new SelectedAdapter(activity);
        // The adapter gets selectedMedia itself, so deletes, drag swaps and grid toggles all
        // change the same list.
        selectedAdapter.setItems(this.selectedMedia);
        selectedView.setAdapter(selectedAdapter);
        // DragCallback wraps the adapter, and the helper attached to selectedView drives it from
        // touch gestures.
        DragCallback c = new DragCallback(selectedAdapter);
        ItemTouchHelper t = new ItemTouchHelper(c);
        t.attachToRecyclerView(selectedView);
    }

    private void closeSelection() {
        // Pops the back stack, then removes every view from the container onCreate made visible
        // and hides it again.
        activity.getSupportFragmentManager().popBackStack();
        pickerContainer.removeAllViews();
        pickerContainer.setVisibility(View.GONE);
    }

    private void initViews() {
        View backButton = contentView.findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelection();
            }
        });

        gridView = contentView.findViewById(R.id.grid);
        initSelectedList();

        selectedBar = contentView.findViewById(R.id.selected_bar);

        selectButton = contentView.findViewById(R.id.selectButton);
        // The confirm button publishes the current selection and closes the picker.
        selectButton.setOnClickListener(view -> onConfirmClicked(view));

        AdManager.createAdView(contentView);
    }

    private void onConfirmClicked(View view) {
        ViewModelProvider provider = new ViewModelProvider(activity);
        SelectionViewModel svm = provider.get(SelectionViewModel.class);
        // The ViewModel is scoped to the activity, so other screens that use the same provider see
        // this selection. setValue must run on the main thread, where click listeners run.
        svm.getMediaData().setValue(this.selectedMedia);
        closeSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaList = new ArrayList<>();

        // fragmentContainer2 is looked up in the activity's layout, not this fragment's, and is
        // shown before the fragment view exists.
        pickerContainer = activity.findViewById(R.id.fragmentContainer2);
        pickerContainer.setVisibility(View.VISIBLE);

        ViewModelProvider provider = new ViewModelProvider(activity);
        MediaViewModel2 mediaVM = provider.get(MediaViewModel2.class);
        // Fills mediaList from the current value. requireNonNull throws if the view model holds no
        // list yet, so the media must be loaded before this fragment is created.
        mediaList.addAll(Objects.requireNonNull(mediaVM.getMediaList().getValue()));
        // LiveData delivers only once this fragment is started. By then bindViews has created
        // gridAdapter, which onChanged uses.
        mediaVM.getMediaList().observe(this, new Observer<List<Media>>() {
            @Override
            public void onChanged(List<Media> medias) {
                updateMediaList(medias);
            }

            // Refills mediaList in place, keeping the adapter's list reference, and tells the
            // adapter so the grid shows the new list.
            public void updateMediaList(List<Media> medias) {
                mediaList.clear();
                mediaList.addAll(medias);
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initGrid() {
        // Four columns, but GridAdapter sizes each cell to screenWidth / 4.2. On a 1080-pixel
        // screen each cell is 257 pixels, 1028 across the row.
        final int PHONE_COUNT = 4;
        gridAdapter = new GridAdapter(activity);
        // Passes mediaList itself, which onCreate filled and the observer refills in place.
        gridAdapter.setItems(mediaList);
        gridView.setLayoutManager(new GridLayoutManager(activity, PHONE_COUNT));
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedHolder> implements SelectionListener {
        private Context context;
        private List<Media> items;

        public SelectedAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<Media> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public SelectedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_media, parent, false);
            SelectedAdapter.SelectedHolder holder = new SelectedHolder(root);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedHolder holder, int position) {
            Media m = this.items.get(position);
            holder.media = m;
            // Thumbnails are loaded from the media's file path through a file Uri.
            Glide.with(context).load(Uri.fromFile(new File(m.getPath()))).into(holder.thumbnail);

            // Items can be dragged, so the bound position may be stale
            holder.deleteButton.setOnClickListener(view -> removeItem(holder.getAdapterPosition(), view));
        }

        private void removeItem(int position, View view) {
            // Removes by index from selectedMedia, which is also this adapter's items. Both
            // adapters refresh, so the grid drops the check mark and hides the selected bar once
            // the list is empty.
            selectedMedia.remove(position);
            selectedAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public void onItemMove(@NonNull RecyclerView.ViewHolder src, @NonNull RecyclerView.ViewHolder target) {
            int from = src.getAdapterPosition();
            int to = target.getAdapterPosition();
            // A swap is skipped when either position is past the end. Both positions are read from
            // the holders at the moment of the move.
            if (from < items.size() && to < items.size()) {
                Collections.swap(items, from, to);
                notifyItemMoved(from, to);
            }
            // The scale is reset after every move, swapped or not, undoing the 1.2 enlargement
            // from onItemSelected.
            onItemClear(src);
        }

        @Override
        public void onItemSelected(@NonNull RecyclerView.ViewHolder holder) {
            // Enlarges the held item to 120% while it is dragged.
            holder.itemView.setScaleX(1.2f);
            holder.itemView.setScaleY(1.2f);
        }

        @Override
        public void onItemClear(@NonNull RecyclerView.ViewHolder holder) {
            holder.itemView.setScaleX(1f);
            holder.itemView.setScaleY(1f);
        }

        public class SelectedHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            public ImageView thumbnail;
            public Button deleteButton;
            public Media media;

            public SelectedHolder(@NonNull View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                this.deleteButton = itemView.findViewById(R.id.remove);
            }
        }
    }

    class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridHolder> {
        private Context context;
        private List<Media> items;

        public GridAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        public void setItems(List<Media> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_media, parent, false);
            // Each cell is square, with width and height both set to screenWidth / 4.2, truncated.
            double size = Dimens.screenWidth / 4.2;

            ViewGroup.LayoutParams p = root.getLayoutParams();
            p.width = p.height = (int) size;
            root.setLayoutParams(p);
            GridHolder holder = new GridHolder(root);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull GridHolder holder, int position) {
            Media m = this.items.get(position);
            holder.media = m;
            Glide.with(context).load(Uri.fromFile(new File(m.getPath()))).into(holder.thumbnail);
            // 500 is added before formatting, so a duration of 2600 is formatted from 3100.
            int overhead = 500;
            String timeMMSS = TimeFormatter.formatMillis(m.getDuration() + overhead);
            holder.durationText.setText(timeMMSS);
            // indexOf compares with equals, so the check mark follows Media equality, not object
            // identity.
            boolean isSelected = selectedMedia.indexOf(m) != -1;
            if (isSelected) {
                holder.checkOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.checkOverlay.setVisibility(View.GONE);
            }

            // The selected bar is updated on every bind, so it follows the selection each time the
            // grid rebinds after a change.
            if (selectedMedia.isEmpty()) {
                selectedBar.setVisibility(View.GONE);
            } else {
                selectedBar.setVisibility(View.VISIBLE);
            }

            // isSelected is fixed at bind time. Each toggle rebinds the whole grid through
            // notifyDataSetChanged, which replaces this listener with one holding the new state.
            holder.rootView.setOnClickListener(view -> toggleSelection(m, isSelected, view));
        }

        private void toggleSelection(Media media, boolean selected, View v) {
            File file = new File(media.getPath());
            // A tap on media whose file no longer exists is ignored, both for selecting and for
            // unselecting.
            if (!file.exists()) {
                return;
            }

            if (!selected) {
                selectedMedia.add(media);
            } else {
                // remove(Object) drops the first element equal to media.
                selectedMedia.remove(media);
            }

            // Both lists refresh: the selected strip shows the change and the grid redraws its
            // check marks and the selected bar.
            selectedAdapter.notifyDataSetChanged();
            this.notifyDataSetChanged();

        }

        @Override
        public int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }

        public class GridHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            public ImageView thumbnail;
            public Media media;
            public TextView titleText;
            public View badge;
            public TextView durationText;
            public View checkOverlay;
            public View shadow;

            public GridHolder(@NonNull View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                this.titleText = itemView.findViewById(R.id.mediaTitle);
                this.badge = itemView.findViewById(R.id.badge);
                this.durationText = itemView.findViewById(R.id.durationText);
                this.checkOverlay = itemView.findViewById(R.id.checkOverlay);
                this.shadow = itemView.findViewById(R.id.shadowOverlay);
            }
        }
    }
}

/*
 * Bottom dialog listing video categories in a horizontal RecyclerView, as wide as the screen and
 * as tall as its content, with a light dim. Callers pass categories through setCategories before
 * showing. onResume connects the adapter and layout manager to the view found in bindViews and
 * hands over the list. The dismiss listener is notified from both dismiss() and onDismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.R;

public class CategoryDialogFragment extends BaseBottomSheetDialogFragment {

    private RecyclerView recyclerView;
    private OnCategoryDismissListener dismissListener;

    private CategoryAdapter adapter = new CategoryAdapter((Activity) context);

    /**
     * The dialog keeps its own list: setCategories replaces its contents, so later changes to the
     * caller's list do not reach the dialog.
     */
    private List<VideoCategory> categories = new ArrayList<>();

    CategoryDialogFragment() {

    }

    public void setCategories(List<VideoCategory> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so the value is in place before onStart, where the base class applies it to the
        // window.
        setDimAmount(0.2f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the adapter, a new layout manager and the list are set again
        // each time. recyclerView already exists because bindViews ran in onCreateView.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter.setItems(categories);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected float getFixedHeight() {
        // WRAP_CONTENT is -2. onStart casts it to int and uses it as the window height, so the
        // dialog takes its content's height.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected float getFixedWidth() {
        // A pixel width from Dimens; onStart casts it to int, which drops any fraction.
        return Dimens.screenWidth;
    }

    @Override
    protected String getTagName() {
        return "CategoryDialogFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_picker;
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = view.findViewById(R.id.fragment_base_picker_recycler);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public interface OnCategoryDismissListener {
        void onDismissed();
    }

    /**
     * Covers dismissals made without calling dismiss(), such as a back press or a touch outside
     * the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    /**
     * Keeps the list it is given by reference; setItems swaps it and redraws every row.
     */
    static class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        private Activity activity;
        private List<VideoCategory> categories;

        public CategoryAdapter(Activity activity) {
            this.activity = activity;
            categories = new ArrayList<>();
        }

        public void setItems(List<VideoCategory> items) {
            categories = items;
            notifyDataSetChanged();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemBase = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_category_item, parent, false);
            return new CategoryViewHolder(itemBase);
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, int position) {
            // Each bind overwrites the holder's category, because holders are reused for other
            // positions.
            holder.category = categories.get(position);
            holder.titleView.setText(holder.category.getName());
            holder.itemView.setOnClickListener(CategoryAdapter::onItemClick);
        }

        @Override
        public int getItemCount() {
            // Guards against null because setItems stores whatever list it receives.
            return categories == null ? 0 : categories.size();
        }

        private static void onItemClick(View view) {

        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds the same view as the inherited itemView field.
             */
            public final View itemView;
            public VideoCategory category;
            public TextView titleView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleView = itemView.findViewById(R.id.item_title);
            }
        }
    }
}

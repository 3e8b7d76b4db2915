/*
 * Passes category loads from the shared CategoryRepository to an ItemPickerView. loadItems asks
 * for the category list and selectItem asks for one category. Each repository callback is
 * forwarded to the view, so setView must be called before either load, because the callbacks use
 * the view without a null check.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

public class ItemPickerPresenter implements CategoryRepository.CategoriesCallback,
        CategoryRepository.CategoryCallback {

    private CategoryRepository model;
    private ItemPickerView view;
    private Activity activity;

    ItemPickerPresenter(Activity activity) {
        this.activity = activity;
        model = CategoryRepository.getInstance();
    }

    void loadItems() {
        model.loadCategories(this);
    }

    void selectItem(VideoCategory item) {
        model.loadCategory(item, this);
    }

    @Override
    public void onItemsLoaded(List<VideoCategory> items) {
        view.showCategories(items);
    }

    /**
     * Left empty: only results and failures reach the view.
     */
    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onItemDetailsLoaded(final VideoCategory item, List<VideoItem> itemDetails) {
        view.showItemDetails(item, itemDetails);
    }


    public void setView(ItemPickerView view) {
        this.view = view;
    }

    @Override
    public void onItemLoaded(VideoCategory item) {
        view.showItem(item);
    }

    @Override
    public void onLoadFailed() {
        view.showError();
    }

    public interface ItemPickerView {
        void showCategories(List<VideoCategory> items);

        void showItemDetails(VideoCategory category, List<VideoItem> itemDetails);

        void showItem(VideoCategory item);

        void showError();
    }
}

package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Forwards the video list load results to the view; setListener must be called before loadVideos,
 * since callbacks use the listener without a null check.
 */
public class CategoryDialogPresenter implements CategoryRepository.ItemsCallback {

    private CategoryRepository categoryModel;
    private CategoryView listener;
    private Activity activity;

    CategoryDialogPresenter(Context activity) {
        // The context must be an Activity, or the cast throws.
        this.activity = (Activity) activity;
        categoryModel = CategoryRepository.getInstance();
        categoryModel.init(activity);
    }

    void loadVideos() {
        categoryModel.loadItems(this);
    }

    @Override
    public void onVideosLoaded(List<VideoItem> videos) {
        listener.onVideosLoaded(videos);
    }

    @Override
    public void onLoadFailed() {
        listener.showError();
    }

    public interface CategoryView {
        void onVideosLoaded(List<VideoItem> videos);

        void showError();
    }

    public void setListener(CategoryView listener) {
        this.listener = listener;
    }
}

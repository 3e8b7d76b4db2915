/*
 * Each load method wraps the caller's callback in the matching S3Manager callback and passes the
 * result on. The repository keeps no state besides its lazily created instance, and every call
 * goes straight to the S3Manager singleton.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Façade over S3Manager for the cloud list's presenters: all videos, the categories, and the videos
 * of one category. Results arrive on the main thread, as S3Manager posts them there.
 */
public class CategoryRepository {
    private static CategoryRepository instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CategoryRepository getInstance() {
        if (instance == null) {
            instance = new CategoryRepository();
        }
        return instance;
    }

    /**
     * Starts S3Manager; only its first call takes effect.
     */
    public void init(Context context) {
        S3Manager.getInstance().init(context);
    }

    /**
     * Passes S3Manager's video list on unchanged; a failure reaches the caller as onLoadFailed,
     * with no details.
     */
    public void loadItems(final ItemsCallback callback) {
        S3Manager.getInstance().requestVideoList(new S3Manager.VideoListCallback() {
            @Override
            public void onLoaded(List<VideoItem> items) {
                callback.onVideosLoaded(items);
            }

            @Override
            public void onError() {
                callback.onLoadFailed();
            }
        });
    }

    public void loadCategories(final CategoriesCallback callback) {
        S3Manager.getInstance().requestCategories(new S3Manager.CategoryListCallback() {
            @Override
            public void onLoaded(List<VideoCategory> items) {
                // On success onItemsLoaded comes first and onLoadFinished second, so a presenter
                // can end its loading state after the list is set.
                callback.onItemsLoaded(items);
                callback.onLoadFinished();
            }

            @Override
            public void onError() {
                // A failure reports only onLoadFinished, so the caller sees the load end with no
                // items delivered.
                callback.onLoadFinished();
            }
        });
    }

    public void loadCategory(VideoCategory category, final CategoryCallback callback) {
        S3Manager.getInstance().requestCategoryVideos(category, new S3Manager.CategoryVideosCallback() {
            @Override
            public void onLoaded(VideoCategory category, List<VideoItem> videos) {
                // The category passed on is the one in S3Manager's answer (the inner parameter),
                // not the method's argument.
                callback.onItemDetailsLoaded(category, videos);
            }

            @Override
            public void onError(VideoCategory category) {
                // The category that S3Manager sends with the error is dropped; the caller gets
                // only onLoadFailed.
                callback.onLoadFailed();
            }
        });
    }

    public interface ItemsCallback {
        void onVideosLoaded(List<VideoItem> videos);

        void onLoadFailed();
    }

    public interface CategoriesCallback {
        void onItemsLoaded(List<VideoCategory> items);

        void onLoadFinished();
    }

    public interface CategoryCallback {
        void onItemDetailsLoaded(VideoCategory item, List<VideoItem> itemDetails);

        void onItemLoaded(VideoCategory item);

        void onLoadFailed();
    }
}

package unnamed;

import java.util.List;

import zzf.wallpaper.ui.change.MultiImagePreviewActivity;

/**
 * Saves a type-3 config with the chosen images and sends the user to the picker; aspectRatio and
 * addWatermark are not used.
 */
public class ImagePreviewController extends ActivityHelper {

    private VideoConfigBuilder categoryList;

    public ImagePreviewController(MultiImagePreviewActivity context) {
        activity = context;
        categoryList = new VideoConfigBuilder();
        categoryList.setMode(3);
    }

    public void applyImages(double aspectRatio, boolean addWatermark, List<String> imagePaths) {
        WallpaperHelper.clearWallpaper(activity);
        // The old wallpaper and config are cleared before the new config is saved, so no stale
        // state is kept.
        WallpaperConfigHelper.resetConfig(activity);//清理旧配置
        categoryList.setImagePaths(imagePaths);
        WallpaperConfigHelper.saveConfig(activity, categoryList);//存储新的配置
        WallpaperHelper.openLiveWallpaperPicker(activity, 3);//打开壁纸picker
    }


}

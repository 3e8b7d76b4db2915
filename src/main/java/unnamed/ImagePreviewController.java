package unnamed;

import java.util.List;

import zzf.wallpaper.ui.change.MultiImagePreviewActivity;

/**
 * Saves a type-3 config with the chosen images and sends the user to the picker; opacity and
 * scale are not used.
 */
public class ImagePreviewController extends ActivityHelper {

    private VideoConfigBuilder configBuilder;

    public ImagePreviewController(MultiImagePreviewActivity context) {
        activity = context;
        configBuilder = new VideoConfigBuilder();
        configBuilder.setMode(3);
    }

    public void applyImages(double opacity, boolean scale, List<String> imagePaths) {
        WallpaperHelper.clearWallpaper(activity);
        // The old wallpaper and config are cleared before the new config is saved, so no stale
        // state is kept.
        WallpaperConfigHelper.resetConfig(activity);//清理旧配置
        configBuilder.setImagePaths(imagePaths);
        WallpaperConfigHelper.saveConfig(activity, configBuilder);//存储新的配置
        WallpaperHelper.openLiveWallpaperPicker(activity, 3);//打开壁纸picker
    }


}

/*
 * Builds paths and creates folders under a videoWallpaper directory at the external storage root,
 * for video, audio, cloud video, covers and copied assets. The two init methods fill the static
 * directory fields only when more than 20 MB are free. The path getters read those fields, so the
 * matching init must have set them first.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WallpaperStorage {

    private static File videoDir;
    private static File audioDir;
    private static File cloudVideoDir;

    /**
     * Worked out once when the class loads, so baseDir and every path built from it stay fixed for
     * the process.
     */
    private static final String externalRoot = Environment.getExternalStorageDirectory()
            .getPath();
    private static final String baseDir = externalRoot + File.separator + "videoWallpaper";

    /**
     * A null path gives null. A failure of mkdirs is ignored, and the File is returned whether or
     * not the folder now exists.
     */
    public static File ensureDir(String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void initLocalDirs() {
        // Example: with exactly 20 MB free the method returns early and videoDir and audioDir keep
        // their old values, which are null until one call succeeds.
        if (StorageUtils.getAvailableMegabytes() <= 20L) {
            return;
        }
        StringBuilder videoPath = new StringBuilder()
                .append(baseDir).append(File.separator)
                .append("video");

        videoDir = ensureDir(videoPath.toString());

        StringBuilder audioPath = new StringBuilder()
                .append(baseDir).append(File.separator)
                .append("audio");

        audioDir = ensureDir(audioPath.toString());
    }

    public static void initCloudDir() {
        if (StorageUtils.getAvailableMegabytes() <= 20L) {
            return;
        }
        StringBuilder cloudPath = new StringBuilder()
                .append(baseDir).append(File.separator)
                .append("cloudVideo");

        cloudVideoDir = ensureDir(cloudPath.toString());
    }

    public static String getAudioDirPath() {
        // Throws NullPointerException if initLocalDirs has never set audioDir.
        return audioDir.getPath() + File.separator;
    }

    public static String getCloudDirPath() {
        // Needs a successful initCloudDir first, for the same reason.
        return cloudVideoDir.getPath() + File.separator;
    }

    /**
     * Example: "a.jpg" gives baseDir + "/Cover/a.jpg"; ensureDir is applied to that full string
     * before it is returned.
     */
    public static String getCoverPath(String filename) {
        StringBuilder coverPath = new StringBuilder()
                .append(baseDir).append(File.separator)
                .append("Cover").append(File.separator)
                .append(filename);

        ensureDir(coverPath.toString());
        return coverPath.toString();
    }

    /**
     * Copies each top-level asset entry into baseDir/Asset and overwrites files with the same
     * name. An entry that cannot be opened, such as a folder, is logged and the loop moves on to
     * the next one.
     */
    public static void copyAssets(Context context) {
        StringBuilder assetPath = new StringBuilder()
                .append(baseDir).append(File.separator)
                .append("Asset");
        ensureDir(assetPath.toString());
        AssetManager assets = context.getAssets();
        String[] assetList = null;
        try {
            assetList = assets.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (assetList != null) {
            for (String asset : assetList) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assets.open(asset);
                    out = new FileOutputStream(new File(assetPath.toString(), asset));
                    copyStream(in, out);
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + asset, e);
                } finally {
                    // Each stream is closed in its own try so that a failed close of one still
                    // lets the other close.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }

    private static void copyStream(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            // -1 marks the end of the stream; every chunk before it is written with its actual
            // length, which can be less than 1024.
            if (read == -1) {
                return;
            }
            outputStream.write(buffer, 0, read);
        }
    }

}

/*
 * Static helpers for media files: lazily compiled, case-insensitive patterns that match image and
 * video file names by extension, an existence check, a byte copy, a media scan request and a
 * recursive delete. The two patterns are cached in public static fields on first use; the other
 * helpers keep no state.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class FileUtils {
    public static Pattern imagePattern;
    public static Pattern videoPattern;

    public static Pattern getImagePattern() {
        if (imagePattern == null) {
            // Matches "IMG.JPG" and "a.jpeg" because of CASE_INSENSITIVE and the optional e, but
            // not "a.jpg.tmp", since $ requires the extension to end the name.
            imagePattern = Pattern.compile(".*\\.(jpe?g|bmp|png)$", Pattern.CASE_INSENSITIVE);
        }
        return imagePattern;
    }

    public static Pattern getVideoPattern() {
        if (videoPattern == null) {
            // Anchored like the image pattern: "clip.MP4" matches, and "clip.mp4.part" does not.
            videoPattern = Pattern.compile(".*\\.(asf|avi|avs|m4v|mkv|mov|mp4|mpeg|wav|wmv|jif)$", Pattern.CASE_INSENSITIVE);
        }
        return videoPattern;
    }

    public static boolean fileExists(String path) {
        // A null or empty path returns false before any File is built.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The nested try, catch and finally blocks act like try-with-resources. The output stream
     * closes before the input stream, and if copying already failed, a close error is added as
     * suppressed to the first error instead of replacing it.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        Throwable inCloseable = null;
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            Throwable outCloseable = null;
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = inStream.read(buffer);
                    // read returns -1 at the end of the stream, which ends the loop; each chunk of
                    // up to 1024 bytes is written as soon as it is read.
                    if (len <= 0) {
                        break;
                    }
                    outStream.write(buffer, 0, len);
                }
            } catch (Throwable t) {
                outCloseable = t;
                throw t;
            } finally {
                if (outCloseable != null) {
                    try {
                        outStream.close();
                    } catch (Throwable exception) {
                        outCloseable.addSuppressed(exception);
                    }
                } else {
                    outStream.close();
                }
            }
        } catch (Throwable t) {
            inCloseable = t;
            throw t;
        } finally {
            if (inCloseable != null) {
                try {
                    inStream.close();
                } catch (Throwable exception) {
                    inCloseable.addSuppressed(exception);
                }
            } else {
                inStream.close();
            }
        }
    }

    public static void scanMedia(Context context, File file) {
        // Asks for one scan of the external storage root and one of the given file. Both run
        // asynchronously, and the empty listener ignores the result.
        MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().toString()}, null, null);
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    /**
     * Children are removed first because File.delete only removes an empty directory. A failed
     * delete of any single entry is ignored and the walk goes on.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                // file.list() can return null even for a directory, for example on an I/O error;
                // then no child is removed, and the delete below succeeds only if it is empty.
                String[] childrenNames = file.list();
                for (int i = 0; childrenNames != null && i < childrenNames.length; i++) {
                    File child = new File(file, childrenNames[i]);
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
                }
            }
            file.delete();
        }
    }
}

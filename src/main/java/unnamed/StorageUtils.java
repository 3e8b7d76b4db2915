/*
 * Reports free space on external storage in megabytes: available blocks times block size, divided
 * by 1024 twice.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    public static long getAvailableMegabytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        return stat.getAvailableBlocks() * blockSize / 1024 / 1024;
    }

}

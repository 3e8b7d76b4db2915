package unnamed;

import java.util.List;

import zzf.wallpaper.data.Media;

public class MediaViewModel extends ky {

    private kq<List<Media>> mediaLiveData;

    /**
     * Created lazily on first access; every caller gets the same instance.
     */
    public kq<List<Media>> getMediaLiveData() {
        if (mediaLiveData == null) {
            mediaLiveData = new kq<>();
        }
        return mediaLiveData;
    }
}

/*
 * ViewModel holding a media list as LiveData, created on first access and then kept, so every
 * caller shares one instance.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import zzf.wallpaper.data.Media;

public class MediaViewModel extends ViewModel {

    private MutableLiveData<List<Media>> mediaLiveData;

    public MutableLiveData<List<Media>> getMediaLiveData() {
        if (mediaLiveData == null) {
            mediaLiveData = new MutableLiveData<>();
        }
        return mediaLiveData;
    }
}

/*
 * Holds a media list as LiveData, built on first request so that every caller shares one instance.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import zzf.wallpaper.data.Media;

public class MediaViewModel2 extends ViewModel {
  private MutableLiveData<List<Media>> mediaList;

  public MutableLiveData<List<Media>> getMediaList() {
    if (mediaList == null) {
      mediaList = new MutableLiveData<>();
    }
    return mediaList;
  }
}

/*
 * Holds one lazily created MutableLiveData of media lists. Fragments that get this ViewModel from
 * the same activity share the same stream.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import zzf.wallpaper.data.Media;

public class SelectionViewModel extends ViewModel {
    private MutableLiveData<List<Media>> mediaData;

    public  MutableLiveData<List<Media>> getMediaData(){
        if(mediaData==null){
            mediaData = new MutableLiveData<>();
        }
        return mediaData;
    }
}

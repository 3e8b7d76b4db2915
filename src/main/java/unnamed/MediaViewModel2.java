package unnamed;

import java.util.List;

import zzf.wallpaper.data.Media;

public class MediaViewModel2 extends ky {
  private kq<List<Media>> mediaList;

  /**
   * Created on first use, so every caller after that shares the same instance.
   */
  public kq<List<Media>> getMediaList() {
    if (mediaList == null) {
      mediaList = new kq<>();
    }
    return mediaList;
  }
}

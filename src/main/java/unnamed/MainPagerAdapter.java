package unnamed;

import zzf.wallpaper.R;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Four fixed tabs. The fragments list and titleIds must stay in the same order and have the same
 * length.
 */
public class MainPagerAdapter extends jo {

  private final Context context;
  private List<Fragment> fragments;

  private static final int[] titleIds = new int[] {
      R.string.live_wallpaper,
      R.string.picture_folder,
      R.string.settings,
      R.string.apps
  };

  public MainPagerAdapter(Context context, jl fm) {
    // Flag 1 is passed to the parent constructor together with the fragment manager.
    super(fm, 1);
    this.context = context;
    fragments = new ArrayList<>(titleIds.length);
    fragments.add(new CloudVideoListFragment());
    fragments.add(new MediaGalleryFragment());
    fragments.add(new SettingsFragment());
    fragments.add(new AppLinkFragment());
  }

  @Override
  public Fragment a(int position) {
    return fragments.get(position);
  }

  @Override
  public Object a(ViewGroup container, int position) {
    // The parent supplies the instance; nothing here changes it.
    Object instance = super.a(container, position);
    return instance;
  }

  @Override
  public CharSequence c(int position) {
    return context.getResources().getString(titleIds[position]);
  }

  @Override
  public int b() {
    return titleIds.length;
  }
}

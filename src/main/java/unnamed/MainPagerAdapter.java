/*
 * Supplies the four pages of the main pager. The constructor builds all four fragments up front,
 * in the order of titleIds, and getCount and getPageTitle read titleIds, so both lists must keep
 * the same length and order. The settings page is wired to send its seek bar value as a volume
 * broadcast.
 */
package unnamed;

import zzf.wallpaper.R;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

  private final Context context;
  private List<Fragment> fragments;

  private static final int[] titleIds = new int[] {
      R.string.live_wallpaper,
      R.string.picture_folder,
      R.string.settings,
      R.string.apps
  };

  public MainPagerAdapter(Context context, FragmentManager fm) {
    // With this behaviour only the page on screen is resumed; pages off screen stop at STARTED.
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.context = context;
    fragments = new ArrayList<>(titleIds.length);
    fragments.add(new CloudVideoListFragment());
    fragments.add(new MediaGalleryFragment());
    SettingsDialogFragment settingsFragment = new SettingsDialogFragment();
    // The settings page's seek bar sets the running wallpaper's volume, as the control screen's does.
    settingsFragment.setListener(new SettingsDialogFragment.SettingsDialogListener() {
      @Override
      public void onRatioChanged(float ratio) {
        new ControlSender(context).sendVoiceVolume(ratio);
      }

      @Override
      public void onClosed() {
      }
    });
    fragments.add(settingsFragment);
    fragments.add(new AppLinkFragment());
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Returns the instance the base class creates or reuses.
    Object instance = super.instantiateItem(container, position);
    return instance;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Indexes titleIds directly, so a position must be within 0 to 3.
    return context.getResources().getString(titleIds[position]);
  }

  @Override
  public int getCount() {
    return titleIds.length;
  }
}

package zzf.wallpaper.ui.home;

import androidx.fragment.app.Fragment;

/**
 * Empty placeholder fragment that only has the required no-argument constructor.
 */
public class FirstInFragment extends Fragment {

    public FirstInFragment() {
        // Required empty public constructor
    }
}

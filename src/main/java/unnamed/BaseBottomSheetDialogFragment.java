/*
 * Base for dialog fragments whose subclasses supply the layout, tag and window size. onCreate
 * caches the activity context and resources, and onCreateView inflates the layout and hands it to
 * bindViews. onStart then reshapes the dialog window: transparent background, pinned to the
 * bottom, either full screen or the subclass's fixed size, and dimmed by whatever setDimAmount
 * stored earlier. show adds the fragment only while it is not yet attached, under the subclass
 * tag.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public abstract class BaseBottomSheetDialogFragment extends DialogFragment {

    /**
     * Set in onCreate from getActivity(), so it is null before onCreate runs; subclasses read it
     * for resources and view setup.
     */
    protected Context context;

    protected Resources resources;

    private View rootView;

    /**
     * Defaults to 0, so the window behind is not dimmed unless setDimAmount runs before onStart.
     */
    private float dimAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        resources = context.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Only valid after onCreateView, because rootView is null until then.
     */
    protected void hideSystemUi() {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void show(AppCompatActivity activity) {
        // Adding the same fragment instance twice makes the FragmentManager throw, so a show while
        // already added is ignored.
        if (this.isAdded()) {
            return;
        }
        this.show(activity.getSupportFragmentManager(), this.getTagName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Embedded in a container (the home pager's settings page) there is no dialog window.
        if (getDialog() == null) return;

        Window window = getDialog().getWindow();
        assert window != null;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics metrics = new DisplayMetrics();

        Objects.requireNonNull(getActivity()).getWindowManager()
                .getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams params = window.getAttributes();

        // Gravity BOTTOM pins the window to the bottom edge, so a smaller height such as
        // WRAP_CONTENT makes the dialog sit at the bottom of the screen.
        params.gravity = Gravity.BOTTOM;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // The fixed height and width are used as pixel sizes or layout constants; for
        // example -2 means WRAP_CONTENT.
        if (!isFullScreen()) {
            params.height = (int) getFixedHeight();
            params.width = (int) getFixedWidth();
        }


        // Read on every onStart, so a value set while the dialog is showing appears only after the
        // next start.
        params.dimAmount = dimAmount;

        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setDimAmount(float amount) {
        dimAmount = amount;
    }

    protected abstract boolean isFullScreen();

    /**
     * 对话框高度（非全屏时使用）
     */
    protected abstract float getFixedHeight();

    /**
     * 对话框宽度（非全屏时使用）
     */
    protected abstract float getFixedWidth();

    protected abstract String getTagName();

    /**
     * 获取布局xml的id
     */
    protected abstract int getLayoutId();

    /**
     * 绑定控件
     */
    protected abstract void bindViews(View view);

}

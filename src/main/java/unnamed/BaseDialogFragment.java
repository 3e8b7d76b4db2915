/*
 * Base for dialog fragments that inflates a layout chosen by the subclass, passes the inflated
 * root to setupViews, and sizes the dialog window when it starts. onCreate saves the host activity
 * as context and its resources first, so subclasses can use both in setupViews and in the size
 * getters. onStart makes the window background transparent, centres the window, and either fills
 * the screen or applies the subclass's fixed width and height. It then applies the dim amount
 * given to setDimAmount.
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

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Context context;
    protected Resources resources;
    /**
     * Starts at 0, which means no dimming behind the window unless a subclass calls setDimAmount
     * before onStart runs.
     */
    private float dimAmount;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.resources = this.context.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resId = getLayoutResId();
        rootView = inflater.inflate(resId, container, false);
        setupViews(rootView);
        return rootView;
    }

    /**
     * Returns at once if the fragment is already added, so a second call never adds another copy.
     * The subclass's tag names the transaction.
     */
    public void show(AppCompatActivity activity) {
        if (this.isAdded()) {
            return;
        }
        this.show(activity.getSupportFragmentManager(), getTagName());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        assert window != null;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Full screen is the default; the branch below overrides both sizes when the subclass is
        // not full screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Fixed sizes are cast to int and go straight into the layout params. A subclass can
        // return pixels, or a constant such as WRAP_CONTENT (-2), which survives the cast
        // unchanged.
        if (!this.isFullScreen()) {
            float fixedHeight = getFixedHeight();
            float fixedWidth = getFixedWidth();
            params.height = (int) fixedHeight;
            params.width = (int) fixedWidth;
        }

        params.dimAmount = this.dimAmount;
        window.setAttributes(params);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    protected abstract void setupViews(View rootView);

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract boolean isFullScreen();

    protected abstract float getFixedHeight();

    protected abstract float getFixedWidth();

    protected abstract String getTagName();
}

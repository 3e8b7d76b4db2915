/*
 * Bottom-sheet dialog with a seek bar whose progress, when the user drags it, goes to a listener
 * as a ratio. The listener also hears when the dialog closes. On create it sets a light dim and
 * prepares local wallpaper directories. It spans the full screen width and wraps its height.
 */
package unnamed;

import zzf.wallpaper.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SettingsDialogFragment extends BaseBottomSheetDialogFragment {
    private SettingsDialogListener listener;
    private AppCompatSeekBar seekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the window is shown.
        setDimAmount(0.2f);
        WallpaperStorage.initLocalDirs();
    }

    @Override
    protected float getFixedWidth() {
        return Dimens.screenWidth;
    }

    @Override
    protected void bindViews(View v) {
        seekBar = v.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported; progress set from code is ignored. Dividing by 100
                // turns progress 35 into 0.35.
                if (fromUser) {
                    float ratio = progress / 100f;
                    if (listener != null) {
                        listener.onRatioChanged(ratio);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Called once the seek bar is wired, as the last step of binding the views.
        hideSystemUi();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClosed();
        }
    }

    public void setListener(SettingsDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_bottom;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected float getFixedHeight() {
        // Returns the WRAP_CONTENT constant (-2) as a float, so the height follows the content
        // rather than a pixel size.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected String getTagName() {
        // The fixed tag names this dialog's fragment transaction.
        return "SettingsDialogFragment";
    }

    public interface SettingsDialogListener {
        void onRatioChanged(float ratio);

        void onClosed();
    }
}

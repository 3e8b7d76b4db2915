/*
 * Centred, full-width share dialog with three buttons. Each button dismisses the dialog, then
 * reports its own click to a listener. Closing by any route reaches onDismiss, which reports
 * onClosed. On create it sets a 0.2 dim and prepares local wallpaper directories.
 */
package unnamed;

import zzf.wallpaper.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class ShareDialogFragment extends BaseDialogFragment {
    private ShareDialogListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDimAmount(0.2f);
        WallpaperStorage.initLocalDirs();
    }

    @Override
    protected float getFixedWidth() {
        // BaseDialogFragment.onStart casts this to int and uses it as the window width in pixels.
        return Dimens.screenWidth;
    }

    @Override
    protected void setupViews(View rootView) {
        // Each button's click runs dismiss before the listener callback, so the dialog is already
        // closing when the callback runs.
        View primaryButton = rootView.findViewById(R.id.primaryButton);
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; onClosed follows from onDismiss once the dialog
                // has closed.
                dismiss();
                if (listener != null) {
                    listener.onPrimaryClick();
                }
            }
        });

        View tertiaryButton = rootView.findViewById(R.id.tertiaryButton);
        tertiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the primary button: dismiss, then report onTertiaryClick.
                dismiss();
                if (listener != null) {
                    listener.onTertiaryClick();
                }
            }
        });

        View cancelButton = rootView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The cancel button reports onSecondaryClick.
                    listener.onSecondaryClick();
                }
            }
        });
    }

    /**
     * onClosed is reported here alone, since this runs for every way the dialog closes, so a
     * button press delivers it once.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClosed();
        }
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected float getFixedHeight() {
        // WRAP_CONTENT is -2; BaseDialogFragment casts it back to int, so the window height
        // follows the content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected String getTagName() {
        // "back" is the tag BaseDialogFragment.show uses for this dialog, so isAdded blocks a
        // second show of this instance.
        return "back";
    }

    /**
     * Every method may be called only when a listener was set; with none, clicks and closing just
     * dismiss.
     */
    public interface ShareDialogListener {
        void onPrimaryClick();

        void onSecondaryClick();

        void onTertiaryClick();

        void onClosed();
    }
}

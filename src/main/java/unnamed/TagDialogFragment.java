package unnamed;

import zzf.wallpaper.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

/**
 * Small fixed-size dialog that shows a string resource as its title.
 */
public class TagDialogFragment extends BaseDialogFragment {
    private int tagId;

    /**
     * Used by the framework when it restores the dialog; tagId then comes from the arguments.
     */
    public TagDialogFragment() {
    }

    /**
     * tagId must be a string resource id; setText(int) looks it up. It is kept in the arguments
     * too, so a restored dialog shows the same string.
     */
    public TagDialogFragment(int tagId) {
        this.tagId = tagId;
        Bundle arguments = new Bundle();
        arguments.putInt("tagId", tagId);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagId = requireArguments().getInt("tagId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume because the dialog exists by then; the back key goes to the activity
        // instead of closing the dialog.
        Objects.requireNonNull(this.getDialog()).setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Objects.requireNonNull(getActivity()).onBackPressed();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected float getFixedHeight() {
        return resources.getDimension(R.dimen.dialog_tag_height);
    }

    @Override
    protected float getFixedWidth() {
        return resources.getDimension(R.dimen.dialog_tag_width);
    }

    @Override
    protected void setupViews(View rootView) {
        TextView title = rootView.findViewById(R.id.titleText);
        title.setText(tagId);
    }

    @Override
    protected String getTagName() {
        // Tag includes the id so dialogs for different strings get different fragment tags.
        return "TagKey" + tagId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_tag;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}

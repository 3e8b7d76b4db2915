/*
 * Bottom-sheet dialog that describes a separate launcher app and, on confirm, opens it if it is
 * installed or its store page if not. bindViews greys out part of the description text and wires
 * the confirm button, which dismisses the dialog before the check.
 */
package unnamed;

import zzf.wallpaper.R;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToLauncherDialogFragment extends BaseBottomSheetDialogFragment
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setDimAmount(0.2f);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_to_launcher;
    }

    @Override
    protected boolean isFullScreen()
    {
        return false;
    }

    @Override
    protected float getFixedHeight()
    {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected float getFixedWidth()
    {
        // The sheet spans the full screen width and wraps its content in height.
        return Dimens.screenWidth;
    }

    @Override
    protected String getTagName()
    {
        return "ToLauncherDialogFragment";
    }

    @Override
    protected void bindViews(View rootView)
    {
        TextView desc = rootView.findViewById(R.id.desc_text_view);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(resources.getText(R.string.to_launcher_desc));
        // The span covers characters 77 to 90 of the to_launcher_desc text, end exclusive. The
        // string must be at least 91 characters long or setSpan throws, and any change to the
        // wording or a translation shifts what is greyed.
        builder.setSpan(new ForegroundColorSpan(resources.getColor(R.color.grey700)), 77, 91, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc.setText(builder);

        final View confirm = rootView.findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dismiss();
                // The same package name is used for the install check, the launch and the store
                // page, so all must change together.
                if (AppUtils.isAppInstalled(context, "fly.video.launcher")) {
                    AppUtils.launchApp(context, "fly.video.launcher");
                } else {
                    AppUtils.openStore(context, "fly.video.launcher");
                }
            }
        });
    }

}

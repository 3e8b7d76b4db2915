/*
 * Consent dialog that can't be cancelled. It shows the terms text with two tappable, coloured
 * ranges that open the user agreement and privacy policy screens. Agree and disagree buttons each
 * dismiss the dialog and then report to a listener. It is half the screen tall and three quarters
 * wide, with a heavier 0.7 dim.
 */
package unnamed;

import zzf.wallpaper.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import zzf.wallpaper.ui.user.PrivacyPolicyActivity;
import zzf.wallpaper.ui.user.UserAgreementActivity;

public class UserPolicyDialogFragment extends BaseDialogFragment {
    private UserPolicyListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDimAmount(0.7f);
    }

    @Override
    protected float getFixedHeight() {
        // Half the screen height: 2400 gives 1200.
        return Dimens.screenHeight / 2;
    }

    @Override
    protected float getFixedWidth() {
        // Divides before multiplying: a width of 1080 gives 270 * 3 = 810.
        return Dimens.screenWidth / 4 * 3;
    }

    @Override
    protected void setupViews(View rootView) {
        // While not cancelable, back and outside taps leave the dialog open, so only the two
        // buttons close it.
        setCancelable(false);

        TextView description = rootView.findViewById(R.id.messageText_userpolicy);
        // Lets the description scroll inside its own bounds.
        description.setMovementMethod(new ScrollingMovementMethod());

        TextView messageText2 = rootView.findViewById(R.id.messageText_userpolicy2);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(resources.getText(R.string.base_read_notice_3));

        // Fixed offsets into the base_read_notice_3 text, with exclusive ends, so each link covers
        // 8 characters. The text must be at least 23 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        int userAgreementStart = 5, userAgreementEnd = 13;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // context is the host activity saved in BaseDialogFragment.onCreate.
                Intent intent = new Intent(context, UserAgreementActivity.class);
                context.startActivity(intent);
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageText2.setText(builder);
        // The colour span covers the same range as the clickable span, so the link text stands
        // out.
        builder.setSpan(new ForegroundColorSpan(resources.getColor(R.color.button_color)),
                userAgreementStart,
                userAgreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int privacyStart = 15, privacyEnd = 23;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                context.startActivity(intent);
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageText2.setText(builder);
        builder.setSpan(new ForegroundColorSpan(resources.getColor(R.color.button_color)),
                privacyStart,
                privacyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the ranges are
        // only coloured.
        messageText2.setMovementMethod(LinkMovementMethod.getInstance());
        // This last setText shows the builder with both links and both colours in place.
        messageText2.setText(builder);

        View agreeButton = rootView.findViewById(R.id.primaryButton_userpolicy);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports onAgree.
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        View disagreeButton = rootView.findViewById(R.id.secondaryButton_userpolicy);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports onDisagree.
                dismiss();
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
    }

    public void setListener(UserPolicyListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_userpolicy;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected String getTagName() {
        return "UserPolicyDialogFragment";
    }

    /**
     * Gets exactly one call per button press, after the dialog is dismissed.
     */
    public interface UserPolicyListener {
        void onAgree();

        void onDisagree();
    }
}

/*
 * Bottom-sheet dialog that cuts a time range out of an audio source and hands the result to
 * RingtoneSetter with the three switch states. setSource stores the input and range. The confirm
 * button dismisses the dialog, tells the listener recording has started, and runs the encode and
 * the insert on a new thread. The result goes through saveSucceeded to the UI thread, which shows
 * a toast and reports onRecordDone.
 */
package unnamed;

import zzf.wallpaper.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class RingerDialogFragment extends BaseBottomSheetDialogFragment
{
    private SwitchCompat ringtoneSwitch, notificationSwitch, alarmSwitch;
    private String inputPath;
    private double startTime, endTime;
    /**
     * Written on the worker thread and read on the UI thread; the atomic makes the written value
     * visible to that read.
     */
    private AtomicBoolean saveSucceeded = new AtomicBoolean();
    private RingerListener listener;

    /**
     * Must be called before the confirm button is pressed; startTime and endTime (ms) are truncated
     * to whole units when encoding.
     */
    public void setSource(String inputPath, double startTime, double endTime)
    {
        this.inputPath = inputPath;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setDimAmount(0.2f);
        WallpaperStorage.initLocalDirs();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_ringer;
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
        return Dimens.screenWidth;
    }

    @Override
    protected String getTagName()
    {
        return "RingerDialogFragment";
    }

    @Override
    protected void bindViews(View rootView)
    {
        rootView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Because dismiss also fires onDialogClosed, the listener hears the close before
                // onRecordStart.
                dismiss();
                if (listener != null) {
                    listener.onRecordStart();
                }
                startRecording();
            }
        });

        ringtoneSwitch = rootView.findViewById(R.id.sound_switch);
        notificationSwitch = rootView.findViewById(R.id.vibrate_switch);
        alarmSwitch = rootView.findViewById(R.id.loop_switch);
    }

    private void startRecording()
    {
        final Activity activity = (Activity) context;
        // The millisecond timestamp keeps each output name distinct: flyRinger, then the millis,
        // then .mp3, inside the audio directory.
        final String outputPath = WallpaperStorage.getAudioDirPath() + "flyRinger" + System.currentTimeMillis() + ".mp3";
        // Encoding runs on a plain new thread. The switches are read there only after encoding
        // finishes, so toggling them during the encode changes what is applied.
        new Thread(() -> recordAudio(outputPath, activity)).start();
    }

    private void recordAudio(String outputPath, Activity activity)
    {
        try {
            AudioEncoder.encode(inputPath, outputPath, (int) startTime, (int) endTime, true, false);
            boolean saved = RingtoneSetter.insertAudioAsDefault(outputPath, "flyRinger", context, ringtoneSwitch.isChecked(), notificationSwitch.isChecked(), alarmSwitch.isChecked());
            // A false result from the insert counts as a failure, the same as an IOException.
            saveSucceeded.set(saved);
        } catch (IOException e) {
            saveSucceeded.set(false);
            e.printStackTrace();
        }
        // Toasts and listener calls must run on the UI thread, so the result is posted back
        // through the captured activity.
        activity.runOnUiThread(() -> onRecordingFinished());
    }

    private void onRecordingFinished()
    {
        if (saveSucceeded.get()) {
            Toast.makeText(context, R.string.apply_ringtone_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.apply_ringtone_fail, Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onRecordDone();
        }
    }

    /**
     * Both dismiss() and onDismiss notify the listener, so onDialogClosed can arrive more than once per
     * close.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        if (listener != null) {
            listener.onDialogClosed();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogClosed();
        }
    }

    public void setListener(RingerListener listener)
    {
        this.listener = listener;
    }

    public interface RingerListener {
        void onRecordStart();

        void onRecordDone();

        void onDialogClosed();
    }
}

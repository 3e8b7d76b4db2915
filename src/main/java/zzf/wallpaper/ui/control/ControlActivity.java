/*
 * Turns a control screen's switches and seek bar into commands sent through ControlSender, and
 * stores two flags in the activity's private preferences. The save-power switch and the guide
 * panel are restored from those flags when the views are built, while the scale switch and the
 * seek bar keep no saved state here. Back, the menu button and a double tap on the prompt text
 * each close the screen; the menu also opens MainActivity.
 */
package zzf.wallpaper.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import unnamed.ControlSender;

import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;
import zzf.wallpaper.ui.main.MainActivity;
import zzf.wallpaper.widget.GestureTextView;

public class ControlActivity extends BaseActivity {
    private ControlSender screenController;
    private SharedPreferences prefs;
    private AppCompatSeekBar volumeSeekBar;
    @SuppressLint({"SourceLockedOrientationActivity"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except Android O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        screenController = new ControlSender(this);
        prefs = this.getPreferences(Context.MODE_PRIVATE);
        initViews();
    }

    private void initViews() {
        ((SwitchCompat)this.findViewById(R.id.switch_scale)).setOnCheckedChangeListener(this::onScaleChanged);
        SwitchCompat savePower = this.findViewById(R.id.switch_power);
        // The saved value is applied before the listener is attached, so restoring it does not
        // send a save-power command.
        savePower.setChecked(this.prefs.getBoolean("savePower", false));
        savePower.setOnCheckedChangeListener(this::onSavePowerChanged);
        volumeSeekBar = this.findViewById(R.id.bar_brightness);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user's drag are sent, as a fraction: progress 40 gives
                // 0.4.
                if (fromUser) {
                    screenController.sendVoiceVolume(progress / 100F);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        View backButton = this.findViewById(R.id.img_back);
        backButton.setOnClickListener(this::onBackClick);
        this.findViewById(R.id.img_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ControlActivity.this, MainActivity.class);
                ControlActivity.this.startActivity(intent);
                ControlActivity.this.finish();
            }
        });
        // Replaces the onBackClick listener set above; both only finish the activity.
        backButton.setOnClickListener(this::onCloseClick);
        ((GestureTextView)this.findViewById(R.id.text_prompt)).setCallBack(new GestureTextView.DoubleTapListener() {
            @Override
            public void onDoubleTap() {
                finish();
            }
        });
        final View guidePanel = this.findViewById(R.id.panel_guide);
        // Once "iKnow" is stored as true, the guide panel starts hidden on later visits.
        if (this.prefs.getBoolean("iKnow", false)) {
            guidePanel.setVisibility(View.GONE);
        }

        ((CheckBox)this.findViewById(R.id.check_know)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    guidePanel.setVisibility(View.GONE);
                } else {
                    guidePanel.setVisibility(View.VISIBLE);
                }
                // Keeps the checkbox state so the panel's visibility carries over the next time
                // the screen opens.
                prefs.edit().putBoolean("iKnow", isChecked).apply();
            }
        });
    }

    private void onScaleChanged(CompoundButton buttonView, boolean isChecked) {
        this.screenController.sendPictureScale(isChecked);
    }

    private void onSavePowerChanged(CompoundButton buttonView, boolean isChecked) {
        this.screenController.sendSavePower(isChecked);
        // The value is sent first and then stored, so the switch shows it the next time the screen
        // opens.
        this.prefs.edit().putBoolean("savePower", isChecked).apply();
    }

    private void onBackClick(View v) {
        this.finish();
    }

    private void onCloseClick(View v) {
        this.finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_button;
    }

}

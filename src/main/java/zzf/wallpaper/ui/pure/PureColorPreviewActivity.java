/*
 * Picks a solid colour and sets it as the wallpaper. A row of base colours drives a second row of
 * shades built from the chosen base colour. Either row's change paints the preview and stores
 * selectedColor, which the done button passes to PureColorWallpaperSetter. The cancel button
 * closes the screen without setting anything.
 */
package zzf.wallpaper.ui.pure;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.AdManager;
import unnamed.ColorChangedListener;
import unnamed.ColorPalette;
import unnamed.PureColorWallpaperSetter;

import zzf.com.thirduis.colorpicker.LineColorPicker;
import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

public class PureColorPreviewActivity extends BaseActivity {

    private View panelView;
    private LineColorPicker colorPicker, shadePicker;
    private TextView previewView;
    /**
     * Colour that Done applies. Both pickers write it, so the last change wins; it stays 0 until
     * either picker reports a colour.
     */
    private int selectedColor;
    private PureColorWallpaperSetter wallpaperSetter;

    private void hideSystemBars() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void initViews() {
        panelView = findViewById(R.id.panel);

        initColorPickers();

        previewView = findViewById(R.id.preview_textview);

        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is made visible before the wallpaper colour is set.
                panelView.setVisibility(View.VISIBLE);
                wallpaperSetter.setWallpaperColor(selectedColor);
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(view -> closePreview(view));

        AdManager.loadBanner(this);
    }

    private void closePreview(View view) {
        finish();
    }

    private void initColorPickers() {
        colorPicker = findViewById(R.id.color_picker);
        shadePicker = findViewById(R.id.shade_picker);

        // The base colour row starts selected; the shade row is filled only after the first base
        // colour change.
        colorPicker.setSelected(true);
        colorPicker.setOnColorChangedListener(color -> updatePreview(color));
        // Base colours come from ColorPalette, and each change of them rebuilds the shade row
        // through updatePreview.
        int[] colors = ColorPalette.getColors(this);
        colorPicker.setColors(colors);

        shadePicker.setOnColorChangedListener(new ColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                previewView.setBackgroundColor(color);
                selectedColor = color;
            }
        });
    }

    private void updatePreview(int color) {
        // Shades are built from the base picker's current colour and that colour is then selected,
        // so the shade row starts on the chosen base colour.
        shadePicker.setColors(ColorPalette.getShades(this, colorPicker.getColor()));
        shadePicker.setSelectedColor(colorPicker.getColor());
        previewView.setBackgroundColor(color);
        selectedColor = color;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pure_color_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wallpaperSetter = new PureColorWallpaperSetter(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // System bar flags are set again on every resume, not only at creation.
        hideSystemBars();
    }
}

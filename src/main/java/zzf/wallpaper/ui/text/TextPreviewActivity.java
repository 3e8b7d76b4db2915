/*
 * Builds a text wallpaper: the user adds text views onto a TouchLayout, edits each one in an
 * editor panel, picks a background colour, and then sets a capture of the layout as the wallpaper.
 * activeTextView is the text view being edited or dragged. It is shared by the TouchLayout
 * callbacks and the two editing methods. startEditing copies the active view's text, colour and
 * font into the input field and hides the view. finishEditing copies the field's state back,
 * including the alignment. The background uses a preview colour and a committed colour, so the
 * picker panel can be cancelled. Dragging a text view over the selection border and releasing
 * removes it.
 */
package zzf.wallpaper.ui.text;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AdManager;
import unnamed.ColorChangedListener;
import unnamed.ColorPalette;
import unnamed.ColorPickerAdapter;
import unnamed.FontAdapter;
import unnamed.FontItem;
import unnamed.Logger;
import unnamed.ScreenshotWallpaperSetter;

import zzf.com.thirduis.colorpicker.LineColorPicker;
import zzf.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

public class TextPreviewActivity
        extends BaseActivity
        implements View.OnClickListener {

    private View bottomBar, doneButton, textMenuView, styleMenuView, closeButton;
    private View fontPanel, editorPanel, editDoneView;
    private View colorPickerPanel;
    private InputMethodManager inputMethodManager;
    private LayoutInflater inflater;
    private ScreenshotWallpaperSetter wallpaperSetter;
    private Handler handler;
    private LineColorPicker hueColorPicker, shadePicker;
    private ImageView alignButton;
    private ImageView addTextButton;
    private EditText inputField;
    private RecyclerView fontList, colorList;
    private ColorPickerAdapter colorAdapter;
    private FontAdapter fontAdapter;
    private View.OnLayoutChangeListener layoutListener;
    private View colorOverlay, alignOverlay;
    private TouchLayout touchLayout;
    /**
     * Target of editing and of drop-to-remove. It is set by addTextView, selection and double tap,
     * and cleared after a removal; startEditing and finishEditing need it non-null.
     */
    private TouchTextView activeTextView;
    /**
     * Border image that is shown while a text view is held. A text view released over it is
     * removed.
     */
    private ImageView selectionBorder;
    /**
     * Alignment for the text being edited. It starts at centre and is copied to the active view in
     * finishEditing.
     */
    private int textAlignment = View.TEXT_ALIGNMENT_CENTER;
    /**
     * previewColor follows the pickers while the panel is open; backgroundColor is the committed
     * colour that the cancel button reverts to.
     */
    private int previewColor, backgroundColor;
    /**
     * True while the dragged text view overlaps the selection border, and read on release to
     * decide removal.
     */
    private boolean overTrash;

    private void hideSystemBars() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void initViews() {
        closeButton = findViewById(R.id.cancel_button);
        closeButton.setOnClickListener(view -> closePreview(view));

        fontPanel = findViewById(R.id.panel);

        // TouchLayout setup and the listeners that call startEditing and finishEditing depend on
        // the editor views, so initEditor runs before initTouchLayout.
        initFontList();
        initColorList();
        initEditor();
        initTouchLayout();

        doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
        textMenuView = findViewById(R.id.add_text_button);
        textMenuView.setOnClickListener(this);
        styleMenuView = findViewById(R.id.style_image_view);
        styleMenuView.setOnClickListener(this);

        initColorPickers();
    }

    private void closePreview(View view) {
        finish();
    }

    private void initColorPickers() {
        colorPickerPanel = findViewById(R.id.color_picker_panel);
        hueColorPicker = findViewById(R.id.color_picker);
        shadePicker = findViewById(R.id.shade_picker);

        hueColorPicker.setSelected(true);
        hueColorPicker.setOnColorChangedListener(color -> updatePreview(color));
        int[] colors = ColorPalette.getColors(this);
        hueColorPicker.setColors(colors);

        shadePicker.setOnColorChangedListener(new ColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // A shade choice only previews the colour; it is committed only by the panel's
                // done button.
                touchLayout.setBackgroundColor(color);
                previewColor = color;
            }
        });

        findViewById(R.id.cancel_panel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerPanel.setVisibility(View.GONE);
                // Cancel throws away the preview and repaints the committed colour.
                previewColor = backgroundColor;
                touchLayout.setBackgroundColor(backgroundColor);

                doneButton.setVisibility(View.VISIBLE);
                textMenuView.setVisibility(View.VISIBLE);
                styleMenuView.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.done_panel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPickerPanel.setVisibility(View.GONE);
                // Done commits the preview colour, so a later cancel reverts to this one.
                backgroundColor = previewColor;
                touchLayout.setBackgroundColor(backgroundColor);

                doneButton.setVisibility(View.VISIBLE);
                textMenuView.setVisibility(View.VISIBLE);
                styleMenuView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updatePreview(int color) {
        // The shade row is rebuilt from the base colour and starts selected on it; the background
        // previews that colour at once.
        shadePicker.setColors(ColorPalette.getShades(this, hueColorPicker.getColor()));
        shadePicker.setSelectedColor(hueColorPicker.getColor());
        touchLayout.setBackgroundColor(color);
        previewColor = color;
    }

    private void initFontList() {
        fontList = findViewById(R.id.font_list);
        fontAdapter = new FontAdapter(this);
        fontAdapter.setFontListener(font -> {
            applyFont(font);
        });
        fontList.setAdapter(fontAdapter);
    }

    private void applyFont(FontItem font) {
        // The font is applied to the input field only; finishEditing copies it to the active text
        // view.
        inputField.setTypeface(FontItem.toTypeface(font.getName()));
    }

    private void initColorList() {
        colorList = findViewById(R.id.color_list);
        colorAdapter = new ColorPickerAdapter(this);
        colorList.setAdapter(colorAdapter);
        colorAdapter.setColorListener(color -> {
            applyTextColor(color);
        });
    }

    private void applyTextColor(int color) {
        // Like the font, the colour reaches the text view only when finishEditing copies it from
        // the input field.
        inputField.setTextColor(color);
    }

    private void initEditor() {
        editorPanel = findViewById(R.id.edit_panel);

        addTextButton = findViewById(R.id.add_text_image_view);
        addTextButton.setOnClickListener(this);

        alignButton = findViewById(R.id.align_image_view);
        alignButton.setOnClickListener(this);

        inputField = findViewById(R.id.input_field);
        editDoneView = findViewById(R.id.done_text_button);
        editDoneView.setOnClickListener(this);

        // Created here but attached only by startEditing, after the editor is shown.
        layoutListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onEditorLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    private void onEditorLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The editor moved down a lot, i.e. the soft keyboard was closed
        if (top > oldTop + 200 && editorPanel.isShown() && oldTop > 200 && inputField.isShown()) {
            finishEditing();
            Logger.log("top--" + top + "---oldTop--" + oldTop);
            // finishEditing also removes this listener, so it stops firing after the first match.
            inputField.removeOnLayoutChangeListener(layoutListener);
        }
    }

    private void initTouchLayout() {
        colorOverlay = findViewById(R.id.text_style_overlay);
        alignOverlay = findViewById(R.id.align_overlay);

        touchLayout = findViewById(R.id.text_container);
        // activeTextView is still null at this point, because no text view has been added yet.
        touchLayout.setActiveTextView(activeTextView);
        touchLayout.setScrollCallback(new TouchLayout.ScrollCallback() {
            @Override
            public void onTextViewSelected(TouchTextView textView) {
                // A selection shows the border in its plain state, without the highlight.
                activeTextView = textView;
                if (activeTextView != null) {
                    selectionBorder.setBackground(null);
                    selectionBorder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextViewScrolled(TextView tv) {
                // Each drag step checks overlap with the border and turns the highlight on or off
                // to match.
                if (TouchLayout.viewsOverlap(activeTextView, selectionBorder)) {
                    overTrash = true;
                    selectionBorder.setBackground(getDrawable(R.drawable.layer_border));
                } else {
                    overTrash = false;
                    selectionBorder.setBackground(null);
                }
            }

            @Override
            public void onHorizontalScroll(boolean scrolled) {
                // With no active text view, horizontal and vertical scrolls leave the overlays as
                // they are.
                if (activeTextView == null)
                    return;
                if (scrolled) {
                    colorOverlay.setVisibility(View.VISIBLE);
                } else {
                    colorOverlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVerticalScroll(boolean scrolled) {
                if (activeTextView == null)
                    return;
                if (scrolled) {
                    alignOverlay.setVisibility(View.VISIBLE);
                } else {
                    alignOverlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextViewDoubleTapped(TouchTextView textView) {
                if (textView != null) {
                    // A double tap makes the tapped view active and opens it in the editor.
                    activeTextView = textView;
                    startEditing();
                }
            }

            @Override
            public void onTouchReleased() {
                selectionBorder.setVisibility(View.GONE);
                // A release while overlapping removes the active view from the layout and clears
                // the selection.
                if (overTrash) {
                    touchLayout.removeView(activeTextView);
                    activeTextView = null;
                    overTrash = false;
                }
            }
        });

        selectionBorder = findViewById(R.id.selection_border_image_view);
        selectionBorder.setBackground(null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_text_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This handler runs the posted listener attachment and the wallpaper capture; onDestroy
        // clears both.
        handler = new Handler(Looper.myLooper());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = getLayoutInflater();
        wallpaperSetter = new ScreenshotWallpaperSetter(this);
        initViews();

        bottomBar = findViewById(R.id.bottom_bar);

        AdManager.loadBanner(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemBars();
        // The bars are hidden again on every focus change. The listener hides them again whenever
        // they come back; each call replaces the previous listener.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemBars();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemBars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is closed and pending posts are cleared, so neither acts on a destroyed
        // screen.
        inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_text_button:
                // The new view becomes activeTextView in addTextView, which startEditing needs
                // before it runs.
                addTextView();
                startEditing();
                break;
            case R.id.style_image_view:
                // The main controls are hidden while the colour panel is open; the panel's cancel
                // and done buttons restore them.
                doneButton.setVisibility(View.GONE);
                textMenuView.setVisibility(View.GONE);
                styleMenuView.setVisibility(View.GONE);
                colorPickerPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.done_text_button:
                finishEditing();
                break;
            case R.id.done_button:
                // Every control is hidden first, so the layout is captured with its text views
                // only.
                bottomBar.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                styleMenuView.setVisibility(View.GONE);
                colorList.setVisibility(View.GONE);
                editorPanel.setVisibility(View.GONE);
                fontList.setVisibility(View.GONE);
                editDoneView.setVisibility(View.GONE);
                inputField.setVisibility(View.GONE);
                // Posting runs the capture after this click handler returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        wallpaperSetter.setAsWallpaper(touchLayout);
                    }
                });
                break;
            case R.id.align_image_view:
                // Each press moves on in the cycle centre, text start, view end and back to
                // centre. An unknown value is left as it is.
                switch (textAlignment) {
                    case View.TEXT_ALIGNMENT_VIEW_END:
                        textAlignment = View.TEXT_ALIGNMENT_CENTER;
                        alignButton.setImageResource(R.drawable.ic_format_align_center_white_24dp);
                        break;
                    case View.TEXT_ALIGNMENT_CENTER:
                        textAlignment = View.TEXT_ALIGNMENT_TEXT_START;
                        alignButton.setImageResource(R.drawable.ic_format_align_justify_white_24dp);
                        break;
                    case View.TEXT_ALIGNMENT_TEXT_START:
                        textAlignment = View.TEXT_ALIGNMENT_VIEW_END;
                        alignButton.setImageResource(R.drawable.ic_format_align_right_white_24dp);
                        break;
                }
                // Only the input field changes here; finishEditing applies the alignment to the
                // text view.
                inputField.setTextAlignment(textAlignment);
                break;
        }
    }

    private void addTextView() {
        // Inflating with a null parent drops the layout's root params, so params are set by hand
        // and centre the view in its parent.
        TouchTextView textView = (TouchTextView) inflater.inflate(R.layout.item_touch_text_view, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
        touchLayout.addView(textView);
        // The view is added both as a child and as a touch target of the TouchLayout.
        touchLayout.addTouchView(textView);
        activeTextView = textView;
    }

    private void finishEditing() {
        // Drags and taps on the layout are turned back on; startEditing turned them off.
        touchLayout.setTouchable(true);
        touchLayout.setVisibility(View.VISIBLE);
        inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        inputField.removeOnLayoutChangeListener(layoutListener);

        // The input field's text, colours, font and alignment are copied back to the text view
        // that startEditing hid.
        activeTextView.setText(inputField.getText().toString());
        activeTextView.setTextColor(inputField.getTextColors());
        activeTextView.setTypeface(inputField.getTypeface());
        activeTextView.setVisibility(View.VISIBLE);
        activeTextView.setTextAlignment(textAlignment);

        editorPanel.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        textMenuView.setVisibility(View.VISIBLE);
        styleMenuView.setVisibility(View.VISIBLE);
    }

    private void startEditing() {
        // Touches on the layout are turned off while the editor is open, so the text views cannot
        // be dragged or double tapped.
        touchLayout.setTouchable(false);
        // The text view is hidden so only the input field shows its text while editing.
        activeTextView.setVisibility(View.GONE);
        inputField.setText(activeTextView.getText().toString());
        inputField.setTextColor(activeTextView.getTextColors());
        inputField.setTypeface(activeTextView.getTypeface());
        editorPanel.setVisibility(View.VISIBLE);

        doneButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        inputField.requestFocus();

        if (inputMethodManager != null)
            inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);

        styleMenuView.setVisibility(View.GONE);
        textMenuView.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);

        // Posting delays the listener until after this handler returns, so the layout changes that
        // come from showing the editor are less likely to count as the keyboard closing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                inputField.addOnLayoutChangeListener(layoutListener);
            }
        });
    }
}

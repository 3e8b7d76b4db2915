/*
 * Drives the text wallpaper screen opened from the drawer, with RememberingWallpaperManager
 * answering back the desired wallpaper size the app suggests. Texts are added through the editor
 * panel, then moved, turned, deleted and re-edited by touch events sent to the text container,
 * while the first case also picks a background shade and reads the saved wallpaper's pixels. The
 * helpers build multi-pointer events and read each text's hit rectangle.
 */
package zzf.wallpaper.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ColorPalette;
import zzf.com.thirduis.colorpicker.LineColorPicker;
import zzf.wallpaper.R;
import zzf.wallpaper.ui.text.TextPreviewActivity;
import zzf.wallpaper.ui.text.TouchLayout;
import zzf.wallpaper.ui.text.TouchTextView;

/** The text wallpaper job: the text wallpaper, from the drawer's menuText. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RememberingWallpaperManager.class)
public class TextWallpaperTest {
    private static final int RED = 0xFFF44336; // text_wallpaper_colors[2]

    @Test
    public void composedTextBecomesTheWallpaper() {
        TextPreviewActivity screen = UiSteps.openFromDrawer(R.id.menuText, TextPreviewActivity.class);
        TouchTextView text = addText(screen, "Hi");
        assertEquals("Hi", text.getText().toString());
        assertEquals(Typeface.MONOSPACE, text.getTypeface());
        assertEquals(RED, text.getCurrentTextColor());
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, text.getTextAlignment());

        // The background: a hue, then one of its shades, kept with the panel's done.
        click(screen, R.id.style_image_view);
        LineColorPicker hues = screen.findViewById(R.id.color_picker);
        LineColorPicker shades = screen.findViewById(R.id.shade_picker);
        int[] palette = ColorPalette.getColors(screen);
        // (9 + 0.5) / palette.length is the centre of the tenth hue cell, and 6.5 /
        // hueShades.length the centre of the seventh shade cell, so hueShades[6] is the expected
        // background.
        UiSteps.tap(hues, (9 + 0.5f) / palette.length, 0.5f);
        int[] hueShades = ColorPalette.getShades(screen, palette[9]);
        UiSteps.tap(shades, 6.5f / hueShades.length, 0.5f);
        click(screen, R.id.done_panel_button);

        click(screen, R.id.done_button);

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(hueShades[6], wallpaper.getPixel(1, 1));
        assertEquals(hueShades[6], wallpaper.getPixel(wallpaper.getWidth() - 2, wallpaper.getHeight() - 2));
        // Only pixels exactly equal to RED count, so edge pixels blended with the background are
        // left out; more than 20 shows the text was drawn into the bitmap in its own colour.
        int textPixels = 0;
        for (int x = 0; x < wallpaper.getWidth(); x++) {
            for (int y = 0; y < wallpaper.getHeight(); y++) {
                if (wallpaper.getPixel(x, y) == RED) textPixels++;
            }
        }
        assertTrue("text pixels: " + textPixels, textPixels > 20);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletingByDraggingOntoTheBorderAndEditing() {
        TextPreviewActivity screen = UiSteps.openFromDrawer(R.id.menuText, TextPreviewActivity.class);
        TouchLayout container = screen.findViewById(R.id.text_container);
        TouchTextView kept = addText(screen, "Hi");

        // Dragged elsewhere, a text moves and stays.
        Rect box = box(kept);
        UiSteps.drag(container, box.centerX(), box.centerY(), box.centerX() + 40, box.centerY() + 60);
        // Only the vertical move is checked, within 1 px of the 60 px the finger travelled.
        assertEquals(60f, kept.getTranslationY(), 1f);

        // Two fingers side by side, the left one moved 2 px up: the text turns about 1.1 degrees.
        box = box(kept);
        // The first finger goes from one pixel below the centre to one above it while the second
        // stays 100 px to the right at centre height, so the line between them turns from
        // atan2(-1, 100) to atan2(1, 100): 2 * atan(0.01), about 1.146 degrees.
        long t = SystemClock.uptimeMillis();
        float x = box.centerX(), y = box.centerY();
        // Pointer index 1 goes into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(container, t, MotionEvent.ACTION_DOWN, x, y + 1);
        send(container, t, MotionEvent.ACTION_POINTER_DOWN | second, x, y + 1, x + 100, y);
        send(container, t, MotionEvent.ACTION_MOVE, x, y - 1, x + 100, y);
        send(container, t, MotionEvent.ACTION_POINTER_UP | second, x, y - 1, x + 100, y);
        send(container, t, MotionEvent.ACTION_UP, x, y - 1);
        assertEquals(Math.toDegrees(2 * Math.atan(0.01)), kept.getRotation(), 0.01);

        // Released over the border at the top, a text is deleted.
        TouchTextView dropped = addText(screen, "X");
        box = box(dropped);
        // Dragging the centre to y = 10 drops the text over the top border, leaving only kept; the
        // plain tap on kept that follows must not delete it.
        UiSteps.drag(container, box.centerX(), box.centerY(), box.centerX(), 10);
        assertEquals(1, container.getChildCount());
        assertEquals(kept, container.getChildAt(0));
        box = box(kept);
        UiSteps.tap(container, box.centerX() / (float) container.getWidth(), box.centerY() / (float) container.getHeight());
        assertEquals(1, container.getChildCount());

        // A double tap opens a placed text in the editor; done puts the new words on it.
        box = box(kept);
        UiSteps.doubleTap(container, box.centerX(), box.centerY());
        EditText input = screen.findViewById(R.id.input_field);
        assertEquals("Hi", input.getText().toString());
        input.setText("Bye");
        // Done on the editor changes the opened text in place: it reads Bye and no child is added.
        click(screen, R.id.done_text_button);
        assertEquals("Bye", kept.getText().toString());
        assertEquals(1, container.getChildCount());

        // A new text in the middle, where the deleted one was added, opens as itself.
        TouchTextView fresh = addText(screen, "New");
        box = box(fresh);
        // The editor must show New, not the Bye of the text edited before, so a fresh text opens
        // with its own words.
        UiSteps.doubleTap(container, box.centerX(), box.centerY());
        assertEquals("New", input.getText().toString());
    }

    /** Adds a text with the MONOSPACE font, the red colour and start alignment. */
    private static TouchTextView addText(TextPreviewActivity screen, String words) {
        TouchLayout container = screen.findViewById(R.id.text_container);
        // The new text is expected as the child at this index, after the existing ones.
        int before = container.getChildCount();
        click(screen, R.id.add_text_button);
        ((EditText) screen.findViewById(R.id.input_field)).setText(words);
        // Font row 4 and colour row 2 give the MONOSPACE face and RED that the first case asserts;
        // one click on the align button gives start alignment.
        UiSteps.clickInRow((RecyclerView) screen.findViewById(R.id.font_list), 4, R.id.mw_tw_font_label);
        UiSteps.clickInRow((RecyclerView) screen.findViewById(R.id.color_list), 2, R.id.mw_tw_color_circle);
        click(screen, R.id.align_image_view);
        click(screen, R.id.done_text_button);
        assertEquals(before + 1, container.getChildCount());
        return (TouchTextView) container.getChildAt(before);
    }

    private static void click(TextPreviewActivity screen, int id) {
        // One frame after each click lets posted work, layout and drawing run before the next step
        // reads the views.
        screen.findViewById(id).performClick();
        UiSteps.frame();
    }

    /** A touch event at the given time, with one pointer per pair of coordinates. */
    private static void send(View view, long time, int action, float... xy) {
        // Pointer i takes xy[2i], xy[2i+1] and id i; an odd trailing value is dropped by the
        // integer division.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, pointers.length, pointers,
                coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static Rect box(View view) {
        // getHitRect gives the bounds in the container's coordinates after translation and
        // rotation, which is why the box is read again after each move.
        Rect rect = new Rect();
        view.getHitRect(rect);
        return rect;
    }
}

/*
 * Drives the pure colour screen opened from the main screen's drawer: taps pick a hue and then a
 * shade on two line pickers, and done writes a screen-sized bitmap filled with the chosen colour
 * as the system wallpaper, finishes the screen and starts the home screen. A second case checks
 * that done before any tap gives colour 0.
 */
package zzf.wallpaper.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ColorPalette;
import unnamed.Dimens;
import zzf.com.thirduis.colorpicker.LineColorPicker;
import zzf.wallpaper.R;
import zzf.wallpaper.ui.pure.PureColorPreviewActivity;

/** The pure colour job: the pure colour wallpaper, from the drawer's menuPureColor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PureColorWallpaperTest {

    @Test
    public void pickedShadeBecomesTheWallpaper() {
        PureColorPreviewActivity screen = UiSteps.openFromDrawer(R.id.menuPureColor, PureColorPreviewActivity.class);
        LineColorPicker hues = screen.findViewById(R.id.color_picker);
        LineColorPicker shades = screen.findViewById(R.id.shade_picker);
        int[] palette = ColorPalette.getColors(screen);

        // The sixth hue: the shade row then holds its shades, the hue itself preselected.
        UiSteps.tap(hues, (5 + 0.5f) / palette.length, 0.5f);
        // The tap above lands at (5 + 0.5) / palette.length of the width, the centre of the sixth
        // of palette.length equal cells (0.55 with ten colours), so palette[5] is the expected
        // pick.
        int hue = palette[5];
        int[] hueShades = ColorPalette.getShades(screen, hue);
        assertEquals(hue, hues.getColor());
        assertEquals(hue, shades.getColor());

        // 1.5 / hueShades.length is the centre of the second shade cell, index 1.
        UiSteps.tap(shades, 1.5f / hueShades.length, 0.5f);
        int shade = hueShades[1];
        // The shade must differ from the hue the shade row preselects, or the preview check below
        // could pass without the second tap taking effect.
        assertTrue(shade != hue);
        View preview = screen.findViewById(R.id.preview_textview);
        assertEquals(shade, ((ColorDrawable) preview.getBackground()).getColor());

        screen.findViewById(R.id.done_button).performClick();

        // The shadow keeps the bitmap the screen set; it must have the size in Dimens and hold the
        // shade in two opposite corners, so the fill covers the whole bitmap.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Dimens.screenWidth, wallpaper.getWidth());
        assertEquals(Dimens.screenHeight, wallpaper.getHeight());
        assertEquals(shade, wallpaper.getPixel(0, 0));
        assertEquals(shade, wallpaper.getPixel(wallpaper.getWidth() - 1, wallpaper.getHeight() - 1));
        assertTrue(screen.isFinishing());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void doneBeforeAnyPickSetsColourZero() {
        PureColorPreviewActivity screen = UiSteps.openFromDrawer(R.id.menuPureColor, PureColorPreviewActivity.class);
        screen.findViewById(R.id.done_button).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // As an ARGB pixel, 0 is fully transparent black; this is what done writes when no colour
        // was ever picked.
        assertEquals(0, wallpaper.getPixel(0, 0));
        assertTrue(screen.isFinishing());
    }
}

/*
 * Robolectric tests of the image slideshow path: the multi-select picker opened from the drawer,
 * the preview screen where chosen images can be reordered, deleted and added, and the confirm step
 * that stores the paths and asks the live-wallpaper picker for ImageChangerService. Setup writes
 * two solid-colour PNGs and registers them in a fake media store. chooseRedThenBlue then drives
 * the picker into the preview. The first test ends by attaching an engine of the service to a
 * FrameHolder, so each drawn frame can be checked pixel by pixel in stored order.
 */
package zzf.wallpaper.service.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import unnamed.PermissionChecker2;
import unnamed.WallpaperConfigHelper;
import zzf.wallpaper.R;
import zzf.wallpaper.home.FakeMediaStore;
import zzf.wallpaper.picture.FrameHolder;
import zzf.wallpaper.picture.UiSteps;
import zzf.wallpaper.ui.change.ImageAllActivity;
import zzf.wallpaper.ui.change.MultiImagePreviewActivity;

/** The slideshow job: the image slideshow wallpaper, from the drawer's menuChoose. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowWallpaperTest {
    /**
     * Both colours are fully opaque, so the pixels read back from a decoded PNG compare exactly
     * with getPixel.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;
    /**
     * Absolute file paths of the two pictures, rewritten before every test and compared against
     * the stored config.
     */
    private String red, blue;

    /** The device's MediaStore holds two pictures, a red one and a blue one, and no videos. */
    @Before
    public void pictures() throws IOException {
        red = picture("red.png", RED);
        blue = picture("blue.png", BLUE);
        // Registering under the "media" authority makes the app's MediaStore queries reach this
        // fake, which then lists only the two pictures.
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Blue is added before red. The helper still expects grid cell 0 to be red, so the grid's
        // ordering decides which cell is which.
        media.addImage(blue);
        media.addImage(red);
        // Gives the confirm step an activity that answers the live-wallpaper change intent, which
        // the first test checks for.
        UiSteps.installPicker(UiSteps.CHANGE_LIVE_WALLPAPER);
    }

    @Test
    public void chosenImagesAreShownInTheirNewOrder() {
        // The preview's list holds red then blue.
        MultiImagePreviewActivity preview = chooseRedThenBlue();
        RecyclerView thumbs = preview.findViewById(R.id.list);
        // Long press on the red thumbnail, then drag it past the blue one.
        View first = thumbs.getChildAt(0);
        float y = first.getHeight() / 2f;
        // The drag ends at 1.7 thumbnail widths, which is past the second thumbnail's centre. With
        // a width of 100, it starts at 50 and ends at 170, beyond the centre at 150.
        UiSteps.longPressDrag(thumbs, first.getWidth() / 2f, y, first.getWidth() * 1.7f, y);
        // The drag leaves the first image selected, and the large preview shows it.
        ImageView large = preview.findViewById(R.id.preview);
        // Point (8, 8) is the middle of the 16x16 picture, so a scaled preview still shows the
        // picture's colour there.
        assertEquals(BLUE, ((BitmapDrawable) large.getDrawable()).getBitmap().getPixel(8, 8));

        preview.findViewById(R.id.img_confirm).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(preview).getNextStartedActivityForResult();
        // The request code is checked as a fixed value; the main-screen video test expects the
        // same one.
        assertEquals(66, picker.requestCode);
        assertEquals(ImageChangerService.class.getName(), UiSteps.pickedService(picker.intent).getClassName());
        // The stored order follows the drag, with blue first, and not the order in which the
        // images were tapped.
        assertEquals(Arrays.asList(blue, red), WallpaperConfigHelper.load(preview).getImagePaths());

        ImageChangerService service = Robolectric.setupService(ImageChangerService.class);
        FrameHolder holder = new FrameHolder();
        // The anonymous engine hands out the test's FrameHolder as its surface holder, so whatever
        // the engine draws lands in holder.frames.
        ImageChangerService.ImageChangerEngine engine = UiSteps.show(service.new ImageChangerEngine() {
            @Override
            public FrameHolder getSurfaceHolder() {
                return holder;
            }
        }, holder);
        // Hiding and then showing the engine is what the assertions below expect to produce two
        // frames, one per stored image.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertEquals(2, holder.frames.size());
        // Frames are larger than the pictures, so (32, 32) is only inside the drawn image if the
        // engine scales it up.
        assertEquals(BLUE, holder.frames.get(0).getPixel(32, 32));
        assertEquals(RED, holder.frames.get(1).getPixel(32, 32));
    }

    @Test
    public void deleteDownToOneAddAndNoPermission() {
        MultiImagePreviewActivity preview = chooseRedThenBlue();
        RecyclerView thumbs = preview.findViewById(R.id.list);
        View delete = preview.findViewById(R.id.img_delete);

        // The tapped image is the one deleted; with one left the delete button goes.
        thumbs.getChildAt(1).performClick();
        // Lets the tap's effect settle before the delete click acts on the selection.
        UiSteps.frame();
        delete.performClick();
        UiSteps.frame();
        // The remaining paths are read from the activity's private field, because nothing is
        // stored before confirm.
        assertEquals(Arrays.asList(red), ReflectionHelpers.getField(preview, "imagePaths"));
        assertEquals(View.GONE, delete.getVisibility());

        // The add button opens the picker; what is picked there joins the list.
        preview.findViewById(R.id.img_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ImageAllActivity.REQUEST_ADD, add.requestCode);
        // The picker is built by hand from the captured intent, because Robolectric does not start
        // it. Its calling activity is set so its result has a place to go.
        ActivityController<ImageAllActivity> controller = Robolectric.buildActivity(ImageAllActivity.class, add.intent);
        shadowOf(controller.get()).setCallingActivity(preview.getComponentName());
        ImageAllActivity picker = controller.setup().get();
        ((RecyclerView) picker.findViewById(R.id.grid)).getChildAt(1).performClick();
        picker.findViewById(R.id.img_confirm).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is fed back by hand, since Robolectric does not pass results between
        // activities.
        shadowOf(preview).receiveResult(add.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, thumbs.getAdapter().getItemCount());
        // With two images again, the delete button returns.
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Without the storage permission confirm stores and opens nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionChecker2.permissions);
        // Clears earlier starts so that the null check below concerns only this click.
        shadowOf(preview).clearNextStartedActivities();
        preview.findViewById(R.id.img_confirm).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivityForResult());
        // The config stays empty, since no earlier step of this test stored anything.
        assertTrue(WallpaperConfigHelper.load(preview).getImagePaths().isEmpty());
        assertFalse(preview.isFinishing());
    }

    /** Drawer -> the image picker -> tap red, tap blue -> done -> the preview. */
    private static MultiImagePreviewActivity chooseRedThenBlue() {
        // Opens the main screen's drawer item and returns the picker it starts.
        ImageAllActivity picker = UiSteps.openFromDrawer(R.id.menuChoose, ImageAllActivity.class);
        RecyclerView grid = picker.findViewById(R.id.grid);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        picker.findViewById(R.id.img_confirm).performClick();
        // The picker only records the intent for the preview, so the preview is built from it
        // below.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertTrue(picker.isFinishing());
        MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, next).setup().get();
        // Runs pending UI work before callers read the list's children.
        UiSteps.frame();
        return preview;
    }

    private static String picture(String name, int color) throws IOException {
        // A 16x16 ARGB_8888 bitmap filled with one colour; every pixel of the decoded file has
        // that exact value.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the written pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}

/*
 * A 64×64 bitmap stands in for the wallpaper surface: both lockCanvas overloads return a new
 * canvas over it, ignoring any dirty rect, and each unlockCanvasAndPost appends a snapshot to
 * frames, so a test reads the posted frames in order. Callbacks and size, type and format requests
 * are dropped, so the test must call the engine's surface methods itself.
 */
package zzf.wallpaper.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/** The wallpaper surface the system would hand an engine: keeps a copy of every posted frame. */
public class FrameHolder implements SurfaceHolder {
    public final List<Bitmap> frames = new ArrayList<>();
    private final Bitmap screen = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
    private final Surface surface = new Surface(new SurfaceTexture(0));

    @Override public Canvas lockCanvas() { return new Canvas(screen); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    /**
     * The bitmap is reused and never cleared, so without this copy every entry would show the
     * latest drawing.
     */
    @Override public void unlockCanvasAndPost(Canvas canvas) { frames.add(screen.copy(Bitmap.Config.ARGB_8888, false)); }
    @Override public Surface getSurface() { return surface; }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 64, 64); }
    @Override public boolean isCreating() { return false; }
    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
}

/*
 * Serializable value for one media item: its path, duration, creation time, type code, size, an
 * optional title and a cover bitmap. clone and copy both make a shallow field-by-field copy
 * through Object.clone, so a copy shares the same title string and Bitmap object as its source.
 */
package zzf.wallpaper.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Media implements Serializable, Cloneable {

    /**
     * A fixed id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String title;


    private String path;
    private long duration;
    private long created;
    private int type;
    private int width;
    private int height;
    private Bitmap coverBitmap;
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so this never throws the declared exception; a failure shows up as a
        // null return instead.
        return copy();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Media(String path, long duration, long created, int type, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.created = created;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        // The text leaves out title and coverBitmap.
        return "CovertMedia{" +

                ", path='" + path + '\'' +
                ", duration=" + duration +
                ", created=" + created +
                ", type=" + type +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    public Media copy() {
        try {
            // Works because the class implements Cloneable; the catch and the null return matter
            // only if that were not so.
            return (Media) super.clone();
        } catch (CloneNotSupportedException e) {

            e.printStackTrace();
        }
        return null;
    }
}

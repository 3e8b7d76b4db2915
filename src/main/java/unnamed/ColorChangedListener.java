package unnamed;

/**
 * Told the colour a LineColorPicker cell was picked with.
 */
public interface ColorChangedListener {

    void onColorChanged(int color);
}

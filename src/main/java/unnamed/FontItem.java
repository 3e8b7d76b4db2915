/*
 * Holds a font's name and maps the five fixed names used by the font list to Android's built-in
 * Typeface constants. Names match case-sensitively, and any other name gives null.
 */
package unnamed;

import android.graphics.Typeface;

public class FontItem {

    private String name;

    /**
     * A switch on a String throws NullPointerException when name is null.
     */
    public static Typeface toTypeface(String name) {
        Typeface typeface;

        switch (name) {
            case "DEFAULT":
                typeface = Typeface.DEFAULT;
                break;

            case "DEFAULT_BOLD":
                typeface = Typeface.DEFAULT_BOLD;
                break;

            case "SANS_SERIF":
                typeface = Typeface.SANS_SERIF;
                break;

            case "SERIF":
                typeface = Typeface.SERIF;
                break;

            case "MONOSPACE":
                typeface = Typeface.MONOSPACE;
                break;

            default:
                typeface = null;
                break;
        }

        return typeface;
    }

    public FontItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

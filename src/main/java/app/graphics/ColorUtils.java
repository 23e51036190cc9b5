/*
 * Composites two ARGB colors with the source-over rule and replaces a color's alpha byte.
 * compositeColors works out the combined alpha first and hands it to blendChannel for red, green
 * and blue, so each channel is divided by that same alpha.
 */
package app.graphics;

import android.graphics.Color;

public final class ColorUtils {

    static {
        new ThreadLocal<>();
    }

    public static int compositeColors(int foreground, int background) {
        int backgroundAlpha = Color.alpha(background);
        int foregroundAlpha = Color.alpha(foreground);
        // Combined alpha is 255 minus the product of both transparencies. For example, a
        // foreground alpha of 128 over a background alpha of 255 gives 255 - (127*0)/255 = 255.
        int compositeAlpha = 255 - (((255 - foregroundAlpha) * (255 - backgroundAlpha)) / 255);
        return Color.argb(compositeAlpha, blendChannel(Color.red(foreground), foregroundAlpha, Color.red(background), backgroundAlpha, compositeAlpha), blendChannel(Color.green(foreground), foregroundAlpha, Color.green(background), backgroundAlpha, compositeAlpha), blendChannel(Color.blue(foreground), foregroundAlpha, Color.blue(background), backgroundAlpha, compositeAlpha));
    }

    public static int blendChannel(int foregroundChannel, int foregroundAlpha, int backgroundChannel, int backgroundAlpha, int compositeAlpha) {
        // Both inputs fully transparent gives a combined alpha of 0; returning early here avoids
        // dividing by zero below.
        if (compositeAlpha == 0) {
            return 0;
        }
        return (((foregroundChannel * 255) * foregroundAlpha) + ((backgroundChannel * backgroundAlpha) * (255 - foregroundAlpha))) / (compositeAlpha * 255);
    }

    public static int setAlphaComponent(int color, int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            // Clears the old top byte, then shifts the new alpha into bits 24 to 31. For example,
            // alpha 128 over 0x00FF00 yields 0x8000FF00.
            return (color & 0xffffff) | (alpha << 24);
        }
        throw new IllegalArgumentException("alpha must be between 0 and 255.");
    }
}

/*
 * Turns drawables into ARGB_8888 bitmaps and rotates bitmaps for icons.
 */
package app.camera.icons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/** Bitmaps for the radar and map icons. */
public final class BitmapUtils {

    public static Bitmap fromDrawable(Drawable drawable) {
        // Drawables without an intrinsic size report -1, so Math.max keeps each side at least one
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Angles that are not a multiple of 90 enlarge the result to fit the rotated corners, and
        // filtering smooths the edges.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

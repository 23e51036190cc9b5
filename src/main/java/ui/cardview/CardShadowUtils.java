/*
 * Works out the padding a card needs around its shadow from its corner radius and elevation.
 */
package ui.cardview;

import android.graphics.drawable.Drawable;

public abstract class CardShadowUtils extends Drawable
{
    public static final double cos45Degrees = Math.cos(Math.toRadians(45));

    public static float calculateVerticalPadding(float radius, float elevation, boolean addPaddingForCorners)
    {
        // For radius 4 and elevation 10, (1 - cos45) * 10 is about 2.93, so the result is about
        // 8.93 with the flag and 6 without it.
        return addPaddingForCorners ? ((float)(1.5f * radius + ((1 - cos45Degrees) * elevation))) : (radius * 1.5f);
    }

    public static float calculateHorizontalPadding(float radius, float elevation, boolean addPaddingForCorners)
    {
        // With the same radius 4 and elevation 10, this gives about 6.93 with the flag and 4
        // without it.
        return addPaddingForCorners ? ((float)((1 - cos45Degrees) * (double)elevation + (double)radius)) : radius;
    }
}

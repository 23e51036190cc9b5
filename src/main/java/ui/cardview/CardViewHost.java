/*
 * What a card view must provide to its delegate: its background drawable, the two padding flags,
 * and a way to receive shadow insets.
 */
package ui.cardview;

import android.graphics.drawable.Drawable;

public interface CardViewHost {
    /**
     * The delegate passes the horizontal padding for left and right, and the vertical padding for
     * top and bottom.
     */
    void setShadowInsets(int left, int top, int right, int bottom);
    Drawable getBackgroundDrawable();
    boolean isCornerOverlapPrevented();
    boolean isCompatPaddingUsed();
}

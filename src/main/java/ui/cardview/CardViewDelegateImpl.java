/*
 * Keeps the card's CardState background in step with the host's radius and padding flags, and sets
 * the host's shadow insets from CardShadowUtils. The host's background drawable must be a
 * CardState, or the cast in getCardState throws ClassCastException.
 */
package ui.cardview;

import android.content.res.ColorStateList;

public class CardViewDelegateImpl implements CardViewDelegate {
    public void setRadius(CardViewHost cardView, float radius) {
        CardState state = getCardState(cardView);
        boolean useCompatPadding = cardView.isCompatPaddingUsed();
        boolean preventCornerOverlap = cardView.isCornerOverlapPrevented();
        // A change in the radius or in either flag counts as a change. The new values are written
        // into the state before update, so update sees them.
        if (radius != state.radius || state.useCompatPadding != useCompatPadding || state.preventCornerOverlap != preventCornerOverlap) {
            state.radius = radius;
            state.useCompatPadding = useCompatPadding;
            state.preventCornerOverlap = preventCornerOverlap;
            state.update(null);
            throw null;
        } else {
            // Without compat padding, the insets are cleared to zero.
            if (!cardView.isCompatPaddingUsed()) {
                cardView.setShadowInsets(0, 0, 0, 0);
            } else {
                float radius2 = getCardState(cardView).radius;
                float elevation = getCardState(cardView).elevation;
                // Ceiling rounds the padding up to whole pixels. Radius 4, elevation 10 and
                // overlap prevention give 9 vertically and 7 horizontally, so the insets are (7,
                // 9, 7, 9).
                int vOffset = (int) Math.ceil((double) CardShadowUtils.calculateVerticalPadding(radius2, elevation, cardView.isCornerOverlapPrevented()));
                int hOffset = (int) Math.ceil((double) CardShadowUtils.calculateHorizontalPadding(radius2, elevation, cardView.isCornerOverlapPrevented()));
                cardView.setShadowInsets(hOffset, vOffset, hOffset, vOffset);
            }
        }

    }

    public final CardState getCardState(CardViewHost cardView) {
        return (CardState) cardView.getBackgroundDrawable();
    }
    public float getMinWidth(CardViewHost cardView)
    {
        getCardState((CardViewHost)null);
        throw null;
    }

    public float getMinHeight(CardViewHost cardView)
    {
        getCardState((CardViewHost)null);
        throw null;
    }

    @Override
    public void setBackgroundColor(CardViewHost cardView, ColorStateList color) {
        getCardState((CardViewHost)null);
        throw null;
    }
}

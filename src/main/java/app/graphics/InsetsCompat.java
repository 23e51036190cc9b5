/*
 * Holds four immutable edge offsets with value-based equality and hashing, and converts them to
 * the platform Insets type. The factory of hands back the shared EMPTY instance when every side is
 * zero and builds a new object otherwise. Because equals compares all four fields, callers must
 * not rely on identity to tell instances apart.
 */
package app.graphics;

import android.graphics.Insets;

public final class InsetsCompat {

    public final int left;

    public final int top;

    public final int right;

    public final int bottom;

    public static final InsetsCompat EMPTY = new InsetsCompat(0, 0, 0, 0);

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Only an all-zero request reuses EMPTY. Any non-zero side allocates a new object.
     */
    public static InsetsCompat of(int left, int top, int right, int bottom) {
        if ((left == 0) && (top == 0) && (right == 0) && (bottom == 0)) {
            return EMPTY;
        }
        return new InsetsCompat(left, top, right, bottom);
    }

    public Insets toInsets() {
        return Insets.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(final Object target) {
        if (this == target) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // an InsetsCompat.
        if ((target == null) || (getClass() != target.getClass())) {
            return false;
        }

        final InsetsCompat insets = (InsetsCompat) target;

        if (bottom != insets.bottom) {
            return false;
        }
        if (left != insets.left) {
            return false;
        }
        if (right != insets.right) {
            return false;
        }
        if (top != insets.top) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // Uses a base-31 polynomial over the same four fields that equals checks, which keeps
        // equal objects hashing alike. For example, (1,2,3,4) gives 1, then 33, then 1026, then
        // 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }


    @Override
    public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}

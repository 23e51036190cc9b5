/*
 * Holds two public constant arrays of integer ids in a fixed order.
 */
package app.attr;

public final class StyleAttrs {
    public static final int[] attrIds = {2130903348, 2130903512};
    public static final int[] attrIdsExtra = {16842931, 2130903357, 2130903358, 2130903359, 2130903403, 2130903412, 2130903413};
}

/*
 * Holds three public arrays of custom attribute resource ids, each kept in a fixed order. The
 * first array has seven ids, the second has one and the third has three.
 */
package air.StrelkaSD;

public final class AttrIds {

    public static final int[] itemMenuAttrs = {R.attr.itemBadge, R.attr.itemDescription, R.attr.itemIcon, R.attr.itemLineBottom, R.attr.itemMiddleLine, R.attr.itemPro, R.attr.itemTitle};

    public static final int[] groupTitleAttrs = {R.attr.groupTitle};

    public static final int[] camTypeAttrs = {R.attr.itemCamDrawable, R.attr.itemCamTitle, R.attr.itemChecked};

}

package air.StrelkaSD;

public final class AttrIds {

    public static final int[] alertIds = {2130903339, 2130903340, 2130903341};

    public static final int[] singleIds = {2130903295};

    public static final int[] vehicleModeIds = {2130903338, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346, 2130903347};

}

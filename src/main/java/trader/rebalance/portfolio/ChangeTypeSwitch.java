package trader.rebalance.portfolio;

/**
 * Case numbers of the row change types for switches: each type's ordinal maps to its place in
 * declaration order, counted from 1.
 */
final class ChangeTypeSwitch {
    static final int[] MAP;

    private ChangeTypeSwitch() {
    }

    static {
        RowModel.ChangeType[] types = RowModel.ChangeType.values();
        MAP = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            MAP[types[i].ordinal()] = i + 1;
        }
    }
}

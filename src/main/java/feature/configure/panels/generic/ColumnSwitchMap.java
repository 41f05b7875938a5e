package feature.configure.panels.generic;

/**
 * Case number of each messages column for switches over the columns, by ordinal: 1 for the message
 * text, 2 for its kind, 3 for the shown flag.
 */
final class ColumnSwitchMap {

    static final int[] ordinals = new int[MessagesPanel$Columns.values().length];

    static {
        ordinals[MessagesPanel$Columns.MESSAGE.ordinal()] = 1;
        ordinals[MessagesPanel$Columns.KIND.ordinal()] = 2;
        ordinals[MessagesPanel$Columns.ENABLED.ordinal()] = 3;
    }

    private ColumnSwitchMap() {
    }
}

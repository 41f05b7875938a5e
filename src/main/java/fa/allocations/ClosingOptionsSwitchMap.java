package fa.allocations;

/**
 * Case numbers of the closing options for switches: each option's ordinal maps to its place in
 * declaration order, counted from 1.
 */
final class ClosingOptionsSwitchMap {
    static final int[] ordinalIndex;

    private ClosingOptionsSwitchMap() {
    }

    static {
        FaAllocClosingOptions$FaClosingOptions[] options = FaAllocClosingOptions$FaClosingOptions.values();
        ordinalIndex = new int[options.length];
        for (int i = 0; i < options.length; i++) {
            ordinalIndex[options[i].ordinal()] = i + 1;
        }
    }
}

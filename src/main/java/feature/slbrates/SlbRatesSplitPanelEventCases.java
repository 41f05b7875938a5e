package feature.slbrates;

/** The case of each rates window event type in the split panel's switch: 1 updates, 2 resets. */
final class SlbRatesSplitPanelEventCases {
    static final int[] BY_ORDINAL = new int[SlbRatesSupport.Type.values().length];

    static {
        BY_ORDINAL[SlbRatesSupport.Type.CONTRACT_CHANGED.ordinal()] = 1;
        BY_ORDINAL[SlbRatesSupport.Type.CLEARED.ordinal()] = 2;
    }

    private SlbRatesSplitPanelEventCases() {
    }
}

package feature.slbrates;

/** The case of each rates window event type in a rates tab's switch: 1 updates the tab. */
final class SlbRatesTabEventCases {
    static final int[] BY_ORDINAL = new int[SlbRatesSupport.Type.values().length];

    static {
        BY_ORDINAL[SlbRatesSupport.Type.CONTRACT_CHANGED.ordinal()] = 1;
    }

    private SlbRatesTabEventCases() {
    }
}

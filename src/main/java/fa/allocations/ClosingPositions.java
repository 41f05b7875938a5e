package fa.allocations;

/** How an allocation treats closing positions, as a basket file writes it. */
public final class ClosingPositions {

    private ClosingPositions() {
    }

    /**
     * The index of the allocation's closing option among the options offered for it;
     * Integer.MAX_VALUE when no option applies.
     */
    public static int modeOf(AllocationParams params) {
        if (params == null) {
            return Integer.MAX_VALUE;
        }
        int index = ClosingOptionsHelper.closingOptionsIndex(params);
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}

/*
 * Holds one leg of an order as a contract id, the leg's own buy flag and the account position, and
 * works out whether filling the leg opens or increases the position or closes it.
 * setEffectiveBuySide combines the leg's side with the order's side and clears the cached state.
 * getLegState then computes the LegState lazily from position and effective side and keeps it
 * until the next setEffectiveBuySide. Set the position before the first getLegState after a side
 * change, because setPosition alone does not clear a state already cached.
 */
package fa.allocations;

import jutils.StringUtils;

public class AllocationLeg {
    private final int conId;
    private final boolean legBuySide;
    private boolean legEffectiveBuySide;
    private int position;
    /**
     * Cached result of computeLegState; UNKNOWN means the next read must recompute it.
     */
    private AllocMethodSelectionHelper.LegState legState = AllocMethodSelectionHelper.LegState.UNKNOWN;

    // True for a long position
    private boolean isOpening() {
        StringUtils[] guard = AllocationParams.getGuard();
        int posSign = this.position;
        if (guard != null) {
            // Zero and negative positions both map to 0, so a flat position counts as not long;
            // the & 1 test then reads that 0 or 1.
            posSign = posSign > 0 ? 1 : 0;
        }
        return (posSign & 1) != 0;
    }

    public int getPosition() {
        return this.position;
    }

    public AllocMethodSelectionHelper.LegState getLegState() {
        return this.computeLegState();
    }

    public int getConId() {
        return this.conId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Example: position 5 with effective side false gives true ^ false, which is CLOSE; position
     * -3 with effective side true gives false ^ true, also CLOSE; position 5 with effective side
     * true gives OPEN_OR_INCREASE. A zero position gives OPEN_OR_INCREASE without looking at the
     * side.
     */
    private AllocMethodSelectionHelper.LegState computeLegState() {
        StringUtils[] guard = AllocationParams.getGuard();
        AllocMethodSelectionHelper.LegState state = this.legState;
        if (guard != null) {
            if (state == AllocMethodSelectionHelper.LegState.UNKNOWN) {
                if (guard != null) {
                    if (this.position == 0) {
                        this.legState = AllocMethodSelectionHelper.LegState.OPEN_OR_INCREASE;
                        if (guard == null) {
                            this.legState = this.isOpening() ^ this.legEffectiveBuySide ? AllocMethodSelectionHelper.LegState.CLOSE : AllocMethodSelectionHelper.LegState.OPEN_OR_INCREASE;
                        }
                    } else {
                        this.legState = this.isOpening() ^ this.legEffectiveBuySide ? AllocMethodSelectionHelper.LegState.CLOSE : AllocMethodSelectionHelper.LegState.OPEN_OR_INCREASE;
                    }
                } else {
                    this.legState = this.isOpening() ^ this.legEffectiveBuySide ? AllocMethodSelectionHelper.LegState.CLOSE : AllocMethodSelectionHelper.LegState.OPEN_OR_INCREASE;
                }
            }

            state = this.legState;
        }

        return state;
    }

    public AllocationLeg(int conId, boolean legBuySide) {
        this.conId = conId;
        this.legBuySide = legBuySide;
    }

    public void setEffectiveBuySide(boolean buySide) {
        StringUtils[] guard = AllocationParams.getGuard();
        // The XOR is negated, so the effective side is true when buySide equals legBuySide (a buy
        // leg in a buy order, or a sell leg in a sell order); a buy leg in a sell order gives
        // false.
        boolean effective = this.legBuySide ^ buySide;
        if (guard != null) {
            effective = !effective;
        }

        this.legEffectiveBuySide = effective;
        // Resetting to UNKNOWN forces the next getLegState to recompute with the new side.
        this.legState = AllocMethodSelectionHelper.LegState.UNKNOWN;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("conid: ").append(this.conId);
        sb.append(", legBuySide: ").append(this.legBuySide);
        sb.append(", legEffectiveBuySide: ").append(this.legEffectiveBuySide);
        sb.append(", position: ").append(this.position);
        sb.append(", state: ").append(this.legState);
        return sb.toString();
    }

    static int conIdOf(AllocationLeg leg) {
        return leg.conId;
    }
}

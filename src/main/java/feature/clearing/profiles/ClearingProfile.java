/*
 * Pairs one combo leg's id with the clearing for that leg, so it can serve as a per-leg
 * FinancialValue entry.
 */
package feature.clearing.profiles;

import norrivio.attribs.Clearing;

/**
 * The clearing of one combo leg, keyed by the leg's id.
 */
public class ClearingProfile implements FinancialValue {

    private final Clearing clearing;
    private final String legId;

    public ClearingProfile(Clearing clearing, String legId) {
        this.clearing = clearing;
        this.legId = legId;
    }

    @Override
    public Clearing getClearing() {
        return clearing;
    }

    public String getLegId() {
        return legId;
    }

    @Override
    public String toString() {
        // A null clearing prints with an empty name, so leg "7" without a clearing gives "7:"; a
        // null leg id prints as "null".
        return legId + ":" + (clearing == null ? "" : clearing.getName());
    }
}

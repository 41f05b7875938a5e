package jalrorio;

import java.util.ArrayList;
import java.util.List;

/**
 * The legs of a combo order, in order, with how the combo clears: as one (mode 0) or each leg on
 * its own (mode 1, per-leg clearing).
 */
public class ComboLegList extends ArrayList<ComboLeg> {
    private static final long serialVersionUID = 1L;

    /** The combo clears as one. */
    public static final int CLEARING_COMBO = 0;
    /** Each leg clears on its own. */
    public static final int CLEARING_PER_LEG = 1;

    private final int clearingMode;

    public ComboLegList(List<ComboLeg> legs, int clearingMode) {
        super(legs == null ? new ArrayList<ComboLeg>() : legs);
        this.clearingMode = clearingMode;
    }

    public int getClearingMode() {
        return clearingMode;
    }

    public boolean isPerLegClearing() {
        return clearingMode == CLEARING_PER_LEG;
    }
}

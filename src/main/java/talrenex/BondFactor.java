package talrenex;

/**
 * The factor a bond's prices are divided by (its pool factor or index ratio) as a P&L calculation
 * got it; Double.MAX_VALUE while it is not known.
 */
public final class BondFactor {
    private final int conid;
    private final double multiplier;

    public BondFactor(int conid, double multiplier) {
        this.conid = conid;
        this.multiplier = multiplier;
    }

    int getConid() {
        return conid;
    }

    static double multiplierOf(BondFactor factor) {
        return factor.multiplier;
    }

    @Override
    public String toString() {
        return conid + ":" + multiplier;
    }
}

package feature.pnl;

/**
 * The P&L the server reported for one contract of an account: since midnight and realized.
 * Double.MAX_VALUE marks a figure that was not reported.
 */
public final class ContractPnl {

    private final int conid;
    private final double dailyPnl;
    private final double realizedPnl;

    public ContractPnl(int conid, double dailyPnl, double realizedPnl) {
        this.conid = conid;
        this.dailyPnl = dailyPnl;
        this.realizedPnl = realizedPnl;
    }

    public int getConid() {
        return conid;
    }

    public double getDailyPnl() {
        return dailyPnl;
    }

    public double getRealizedPnl() {
        return realizedPnl;
    }

    @Override
    public String toString() {
        return "ContractPnl[" + conid + " daily=" + dailyPnl + " realized=" + realizedPnl + "]";
    }
}

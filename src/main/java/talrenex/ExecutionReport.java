package talrenex;

/**
 * One execution as the trading server reported it for a position: its execution id and the
 * realized PnL the fill booked, Double.MAX_VALUE while the server has sent none.
 */
public class ExecutionReport {

    private final String execId;
    private final double realizedPnl;

    public ExecutionReport(String execId, double realizedPnl) {
        this.execId = execId;
        this.realizedPnl = realizedPnl;
    }

    public String getExecId() {
        return execId;
    }

    public double getRealizedPnl() {
        return realizedPnl;
    }

    @Override
    public String toString() {
        return "ExecutionReport[" + execId + " realizedPnl=" + realizedPnl + "]";
    }
}

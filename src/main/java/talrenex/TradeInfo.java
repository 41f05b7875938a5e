package talrenex;

/**
 * Whether the trade of a row was marked traded. Fills of most contracts are final at once; fund
 * fills wait until the fund sets the price (see jclient.Contract2.requiresTradeMark), so the mark
 * is set by the first accepted execution report that carries a price.
 */
public final class TradeInfo {

    private volatile String tradeMark;

    /** The mark of the trade: the id of the execution report that marked it traded; null while not marked. */
    public String getTradeMark() {
        return tradeMark;
    }

    /** Whether the trade was marked traded. */
    public boolean isMarked() {
        return tradeMark != null;
    }

    /** Marks the trade traded by the report with the id; a trade keeps its first mark. */
    void mark(String reportId) {
        if (tradeMark == null && reportId != null) {
            tradeMark = reportId;
        }
    }

    @Override
    public String toString() {
        return tradeMark == null ? "TradeInfo[not marked]" : "TradeInfo[" + tradeMark + "]";
    }
}

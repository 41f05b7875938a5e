package talrenex;

import java.math.BigDecimal;
import java.time.LocalDate;

import jfix.ColumnFilter;

/**
 * An execution or order report as the trades window keeps it. The queue that feeds the trades
 * table also carries three signal records, compared by identity, that are never shown as rows.
 */
public class ExecutionRecord extends DataRow {

    /** Signal: the table's data changed as a whole and is rebuilt. */
    public static final ExecutionRecord DATA_CHANGED = new ExecutionRecord();
    /** Signal: the count of skipped reports starts over. */
    public static final ExecutionRecord SKIP_RESET = new ExecutionRecord();
    /** Signal: the queued reports are in; the table is calculated and drawn. */
    public static final ExecutionRecord RENDER = new ExecutionRecord();

    /** The report field holding the free text of the trade, shown as its note. */
    public static final int NOTE = 58;

    /** Business days from trade to settlement. */
    private static final int SETTLEMENT_DAYS = 1;

    private ExecutionRecord() {
        super();
    }

    /** A record of the report from the server. */
    public ExecutionRecord(FixMessage report) {
        super(report);
    }

    /** The text of the field in the record's report; empty when the report has none. */
    public static String getText(int field, DataRow record) {
        FixMessage report = record == null ? null : record.getReport();
        if (report == null || report.getMessage() == null) {
            return "";
        }
        String value = report.getMessage().getField(field);
        return value == null ? "" : value;
    }

    /**
     * The price as the record shows it: with the market rules of the contract (or of the
     * exchange), or, for a combo (legs given), with up to four decimals and no trailing zeros; the
     * plain number when no rules apply. Empty for an unset price.
     */
    public static String formatPrice(double price, int conid, ColumnFilter filter, double multiplier, String symbol,
            String exchange, String currency, Object legs) {
        if (price == Double.MAX_VALUE || Double.isNaN(price)) {
            return "";
        }
        boolean combo = legs != null && !String.valueOf(legs).isEmpty() || filter != null && filter.isCombo();
        if (combo) {
            return BigDecimal.valueOf(price).setScale(4, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        }
        // The rules come from the contract when the session knows it.
        jclient.Contract2 contract = jclient.ClientContext.getInstance().getContractRegistry().find(conid);
        String text = DataRow.formatPrice(price, 0, filter, exchange, currency, null, false, contract);
        return text.isEmpty() ? BigDecimal.valueOf(price).stripTrailingZeros().toPlainString() : text;
    }

    /**
     * Whether the record's trade has settled: it was filled, and its settlement day, the trade day
     * plus the settlement days (weekends skipped), is before today.
     */
    public static boolean isSettled(DataRow record) {
        if (record == null || !record.isFilled() || record.getTime() == null) {
            return false;
        }
        LocalDate settlement = record.getTime().toLocalDate();
        for (int days = 0; days < SETTLEMENT_DAYS;) {
            settlement = settlement.plusDays(1);
            if (settlement.getDayOfWeek().getValue() <= 5) {
                days++;
            }
        }
        return settlement.isBefore(LocalDate.now());
    }

    /** Securities lending: the id of the return or recall this record reports; empty for other records. */
    private volatile String recallId = "";
    /** Seconds left to answer a reprice offer; Double.MAX_VALUE while no offer is open. */
    private volatile double remainingTime = Double.MAX_VALUE;
    private volatile norrivio.attribs.slb.SLBRepriceStatusEnum repriceStatus = norrivio.attribs.slb.SLBRepriceStatusEnum.NONE;

    public String getRecallId() {
        return recallId;
    }

    public void setRecallId(String recallId) {
        this.recallId = recallId == null ? "" : recallId;
        fireChanged();
    }

    /** Seconds left to answer the reprice offer; unset (Double.MAX_VALUE) while none is open. */
    public double getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(double seconds) {
        this.remainingTime = seconds;
        fireChanged();
    }

    /** Whether the reprice offer on the position was answered, and how. */
    public norrivio.attribs.slb.SLBRepriceStatusEnum getRepriceStatus() {
        return repriceStatus;
    }

    public void setRepriceStatus(norrivio.attribs.slb.SLBRepriceStatusEnum status) {
        this.repriceStatus = status == null ? norrivio.attribs.slb.SLBRepriceStatusEnum.NONE : status;
        fireChanged();
    }

    /** The header of the report this record was made from; null without one. */
    public FixMessage.Header getExecution() {
        return getReport() == null ? null : getReport().getHeader();
    }

    /** Whether the report is of a securities lending or borrowing (it carries a recall id). */
    public boolean isSlbSpecific() {
        return getRecallId() != null && !getRecallId().isEmpty();
    }
}

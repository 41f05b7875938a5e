package feature.blotter.tickets.history;

import java.util.function.Supplier;

import jclient.TableRow;

import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoration;

import jutils.CalendarDate;
import jutils.StringUtils;

import talrenex.DataRow;
import talrenex.FixMessage;
import talrenex.history.EventReport;
import talrenex.history.FieldFormatter;
import talrenex.history.TicketHistoryEntry;
import talrenex.history.TicketHistoryEntry$Fields;

/**
 * A row of a ticket history table: one entry of the ticket's history, with the execution row of
 * its report. It formats the fields of the entry's history line and shows the line bold while it
 * is emphasized.
 */
class HistoryEntryRow extends TableRow implements FieldFormatter, Supplier<DataRow> {

    private final TicketHistoryEntry entry;
    private boolean emphasized;

    HistoryEntryRow(TicketHistoryEntry entry) {
        this.entry = entry;
    }

    TicketHistoryEntry getEntry() {
        return entry;
    }

    /** The execution row of the entry's report; null for an entry without a report. */
    DataRow getDataRow() {
        return entry.hasReport() ? entry.getData().getRow() : null;
    }

    @Override
    public DataRow get() {
        return getDataRow();
    }

    /** The time of the entry, as the first column shows it; empty without one. */
    String getLabel() {
        CalendarDate time = entry.getTimestamp();
        return time == null ? "" : time.isToday() ? time.formatTime() : time.formatDateTime();
    }

    boolean isEmphasized() {
        return emphasized;
    }

    void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
    }

    /** The entry's history line as the styled cell shows it: bold while emphasized. */
    StyleDecoration[] getStyleDecorations() {
        String text = entry.getDisplayValue(this);
        if (StringUtils.isEmpty(text)) {
            return new StyleDecoration[0];
        }
        return new StyleDecoration[] { new StyleDecoration(text, emphasized ? DecorationStyle.BOLD : DecorationStyle.NORMAL) };
    }

    /** The text of a field of the entry's history line, from the entry's report. */
    @Override
    public String format(TicketHistoryEntry$Fields field) {
        DataRow row = getDataRow();
        FixMessage message = entry.hasReport() ? entry.getData().getMessage() : null;
        if (row == null || message == null) {
            return "";
        }
        EventReport event = EventReport.eventOf(message);
        switch (field) {
        case QTY:
            return DataRow.formatQuantity((event.usesLastQty() ? message.getLastQty() : message.getQuantity()).getValue(), row);
        case PRICE:
        case PRICE_NUMERICAL:
            return DataRow.formatPrice(event.usesLastQty() ? message.getLastPrice() : message.getPrice(), row.getSecType(),
                    row.getDecimals(), row.getMinTick(), row.getFractionDisplay(), row.getCurrency(), row.getExchange(), row.getPriceRule());
        case DESTINATION:
            return StringUtils.safe(message.getExchange());
        case ASSIGNED:
            return StringUtils.safe(message.getAccountId());
        case SUBMITTER:
            return event.submitter(message, false);
        case AWAY_TRANSACT_TIME:
            CalendarDate time = message.getAwayTransactTime();
            return time == null ? "" : time.formatTime();
        case EXEC_RESTATEMENT_NR:
            return StringUtils.safe(message.getOriginalExecId());
        default:
            return "";
        }
    }
}

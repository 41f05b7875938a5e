package feature.tape.navigation;

import java.util.ArrayList;
import java.util.List;

import com.ib.chart.timesales.TimeSalesSeries;

import feature.timesales.TimeSalesRow;

import jclient.record.MarketRecord;

/**
 * The series answering one request of a column tape: the navigator's trades up to the time the
 * request ends at (all of them for the live tape).
 */
class PromoAction extends TimeSalesSeries {

    final ColumnTapeNavigator navigator;
    private final MarketRecord record;
    private final JournalEditorListener query;

    PromoAction(ColumnTapeNavigator navigator, int requestId, MarketRecord record, List<TimeSalesRow> buffer,
            JournalEditorListener query) {
        super(requestId);
        this.navigator = navigator;
        this.record = record;
        this.query = query;
        List<TimeSalesRow> rows = new ArrayList<>();
        if (buffer != null) {
            for (TimeSalesRow row : buffer) {
                if (query.getEnd() <= 0 || row.getTime() <= query.getEnd()) {
                    rows.add(row);
                }
            }
        }
        setRows(rows);
    }

    /** The record of the contract the trades are of. */
    MarketRecord getRecord() {
        return record;
    }

    /** What the request asked for. */
    JournalEditorListener getQuery() {
        return query;
    }
}

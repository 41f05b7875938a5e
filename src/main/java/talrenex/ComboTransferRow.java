/*
 * Implements the rebuild of a SummaryRow for a combo position row: each pending position key is
 * looked up in the shared ComboPositionRow records and any record found is run through
 * processRecord again. Finishing a rebuild adds nothing.
 */
package talrenex;

import java.util.Iterator;

import jutils.StringUtils;

final class ComboTransferRow extends SummaryRow {
    final ComboPositionRow engine;

    private ComboTransferRow(ComboPositionRow ledger, ComboPositionRow context) {
        super(ledger, context);
        this.engine = ledger;
    }

    /**
     * Returns null when no record matches the key, and logs an error only when getInitState() is
     * null.
     */
    private DataRow findElement(PositionDetail key) {
        DataRow record = ComboPositionRow.records().find(key);
        String[] initState = OrderExecution.getInitState();
        if (initState == null && record == null) {
            StringUtils.logError("SummaryRow.ComboTransferData.findElement: could not find element for key=" + key);
        }
        return record;
    }

    /**
     * Called by fullRebuild after resetState, so every record found is counted once on clean
     * totals; keys with no record are skipped.
     */
    @Override
    void rebuildAll() {
        String[] initState = OrderExecution.getInitState();
        Iterator iterator = this.pendingKeys.iterator();

        while (iterator.hasNext()) {
            PositionDetail dataKey = (PositionDetail) iterator.next();
            DataRow element = this.findElement(dataKey);
            if (element != null) {
                this.processRecord(element);
            }
            if (initState != null) {
                break;
            }
        }

    }

    /**
     * With nothing here, incrementalRebuild only zeroes commission and fees for this row, and they
     * grow again only as new commission records arrive.
     */
    @Override
    void finishRebuild() {
    }

    ComboTransferRow(ComboPositionRow ledger, ComboPositionRow context, ComboSummaryListener listener) {
        this(ledger, context);
    }

    /** The summary row of the combo position row, which is both its ledger and its context. */
    ComboTransferRow(ComboPositionRow row) {
        this(row, row);
    }
}

package scanner;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.BookSubscriber;
import jclient.record.FieldTypeListener;

/**
 * Follows the market book of a scan result row: when the book's fields change between live and
 * frozen, the row takes the new frozen state and is redrawn.
 */
class HeaderPanel implements FieldTypeListener {

    private final ScanResultRow row;

    HeaderPanel(ScanResultRow row) {
        this.row = row;
    }

    @Override
    public void onFieldTypeChanged(RecordEvent event) {
        Contract2 instrument = row.getInstrument();
        if (Contract2.isEmpty(instrument)) {
            return;
        }
        InstrumentState state = instrument.getMarketBook().getState((BookSubscriber) row);
        // A row that may not subscribe never shows frozen data.
        boolean frozen = state != null && state.isFrozen() && ScanResultRow.checkSubscribable(row);
        if (frozen != ScanResultRow.getFrozen(row)) {
            ScanResultRow.setFrozen(row, frozen);
            row.fireChanged();
        }
    }
}

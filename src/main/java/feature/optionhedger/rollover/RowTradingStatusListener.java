package feature.optionhedger.rollover;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * The subscription of a rollover row to the exchange trading status of its original contract:
 * each record update gives the row the status it carries.
 */
class RowTradingStatusListener implements RecordHandle {

    final RolloverRow row;

    RowTradingStatusListener(RolloverRow row) {
        this.row = row;
    }

    @Override
    public boolean keepAliveAllowed() {
        // The status is only followed while the row is in the table.
        return false;
    }

    @Override
    public void onRecordChanged(RecordEvent event) {
        RolloverRow.forwardProductType(row, event);
    }
}

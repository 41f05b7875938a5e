package trader.common.quote;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * The market data listener of a quote row: every change of the contract's record hands the
 * contract's current state to the row, which refreshes its model once data has arrived.
 */
class QuoteRowRefresher implements RecordHandle {
    final QuoteRow row;

    QuoteRowRefresher(QuoteRow row) {
        this.row = row;
    }

    /** Kept-alive data may serve rows of a quote model that is only shown, not selected from. */
    @Override
    public boolean keepAliveAllowed() {
        QuoteModel model = row.getModel();
        return model != null && !model.isSelectable();
    }

    @Override
    public void onRecordChanged(RecordEvent event) {
        Contract2 contract = row.getContract();
        if (Contract2.isEmpty(contract) || contract.getState() == null) {
            return;
        }
        QuoteRow.applyResult(row, contract.getState());
    }
}

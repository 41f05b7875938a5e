package trader.common;

import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import jclient.record.IAccessLevelListener;

/** Told when the access level of a top of book record changes: the selector buttons are shown again. */
class MoveRangeDocumentListener implements AccessLevelListener<RecordEvent> {
    final OrderRecordsPanel panel;

    MoveRangeDocumentListener(OrderRecordsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAccessLevelChanged(RecordEvent record, IAccessLevelListener.Action action) {
        PanelOwner.refresh(panel.owner);
    }
}

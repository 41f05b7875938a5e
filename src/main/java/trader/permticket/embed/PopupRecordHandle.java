package trader.permticket.embed;

import javax.swing.SwingUtilities;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/** The relative price popup's handle on the quote record: each change is handled on the event thread. */
class PopupRecordHandle implements RecordHandle {
    final RelativePriceComboPopup<?> popup;

    PopupRecordHandle(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    /** The record may be kept while the popup is shown. */
    @Override
    public boolean keepAliveAllowed() {
        return popup.isShown();
    }

    @Override
    public void onRecordChanged(RecordEvent event) {
        if (SwingUtilities.isEventDispatchThread()) {
            RelativePriceComboPopup.onRecordEvent(popup, event);
        } else {
            SwingUtilities.invokeLater(() -> RelativePriceComboPopup.onRecordEvent(popup, event));
        }
    }
}

package portfolio;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Checks the FIX tags once the user leaves their field. */
class EventTypeMapping extends FocusAdapter {

    private final ClosePositionOrderTypeDlg dialog;

    EventTypeMapping(ClosePositionOrderTypeDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        ClosePositionOrderTypeDlg.fixMessageLeft(dialog);
    }
}

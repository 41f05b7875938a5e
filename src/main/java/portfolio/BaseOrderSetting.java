package portfolio;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Updates the description of the close once the sell limit was entered. */
class BaseOrderSetting extends FocusAdapter {

    private final ClosePositionOrderTypeDlg dialog;

    BaseOrderSetting(ClosePositionOrderTypeDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        ClosePositionOrderTypeDlg.selectionChanged(dialog);
    }
}

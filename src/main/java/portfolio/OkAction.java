package portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enter in a field of the close dialog presses its OK button. */
class OkAction implements ActionListener {

    private final ClosePositionOrderTypeDlg dialog;

    OkAction(ClosePositionOrderTypeDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (dialog.getOkButton().isEnabled()) {
            dialog.getOkButton().doClick();
        }
    }
}

package portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Updates the description of the close when the security type or side changes. */
class BotAction implements ActionListener {

    private final ClosePositionOrderTypeDlg dialog;

    BotAction(ClosePositionOrderTypeDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ClosePositionOrderTypeDlg.selectionChanged(dialog);
    }
}

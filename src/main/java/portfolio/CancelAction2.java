package portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the custom percent field when its choice is picked and checks the percent. */
class CancelAction2 implements ActionListener {

    private final ClosePositionOrderTypeDlg dialog;

    CancelAction2(ClosePositionOrderTypeDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ClosePositionOrderTypeDlg.percentageChanged(dialog);
    }
}

package portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the custom percent field when its choice is picked and checks the percent. */
class PercentageChoiceListener implements ActionListener {

    private final ClosePositionOrderTypeDlg dialog;

    PercentageChoiceListener(ClosePositionOrderTypeDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ClosePositionOrderTypeDlg.percentageChanged(dialog);
    }
}

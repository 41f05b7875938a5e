package portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables the price fields the chosen order type needs and updates the description. */
class OrderTypeListener implements ActionListener {

    private final ClosePositionOrderTypeDlg dialog;

    OrderTypeListener(ClosePositionOrderTypeDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ClosePositionOrderTypeDlg.orderTypeChanged(dialog);
    }
}

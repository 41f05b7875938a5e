package portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables the sell limit field unless no price type is chosen. */
class SellPriceTypeListener implements ActionListener {

    private final ClosePositionOrderTypeDlg dialog;

    SellPriceTypeListener(ClosePositionOrderTypeDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ClosePositionOrderTypeDlg.sellPriceTypeChanged(dialog);
    }
}

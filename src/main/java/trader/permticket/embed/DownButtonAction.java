package trader.permticket.embed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.common.tag.Tags;

/** Switches the relative price popup to its first (tick) mode. */
class DownButtonAction implements ActionListener {
    final RelativePriceComboPopup<?> popup;

    DownButtonAction(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RelativePriceComboPopup.selectMode(popup, Tags.FIRST_MODE_TITLE.text(), true);
    }
}

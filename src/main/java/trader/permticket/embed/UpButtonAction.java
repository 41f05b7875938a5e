package trader.permticket.embed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.common.tag.Tags;

/** Switches the relative price popup to its second (spread) mode. */
class UpButtonAction implements ActionListener {
    final RelativePriceComboPopup<?> popup;

    UpButtonAction(RelativePriceComboPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RelativePriceComboPopup.selectMode(popup, Tags.SECOND_MODE_TITLE.text(), false);
    }
}

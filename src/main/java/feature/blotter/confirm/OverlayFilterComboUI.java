package feature.blotter.confirm;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The look of the overlay's filter combo: it hands the combo's popup to the overlay panel, which
 * passes its mouse listeners on to the popup list so a pick there does not close the overlay.
 */
class OverlayFilterComboUI extends BasicComboBoxUI {
    final ComboPopupOverlayPanel owner;

    OverlayFilterComboUI(ComboPopupOverlayPanel owner) {
        this.owner = owner;
    }

    @Override
    protected ComboPopup createPopup() {
        ComboPopup created = super.createPopup();
        ComboPopupOverlayPanel.setPopup(owner, created);
        return created;
    }
}

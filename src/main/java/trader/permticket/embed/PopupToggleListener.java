/*
 * Toggles the button's popup. With a key and the popup hidden, it applies the anchor's font, shows
 * the popup at the anchor's bottom-left corner and requests focus. Any other case hides the popup.
 */
package trader.permticket.embed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.common.ComponentUtils;

class PopupToggleListener implements ActionListener {
    final ActionMenuButton button;

    PopupToggleListener(ActionMenuButton button) {
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (SeriesEntry.getKey() != null && !ActionMenuButton.isPopupVisible(button)) {
            ComponentUtils.applyFont(ActionMenuButton.getAnchor(button).getFont(), ActionMenuButton.getPopup(button));
            ActionMenuButton.getPopup(button).show(ActionMenuButton.getAnchor(button), 0, ActionMenuButton.getAnchor(button).getHeight());
            ActionMenuButton.getPopup(button).requestFocus();
            return;
        }
        ActionMenuButton.getPopup(button).setVisible(false);
    }

}

/*
 * Toggles the panel's details popup on each mouse release: it hides the popup when the visibility
 * flag is set and opens it otherwise.
 */
package feature.contractinfobar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

class InfoBarMouseListener extends MouseAdapter {
    final ContractInfoBarPanel panel;

    InfoBarMouseListener(ContractInfoBarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (ContractInfoBarPanel.getPopupVisible(this.panel).get()) {
            this.panel.hidePopup();
        } else {
            // The tooltip manager is told the mouse left before the popup opens and re-entered
            // after, so its tooltip state is restarted around the popup.
            ToolTipManager.sharedInstance().mouseExited(event);
            ContractInfoBarPanel.openPopup(this.panel, event);
            ToolTipManager.sharedInstance().mouseEntered(event);
        }
    }
}

package portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the selector's close button and the Enter key in its filter field: either one closes
 * the selector, which applies the checked items.
 */
class SearchActionListener implements ActionListener {
    final PortfolioSelectorPanel owner;

    SearchActionListener(PortfolioSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        PortfolioSelectorPanel.closeDialog(owner);
    }
}

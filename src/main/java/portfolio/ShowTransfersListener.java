package portfolio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

/**
 * The "Show transfers" box of a transfers page: ticking it shows the transfers kept for the page;
 * clearing it empties the page and builds it again without them.
 */
class ShowTransfersListener implements ItemListener {

    final PortfolioListener panel;

    ShowTransfersListener(PortfolioListener panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            PortfolioListener.applyTransfers(panel, new ArrayList<>(PortfolioListener.getTransfers(panel)));
        } else if (event.getStateChange() == ItemEvent.DESELECTED) {
            panel.resetModel();
            PortfolioListener.applyTransfers(panel, null);
        }
    }
}

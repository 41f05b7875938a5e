package feature.reuters2.fundamentals;

import trader.action.ActionHandler;
import trader.tab.ActivatableContainer;

/**
 * Brings a fundamentals tile forward: its window comes to the front with the tile selected.
 */
class FundamentalsActionHandler implements ActionHandler {

    final Reuters2FundamentalsTab tab;
    final ActivatableContainer target;

    FundamentalsActionHandler(Reuters2FundamentalsTab tab, ActivatableContainer target) {
        this.tab = tab;
        this.target = target;
    }

    @Override
    public void handleAction() {
        ActivatableContainer window = target != null ? target : tab.getFrame();
        if (window == null) {
            return;
        }
        window.selectPage(tab);
        window.setVisible(true);
        window.toFront();
    }
}

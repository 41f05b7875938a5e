package feature.optionseries;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

/**
 * Watches the focus of the strategy quantity popup: when the focus goes anywhere but the popup or
 * the quick order bar, the popup closes and the chain view quantities are reset.
 */
class IndicativeDataColumn implements FocusListener {

    final OptionStrategySelectionPanel owner;

    IndicativeDataColumn(OptionStrategySelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        Component opposite = e.getOppositeComponent();
        if (opposite != null && (SwingUtilities.isDescendingFrom(opposite, owner)
                || SwingUtilities.isDescendingFrom(opposite, e.getComponent()))) {
            return;
        }
        owner.resetChainView();
    }
}

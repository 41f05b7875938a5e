package feature.futureselector;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Follows the selector's combos: a new choice in any of them rebuilds the rows for it. A change
 * of the first three combos also reloads the fourth combo's names.
 */
class RendererTooltipGenerator implements ItemListener {
    final FutureSelectPanel panel;

    RendererTooltipGenerator(FutureSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        FutureSelectPanel.refreshOf(panel, true, !FutureSelectPanel.isFourthCombo(panel, e.getSource()), e.getSource());
    }
}

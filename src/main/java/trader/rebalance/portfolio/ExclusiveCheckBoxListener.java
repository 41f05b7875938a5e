/*
 * Keeps the panel's auto and select check boxes mutually exclusive: selecting either one clears
 * the other. Deselecting changes nothing, so both boxes may end up cleared. Events from any other
 * source are ignored.
 */
package trader.rebalance.portfolio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class ExclusiveCheckBoxListener implements ItemListener {

    final RebalanceConfigPanel owner;

    ExclusiveCheckBoxListener(RebalanceConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();
        if (!(source instanceof JCheckBox)) {
            return;
        }
        JCheckBox box = (JCheckBox)source;
        if (box == RebalanceConfigPanel.autoCheckBoxOf(this.owner)) {
            if (!RebalanceConfigPanel.autoCheckBoxOf(this.owner).isSelected()) {
                return;
            }
            // If this listener also watches the select box, clearing it fires a deselection event,
            // which returns at the isSelected check below, so the two boxes do not bounce.
            RebalanceConfigPanel.selectCheckBoxOf(this.owner).setSelected(false);
            return;
        }
        if (box != RebalanceConfigPanel.selectCheckBoxOf(this.owner)) {
            return;
        }
        if (!RebalanceConfigPanel.selectCheckBoxOf(this.owner).isSelected()) {
            return;
        }
        RebalanceConfigPanel.autoCheckBoxOf(this.owner).setSelected(false);
    }
}

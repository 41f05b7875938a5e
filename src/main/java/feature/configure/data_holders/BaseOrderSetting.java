package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Check box of the custom feed row: turns the link pattern table and its buttons on or off.
 */
class BaseOrderSetting implements ActionListener {
    final RssSourcesPanel owner;

    BaseOrderSetting(RssSourcesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof AbstractButton && RssSourcesPanel.getTable(owner) != null) {
            RssSourcesPanel.setTableEnabledFor(owner, ((AbstractButton) e.getSource()).isSelected());
        }
    }
}

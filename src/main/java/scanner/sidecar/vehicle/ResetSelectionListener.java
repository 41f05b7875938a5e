/*
 * Action listener that puts the filter panel's selector back on its first entry.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the selector of the filter panel to its first entry.
 */
class ResetSelectionListener implements ActionListener {
    final FilterDialog FilterDialog;
    final FilterPanel FilterPanel;

    ResetSelectionListener(FilterPanel aFilterPanel, FilterDialog aFilterDialog) {
        FilterPanel = aFilterPanel;
        FilterDialog = aFilterDialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // setSelectedIndex throws IllegalArgumentException if the combo box is empty, and when the
        // selection changes it fires the combo box's own listeners.
        FilterPanel.getSelector(FilterPanel).getComboBox().setSelectedIndex(0);
    }
}

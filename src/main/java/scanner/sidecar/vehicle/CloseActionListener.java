/*
 * Action listener that disposes the window the filter dialog returns for the panel's dialog field.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Disposes the dialog of the filter panel.
 */
class CloseActionListener implements ActionListener {
    final FilterDialog FilterDialog;
    final FilterPanel FilterPanel;

    CloseActionListener(FilterPanel aFilterPanel, FilterDialog aFilterDialog) {
        FilterPanel = aFilterPanel;
        FilterDialog = aFilterDialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The window is looked up on each event, so whatever the panel's dialog field holds at
        // click time is what gets disposed.
        FilterDialog.getDialog(FilterPanel.dialog).dispose();
    }
}

/*
 * Action listener that, on any event, asks the filter panel to apply and passes that same panel as
 * the argument; it also keeps the dialog it was built with.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener2 implements ActionListener {
    final FilterDialog FilterDialog;
    final FilterPanel FilterPanel;

    ApplyActionListener2(FilterPanel aFilterPanel, FilterDialog aFilterDialog) {
        FilterPanel = aFilterPanel;
        FilterDialog = aFilterDialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        FilterPanel.apply(FilterPanel);
    }
}

package feature.activitymonitor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the user's choice in a performance partition combo to the combo's handler; changes made
 * while the combo rebuilds its rows are not reported.
 */
class IndicativeDataColumn implements ActionListener {

    private final PerformancePartitionComboBox combo;

    IndicativeDataColumn(PerformancePartitionComboBox combo) {
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (PerformancePartitionComboBox.isUpdating(combo)) {
            return;
        }
        ContractStatusColumn handler = PerformancePartitionComboBox.handlerOf(combo);
        if (handler != null) {
            handler.onSelectionChanged(PerformancePartitionComboBox.selectedEntryOf(combo));
        }
    }
}

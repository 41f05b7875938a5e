package feature.buttons.configure;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Brings the side buttons, status and cells in line with the rows selected in the table. */
class TableSelectionListener implements ListSelectionListener {

    private final ButtonGroupConfigPanel panel;

    TableSelectionListener(ButtonGroupConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        ButtonGroupConfigPanel.refreshPanels(panel);
    }
}

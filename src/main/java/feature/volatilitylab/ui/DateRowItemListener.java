package feature.volatilitylab.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import feature.volatilitylab.base.CustomDate;

/**
 * Adds the row's date to the panel's selected dates when its check box is checked and removes it
 * when unchecked. A row without a date changes nothing.
 */
class DateRowItemListener implements ItemListener {
    final DateRow row;
    final DateSelectionPanel panel;

    DateRowItemListener(DateRow row, DateSelectionPanel panel) {
        this.row = row;
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        CustomDate date = DateRow.getDate(row);
        if (date == null) {
            return;
        }
        java.util.List<CustomDate> selected = DateSelectionPanel.getActiveDates(panel);
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (!selected.contains(date)) {
                selected.add(date);
            }
        } else {
            selected.remove(date);
        }
        // The row colours depend on the selection.
        panel.repaint();
    }
}

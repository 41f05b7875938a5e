package feature.volatilitylab.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

import feature.volatilitylab.base.CustomDate;

/**
 * Toggles the row's date in the panel's selected dates when its check box is clicked, and keeps the
 * box ticked exactly while the date is selected. A row without a date changes nothing.
 */
class DateRowItemListener implements ItemListener {
    final DateRow row;
    final DateSelectionPanel panel;
    /** True while the box is set to the selection, so that change is not taken as a click. */
    private boolean syncing;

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
        if (syncing) {
            return;
        }
        // The panel's selection is what counts: the box can start unticked for a date already
        // selected, or a date chosen in the combo joins the selection without ticking it.
        java.util.List<CustomDate> selected = DateSelectionPanel.getActiveDates(panel);
        if (DateRow.isSelectedOf(row)) {
            selected.remove(date);
        } else {
            selected.add(date);
        }
        // The box then shows the selection.
        boolean now = DateRow.isSelectedOf(row);
        if (e.getItemSelectable() instanceof AbstractButton && ((AbstractButton) e.getItemSelectable()).isSelected() != now) {
            syncing = true;
            try {
                ((AbstractButton) e.getItemSelectable()).setSelected(now);
            } finally {
                syncing = false;
            }
        }
        // The row colours depend on the selection.
        panel.repaint();
    }
}

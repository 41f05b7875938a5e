/*
 * Listens to the left pane's table. When that table gains a selection, it marks the left pane
 * active and clears the right table's selection. It then refreshes the panel's selection only
 * while the left pane is active, the inverse of the right-pane listener's check.
 */
package feature.company;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import feature.company.events.data.CompanyEvent;

import jutils.StringUtils;

class SelectionListener implements ListSelectionListener {
    final CompanyEventsPanel panel;

    SelectionListener(CompanyEventsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        CompanyEvent[] selectedEvents = CompanyEventsPanel.getLeftPane(this.panel).getTable().getSelectedEvents();
        StringUtils[] flags = StateUtil.getFlags();
        CompanyEvent[] events = selectedEvents;
        int length;
        CompanyEventsPanel target;
        checked: {
            selection: {
                if (flags == null) {
                    if (events == null) {
                        // A null selection skips the clearing step but still reaches the
                        // left-active check.
                        break selection;
                    }

                    events = selectedEvents;
                }

                length = events.length;
                if (flags != null) {
                    break checked;
                }

                if (length > 0) {
                    // Setting the flag before clearing means a right listener fired by the clear
                    // sees the left pane as active and does not refresh.
                    CompanyEventsPanel.setLeftActive(this.panel, true);
                    CompanyEventsPanel.getRightPane(this.panel).getTable().clearSelection();
                }
            }

            target = this.panel;
            if (flags != null) {
                CompanyEventsPanel.refreshSelection(target);
                return;
            }

            // An empty left selection leaves the flag unchanged, so nothing refreshes unless the
            // left pane was already active.
            length = CompanyEventsPanel.isLeftActive(target) ? 1 : 0;
        }

        if (length == 0) {
            return;
        }

        target = this.panel;
        CompanyEventsPanel.refreshSelection(target);
    }
}

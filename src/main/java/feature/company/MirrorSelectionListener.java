/*
 * Listens to the right pane's table. When that table gains a selection, it marks the left pane
 * inactive and clears the left table's selection. It then refreshes the panel's selection only
 * while the left pane is inactive. It mirrors the left-pane listener, so one selection clears the
 * other and only the active pane triggers a refresh.
 */
package feature.company;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import feature.company.events.data.CompanyEvent;

import jutils.StringUtils;

class MirrorSelectionListener implements ListSelectionListener {
    final CompanyEventsPanel panel;

    MirrorSelectionListener(CompanyEventsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        StringUtils[] flags = StateUtil.getFlags();
        CompanyEvent[] selectedEvents = CompanyEventsPanel.getRightPane(this.panel).getTable().getSelectedEvents();
        StringUtils[] currentFlags = flags;
        CompanyEvent[] events = selectedEvents;
        int length;
        CompanyEventsPanel target;
        checked: {
            selection: {
                if (currentFlags == null) {
                    if (events == null) {
                        // A null selection skips the clearing step but still reaches the
                        // left-active check.
                        break selection;
                    }

                    events = selectedEvents;
                }

                length = events.length;
                if (currentFlags != null) {
                    break checked;
                }

                if (length > 0) {
                    // The flag is set before the left selection is cleared. If clearing fires the
                    // left listener, that listener sees the left pane as inactive and skips its
                    // own refresh, so only one refresh happens.
                    CompanyEventsPanel.setLeftActive(this.panel, false);
                    CompanyEventsPanel.getLeftPane(this.panel).getTable().clearSelection();
                }
            }

            target = this.panel;
            if (currentFlags != null) {
                CompanyEventsPanel.refreshSelection(target);
                return;
            }

            // An empty right selection leaves the flag as it was, so the refresh runs only if the
            // right pane was already the active one.
            length = CompanyEventsPanel.isLeftActive(target) ? 1 : 0;
        }

        if (length != 0) {
            return;
        }

        target = this.panel;
        CompanyEventsPanel.refreshSelection(target);
    }
}

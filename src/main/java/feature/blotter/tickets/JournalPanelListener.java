/*
 * A window action labelled from the tag and shown with the icon; running it asks the panel's tab
 * to close the tickets section.
 */
package feature.blotter.tickets;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.ContextKey;
import trader.common.tag.Tag;

/** Closes the tickets section of a tickets panel's tab. */
class JournalPanelListener extends WindowAction {

    private final BlotterTicketsPanel panel;

    JournalPanelListener(BlotterTicketsPanel panel, Tag tag, ContextKey icon) {
        super(tag.text(), icon);
        this.panel = panel;
    }

    @Override
    protected void perform(ActionEvent e) {
        // The tab updates its own flag and tells the panel's controller; a section already closed
        // is left alone.
        panel.getBlotterTab().collapseTickets();
    }
}

/*
 * A window action whose handler passes its stored panel to EventNavigationPanel.nextOf each time
 * it fires.
 */
package feature.company;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/** Steps the company calendar to the next event. */
class JournalNoteList extends WindowAction {
    /**
     * Set once in the constructor; every trigger of this action steps this same panel.
     */
    final EventNavigationPanel owner;

    JournalNoteList(EventNavigationPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void onAction(ActionEvent e) {
        EventNavigationPanel.nextOf(owner);
    }
}

/*
 * Forwards every action event it receives to onClear on the BlotterActions it was built with,
 * without reading the event.
 */
package feature.blotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAction implements ActionListener {
    final BlotterActions actions;

    ClearAction(BlotterActions actions) {
        this.actions = actions;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        actions.onClear();
    }
}

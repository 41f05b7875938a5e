/*
 * Switches the strike setting to all strikes, and runs the callback only when selectAll returns
 * true.
 */
package ia.altatec.menu;

import ia.altatec.model.AltaTecPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StrikeAllAction implements ActionListener {
    final AltaTecPanel model;
    final Runnable action;

    StrikeAllAction(AltaTecPanel model, Runnable action) {
        this.model = model;
        this.action = action;
    }

    @Override public void actionPerformed(ActionEvent e) {
        if (model.getContent().getStrikeSetting().selectAll()) {
            action.run();
        }
    }
}

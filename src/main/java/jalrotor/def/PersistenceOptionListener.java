package jalrotor.def;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listens to the persistence options: a change refreshes the panel's dependent controls. */
class PersistenceOptionListener implements ActionListener {

    final DefaultAccountPanel panel;

    PersistenceOptionListener(DefaultAccountPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DefaultAccountPanel.refresh(panel);
    }
}

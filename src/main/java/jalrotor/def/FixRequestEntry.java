package jalrotor.def;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listens to the persistence options: a change refreshes the panel's dependent controls. */
class FixRequestEntry implements ActionListener {

    final DefaultAccountPanel panel;

    FixRequestEntry(DefaultAccountPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DefaultAccountPanel.refresh(panel);
    }
}

package allocation.profiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Move-down action: the selected entry swaps places with the one below it. */
class MoveDownListener implements ActionListener {
    final ProfilePanel panel;

    MoveDownListener(ProfilePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MoveUpListener.move(panel, 1);
    }
}

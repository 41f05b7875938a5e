package jalrotor.def;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables or disables a section's content when its toggle button is pressed. */
class SectionToggleListener implements ActionListener {

    final ToggleSectionPanel panel;

    SectionToggleListener(ToggleSectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.updateEnabled();
    }
}

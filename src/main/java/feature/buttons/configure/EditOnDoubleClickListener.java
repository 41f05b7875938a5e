package feature.buttons.configure;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Opens the selected button for editing on a double click in the table. */
class EditOnDoubleClickListener extends MouseAdapter {

    private final ButtonGroupConfigPanel panel;

    EditOnDoubleClickListener(ButtonGroupConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            ButtonGroupConfigPanel.onEdit(panel);
        }
    }
}

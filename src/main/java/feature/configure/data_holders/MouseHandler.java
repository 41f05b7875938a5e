package feature.configure.data_holders;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens to clicks in the list of an editable list panel: a click may change the selection, so
 * the panel enables its Delete button again for what is selected now.
 */
class MouseHandler extends MouseAdapter {
    final EditableListPanel owner;

    MouseHandler(EditableListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        owner.onExchSelected();
    }
}

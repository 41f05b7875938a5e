package feature.configure.panels.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double click on a group of the picker confirms it, as the OK button does.
 */
class GroupTableMouseListener extends MouseAdapter {

    final ExchangeGroupDialog dialog;

    GroupTableMouseListener(ExchangeGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2
                && ExchangeGroupDialog.tableOf(dialog).rowAtPoint(e.getPoint()) >= 0
                && dialog.getOkButton() != null) {
            dialog.getOkButton().doClick();
        }
    }
}

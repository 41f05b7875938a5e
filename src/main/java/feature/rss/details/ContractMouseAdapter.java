package feature.rss.details;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double click on a contract of the select dialog chooses it, as OK does.
 */
class ContractMouseAdapter extends MouseAdapter {
    final ContractSelectDialog dialog;

    ContractMouseAdapter(ContractSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            ContractSelectDialog.refresh(dialog);
        }
    }
}

package feature.rss.configure;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jclient.Contract2;

/**
 * Adds contracts to the owner's list: contracts handed over are sorted and appended on the event
 * thread, and a double click on a row removes it.
 */
class MouseHandler extends MouseAdapter {
    final ContractListPanel owner;

    MouseHandler(ContractListPanel owner) {
        this.owner = owner;
        owner.getTable().addMouseListener(this);
    }

    /** Queues the sort and insert of the contracts; nothing for a null or empty array. */
    void add(Contract2[] contracts) {
        if (contracts == null || contracts.length == 0) {
            return;
        }
        SwingUtilities.invokeLater(new SortAndRefreshTask(this, contracts.clone()));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            owner.removeSelected();
        }
    }
}

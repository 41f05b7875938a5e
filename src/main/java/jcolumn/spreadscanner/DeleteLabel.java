package jcolumn.spreadscanner;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The delete label of a scanned spread cell: shows the delete icon for rows that can be removed.
 * It is named so the table's mouse handling can tell it from the text.
 */
class DeleteLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    final ContractDecoratedRenderer owner;

    DeleteLabel(ContractDecoratedRenderer owner, String name) {
        this.owner = owner;
        setName(name);
        setOpaque(false);
        setVerticalAlignment(SwingConstants.CENTER);
    }
}

package jcolumn.spreadscanner;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The check label of a scanned spread cell: a swatch in the row's colour that marks the spread
 * as picked. It is named so the table's mouse handling can tell it from the text.
 */
class CheckLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    final ContractDecoratedRenderer owner;

    CheckLabel(ContractDecoratedRenderer owner, String name) {
        this.owner = owner;
        setName(name);
        setOpaque(false);
        setVerticalAlignment(SwingConstants.CENTER);
    }
}

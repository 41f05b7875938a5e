package jcolumn;

import javax.swing.BoxLayout;

/**
 * Panel of a cell renderer that holds only its icon labels, side by side; hit tests of the
 * contract cell measure icons from it.
 */
class IconPanel extends ToolTipPanel {

    private static final long serialVersionUID = 1L;

    IconPanel(CellRenderer renderer) {
        super(renderer);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);
    }
}

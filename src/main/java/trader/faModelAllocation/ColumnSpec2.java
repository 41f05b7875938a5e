package trader.faModelAllocation;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel beside the model support table that holds the investment's configuration boxes; it
 * draws in its parent's background.
 */
class ColumnSpec2 extends JPanel {
    private static final long serialVersionUID = 1L;

    ColumnSpec2(LayoutManager layout) {
        super(layout);
        setOpaque(false);
    }
}

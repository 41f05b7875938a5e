package trader.faModelAllocation;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel beside the model support table that holds the investment's configuration boxes; it
 * draws in its parent's background.
 */
class InvestmentConfigPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    InvestmentConfigPanel(LayoutManager layout) {
        super(layout);
        setOpaque(false);
    }
}

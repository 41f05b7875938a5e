package portfolio;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The column of model setup buttons beside the models table. It keeps its preferred width, so
 * the table takes the room left.
 */
class ModelSetupButtonPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;

    ModelSetupButtonPanel(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(getPreferredSize().width, Integer.MAX_VALUE);
    }
}

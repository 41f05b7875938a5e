/*
 * Holds its ExitStrategyConfirmDialog and caps its maximum height at its preferred height, so
 * box-style layouts stretch it only horizontally.
 */
package trader.order.confirm;

import java.awt.Dimension;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class ConfirmRowPanel extends JPanel {
    
    ConfirmRowPanel(ExitStrategyConfirmDialog outerdialog) {
        super();
        owner = outerdialog;
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension pref = getPreferredSize();
        Dimension max = super.getMaximumSize();
        max.height = pref.height;
        return max;
    }

    final ExitStrategyConfirmDialog owner;
}

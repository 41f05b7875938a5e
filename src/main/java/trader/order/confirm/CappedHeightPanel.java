/*
 * Caps the panel's maximum height at its preferred height, so box layouts can widen it but never
 * make it taller.
 */
package trader.order.confirm;

import java.awt.Dimension;

import javax.swing.JPanel;

class CappedHeightPanel extends JPanel {

    CappedHeightPanel(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {

    }

    @Override
    public Dimension getMaximumSize() {

        Dimension maxSize = super.getMaximumSize();
        maxSize.height = getPreferredSize().height;
        return maxSize;
    }

}

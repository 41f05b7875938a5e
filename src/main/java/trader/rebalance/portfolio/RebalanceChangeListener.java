package trader.rebalance.portfolio;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The view settings changed: the panel takes its font again and is redrawn. */
class RebalanceChangeListener implements ChangeListener {
    final RebalancePanel panel;

    RebalanceChangeListener(RebalancePanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        SwingUtilities.invokeLater(() -> {
            panel.setFont(panel.getFont());
            panel.revalidate();
            panel.repaint();
        });
    }
}

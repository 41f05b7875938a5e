package trader.order.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Clicking the tip link of the exit strategy confirmation replaces the link with the exposure fee
 * panel it hides, priced at once.
 */
class TipLinkListener implements ActionListener {
    private final ExitStrategyConfirmDialog dialog;
    private final JPanel linkPanel;
    private final ExposureFeePanel feePanel;

    TipLinkListener(ExitStrategyConfirmDialog dialog, JPanel linkPanel, ExposureFeePanel feePanel) {
        this.dialog = dialog;
        this.linkPanel = linkPanel;
        this.feePanel = feePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        linkPanel.setVisible(false);
        feePanel.setVisible(true);
        feePanel.refresh();
        dialog.pack();
    }
}

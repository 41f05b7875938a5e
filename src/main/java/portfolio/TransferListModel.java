package portfolio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jalrotor.models.Callback;

import jfix.FixDimensionTransferRequest;

/**
 * Takes in the transfer requests the server sent for a transfers page: they are kept, and shown on
 * the page while its "Show transfers" box is ticked.
 */
class TransferListModel implements Callback<List<FixDimensionTransferRequest>> {

    final PortfolioListener panel;

    TransferListModel(PortfolioListener panel) {
        this.panel = panel;
    }

    @Override
    public void execute(List<FixDimensionTransferRequest> value) {
        List<FixDimensionTransferRequest> requests = value == null ? new ArrayList<>() : new ArrayList<>(value);
        SwingUtilities.invokeLater(() -> {
            List<FixDimensionTransferRequest> kept = PortfolioListener.getTransfers(panel);
            kept.clear();
            kept.addAll(requests);
            panel.setReady(true);
            if (PortfolioListener.getShowTransfersBox(panel).isSelected()) {
                PortfolioListener.applyTransfers(panel, new ArrayList<>(kept));
            }
        });
    }
}

/*
 * Accepts drops that carry contracts while the controller is enabled, and passes the dropped
 * contracts to the controller's portfolio. importData repeats the canImport test, reads the
 * contract array from the transferable and refuses an empty one. Any exception is logged and ends
 * in false, so a failed drop changes nothing.
 */
package trader.rebalance.portfolio;

import java.awt.datatransfer.Transferable;

import javax.swing.TransferHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.Contract2;
import trader.common.data.ContractTransferable;
import trader.rebalance.RebalanceManager;

/** Takes contracts dragged onto the rebalance tables and shows their positions in the portfolio. */
class PortfolioTransferHandler extends TransferHandler {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(PortfolioTransferHandler.class);

    private final transient RebalanceManager controller;

    PortfolioTransferHandler(RebalanceManager controller) {
        this.controller = controller;
    }

    @Override
    public boolean canImport(TransferSupport support) {
        // The flavor and the controller's enabled state must both hold, so a disabled controller
        // refuses every drop.
        return support.isDataFlavorSupported(ContractTransferable.CONTRACT_FLAVOR) && controller.isEnabled();
    }

    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        try {
            Transferable t = support.getTransferable();
            ContractTransferable dropped = (ContractTransferable) t.getTransferData(ContractTransferable.CONTRACT_FLAVOR);
            Contract2[] contracts = dropped.getContracts();
            // An empty drop reports failure and leaves the portfolio as it was.
            if (contracts.length == 0) {
                return false;
            }
            controller.getPortfolio().setContracts(contracts);
            return true;
        } catch (Exception e) {
            LOG.info("drop on the rebalance table failed: " + e, e);
            return false;
        }
    }
}

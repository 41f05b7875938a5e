package trader.rebalance.portfolio;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reimports the targets of the panel's marketplace model when the model is refreshed; after
 * dispose it does nothing.
 */
class MarketplaceImporter {
    private static final Logger LOG = LogManager.getLogger(MarketplaceImporter.class);

    private final RebalancePanel panel;
    private volatile boolean disposed;

    MarketplaceImporter(RebalancePanel panel) {
        this.panel = panel;
    }

    /** Reimports the targets of the model from the marketplace. */
    void reimport(String modelId) {
        if (disposed) {
            return;
        }
        LOG.info("model_marketplace_reimport for model {}", modelId);
        RebalancePanel.updateTargetsFromMarketplace(panel);
    }

    void dispose() {
        disposed = true;
    }
}

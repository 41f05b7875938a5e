/*
 * Receives the result of signing a model's marketplace reimport URL. On success it builds the
 * signed query and schedules the panel's reimport with it for the account; on failure it only
 * logs.
 */
package trader.rebalance.portfolio;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jalrotor.def.AccountSpec;
import jutils.StringUtils;
import trader.rebalance.vendormodel.FinancialValue;
import trader.rebalance.vendormodel.FixMarketplaceURLSignResponse;

/** Takes the signed reimport URL of a model and reimports the model's targets into the panel. */
class MarketplaceReimportCallback implements FinancialValue {
    private static final Logger LOG = LogManager.getLogger(MarketplaceReimportCallback.class);

    final RebalancePanel panel;
    final AccountSpec accountSpec;
    final String url;

    MarketplaceReimportCallback(RebalancePanel panel, AccountSpec accountSpec, String url) {
        this.panel = panel;
        this.accountSpec = accountSpec;
        this.url = url;
    }

    @Override
    public void handleResponse(FixMarketplaceURLSignResponse response) {
        String signedUrl = response.buildSignedQuery();
        // Without a signed query nothing is scheduled, and the response's description is logged so
        // the failed signing can be traced.
        if (StringUtils.isEmpty(signedUrl)) {
            LOG.error("model_marketplace_reimport signing gave no URL: {}", response.describe());
            return;
        }
        LOG.info("model_marketplace_reimport miscURL signed for {}", accountSpec);
        // The import runs later, not on the thread delivering the response.
        StringUtils.runLater(() -> RebalancePanel.reimport(panel, signedUrl, accountSpec));
    }

    @Override
    public void handleError(String error) {
        // Here the unsigned URL is logged with the error text, and the panel is left unchanged.
        LOG.error("Error signing model_marketplace_reimport miscURL: url={}, error={}", url, error);
    }
}

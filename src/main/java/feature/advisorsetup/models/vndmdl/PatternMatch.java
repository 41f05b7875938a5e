/*
 * Handles the signing response for the marketplace URL from openMarketplace. It carries the panel,
 * the unsigned URL, and the AccessMarkerB instance, and on success passes the signed URL to
 * beginImport through runLater.
 */
package feature.advisorsetup.models.vndmdl;

import feature.advisorsetup.models.AdvisorSetupModelsPanel;
import feature.messages.Messages;

import jutils.StringUtils;

import trader.rebalance.vendormodel.FinancialValue;
import trader.rebalance.vendormodel.FixMarketplaceURLSignResponse;

class PatternMatch implements FinancialValue {
    final AdvisorSetupModelsPanel panel;
    final String url;

    final AccessMarkerB owner;

    PatternMatch(AccessMarkerB owner, AdvisorSetupModelsPanel panel, String url) {
        this.owner = owner;
        this.panel = panel;
        this.url = url;
    }

    @Override
    public void handleResponse(FixMarketplaceURLSignResponse sign_response) {
        String signedURL = sign_response.buildSignedQuery();
        AccessMarkerB.logger().trace("model_marketplace_webapp miscURL signing response : {}", sign_response.describe());
        AccessMarkerB.logger().info("model_marketplace_webapp miscURL successfully signed: signedURL={}", signedURL);

        // When the flag is on, "&i=y" is appended to the signed query; when it is off, the query
        // is used unchanged.
        String i_param = Messages.MODEL_MARKETPLACE_FLAG.isEnabled()  ? "&i=y" : "";
        String modified_signedURL = signedURL + i_param;
        StringUtils.runLater(() -> openSignedUrl(panel, modified_signedURL));
    }

    @Override
    public void handleError(String error) {
        // A signing error is only logged, so no download or dialog follows.
        AccessMarkerB.logger().error("Error signing model_marketplace miscURL: url={}, error={}", url, error);
    }

    private void openSignedUrl(AdvisorSetupModelsPanel panel, String signedUrl) {
        AccessMarkerB.beginImport(owner, panel, signedUrl);
    }
}

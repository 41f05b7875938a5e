/*
 * Receives the server's answer to a request to sign a link for the web app and hands the outcome
 * to the processor. On success, handleResponse builds the signed query, wraps it as {action:
 * "sign-url", data: {url}} and sends it through the processor's callback. Any throwable while
 * building or sending is logged, so it does not reach the caller. On failure, handleError logs the
 * link and the error, then passes the error text to relayResponse under the same "sign-url" action
 * with a false flag.
 */
package feature.advisorsetup.models.vendormodel;

import org.json.JSONObject;

import trader.rebalance.vendormodel.FinancialValue;
import trader.rebalance.vendormodel.FixMarketplaceURLSignResponse;

/**
 * Answers the web app's sign-url request once the server signed the link: the signed link is sent
 * back, or the error.
 */
class SignUrlCallback implements FinancialValue {
    final VendorModelWebAppNativeProcessor processor;
    /**
     * The unsigned link, kept so a failed signing can be logged with it.
     */
    final String url;

    SignUrlCallback(VendorModelWebAppNativeProcessor processor, String url) {
        this.processor = processor;
        this.url = url;
    }

    /** Sends {action: "sign-url", data: {url: signedUrl}}. */
    @Override
    public void handleResponse(FixMarketplaceURLSignResponse response) {
        try {
            String signedUrl = response.buildSignedQuery();
            JSONObject msg = new JSONObject();
            msg.c("action", "sign-url");
            JSONObject data = new JSONObject();
            data.c("url", signedUrl);
            msg.c("data", data);
            VendorModelWebAppNativeProcessor.getCallback(processor).sendMessage(msg);
        } catch (Throwable e) {
            VendorModelWebAppNativeProcessor.getLogger().error("SignUrlCallback: " + e, e);
        }
    }

    @Override
    public void handleError(String error) {
        VendorModelWebAppNativeProcessor.getLogger().error("SignUrlCallback: signing {} failed: {}", url, error);
        VendorModelWebAppNativeProcessor.relayResponse(processor, "sign-url", error, false);
    }
}

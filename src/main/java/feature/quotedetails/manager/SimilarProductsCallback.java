/*
 * Adapts a similar-products QuoteCallback to a SimilarProductsListener: success passes the
 * fundamentals keys through, and failure logs the message with the contract's display name and
 * then reports an empty list, so the listener is answered on both paths.
 */
package feature.quotedetails.manager;

import feature.company.fundamentals.logic.FundamentalsKey;
import feature.quotedetails.data.QuoteCallback;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

class SimilarProductsCallback implements QuoteCallback {
    final QuoteDetailsManager manager;

    final Contract2 contract;
    final SimilarProductsListener listener;

    SimilarProductsCallback(final QuoteDetailsManager manager, final SimilarProductsListener listener, final Contract2 contract) {
        this.manager = manager;
        this.listener = listener;
        this.contract = contract;
    }

    @Override
    public void onSuccess(final List<FundamentalsKey> keys) {
        this.listener.onSimilarProducts(keys);
    }

    @Override
    public void onError(final String message) {
        QuoteDetailsManager.getLogger().error("Could not receive similar products scanners for {}: {}", this.contract.getDisplayName(), message);
        // A fresh empty list rather than no call, so the listener can treat a failure as having no
        // similar products.
        this.listener.onSimilarProducts(new ArrayList<FundamentalsKey>());
    }
}

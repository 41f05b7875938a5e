package feature.quotedetails.manager;

import feature.company.fundamentals.logic.FundamentalsKey;

import java.util.List;

/**
 * Receives the similar-product scanner keys fetched for a contract; an empty list when the fetch
 * failed.
 */
public interface SimilarProductsListener {

    void onSimilarProducts(List<FundamentalsKey> keys);
}

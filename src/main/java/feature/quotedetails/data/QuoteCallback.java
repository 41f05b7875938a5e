package feature.quotedetails.data;

import feature.company.fundamentals.logic.FundamentalsKey;

import java.util.List;

/**
 * Answer of a similar-products fetch for one contract: the keys of the scanners found, or the
 * error message when the fetch failed.
 */
public interface QuoteCallback {

    void onSuccess(List<FundamentalsKey> keys);

    void onError(String message);
}

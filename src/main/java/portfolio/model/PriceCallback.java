/*
 * Receives the collected prices keyed by conid, together with the price type that was requested.
 */
package portfolio.model;

import java.util.Map;

import jclient.PriceType;

interface PriceCallback {
    void onPricesCollected(Map<Integer, Double> prices, PriceType priceType);
}

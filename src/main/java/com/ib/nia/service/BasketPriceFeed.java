package com.ib.nia.service;

import com.ib.jolt.ref.price.CustomizedPriceIf;
import com.ib.nia.model.data.MarketData;

/**
 * Feeds the market price of a basket contract to a basket price subscriber: on each market data
 * update of the basket its last price, else the midpoint of bid and ask, is handed over. Updates
 * with neither are skipped.
 */
class BasketPriceFeed extends DataSubscriber {

    private final BasketPriceService target;

    BasketPriceFeed(BasketPriceService target) {
        super(target.getConid());
        this.target = target;
    }

    @Override
    public void onData(MarketData[] items) {
        if (items == null) {
            return;
        }
        for (MarketData item : items) {
            if (item == null || !target.getConid().equals(item.getContractId())) {
                continue;
            }
            final double price = Double.isNaN(item.getLast()) ? item.getMidpoint() : item.getLast();
            if (!Double.isNaN(price)) {
                target.onPriceChanged(new BasketPrice(price));
            }
        }
    }

    /** One price of the basket. */
    private static final class BasketPrice implements CustomizedPriceIf {
        private final double price;

        BasketPrice(double price) {
            this.price = price;
        }

        @Override
        public double getPrice() {
            return price;
        }

        @Override
        public String toString() {
            return Double.toString(price);
        }
    }
}

/*
 * Declares a FundamentalsColumn for RatioField.PRICE_TO_TANGIBLE_BOOK, subscribing only to the
 * matching market-data unit and taking its metric indicator title from
 * Tags.PRICE_TO_TANGIBLE_BOOK.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioField;

import java.util.List;

import jclient.record.MarketDataUnit;

import trader.common.tag.Tags;

public class PriceToTanBookRatioColumn extends FundamentalsColumn {

    /**
     * Built once per class; every instance returns this same one-element list.
     */
    private static final List<MarketDataUnit> units =
            unitsOf(new MarketDataUnit[]{MarketDataUnit.FUNDAMENTALS_PRICE_TO_TANGIBLE_BOOK});

    public PriceToTanBookRatioColumn() {
        super(408, 1095, RatioField.PRICE_TO_TANGIBLE_BOOK);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return units;
    }

    @Override
    public String getMetricIndicatorTitle() {
        return Tags.PRICE_TO_TANGIBLE_BOOK.text();
    }

}

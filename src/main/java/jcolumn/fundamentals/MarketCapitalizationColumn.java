/*
 * Declares a FundamentalsColumn bound to RatioField.MARKET_CAP with fixed constructor arguments;
 * it subscribes to one market-data unit and titles its metric indicator with the MARKET_CAP tag
 * text.
 */
package jcolumn.fundamentals;

import feature.company.ratios.RatioField;

import java.util.List;

import jclient.record.MarketDataUnit;

import trader.common.tag.Tags;

public class MarketCapitalizationColumn extends FundamentalsColumn {

    private static final List<MarketDataUnit> units = unitsOf(new MarketDataUnit[]{MarketDataUnit.FUNDAMENTALS_MARKET_CAP});

    public MarketCapitalizationColumn() {
        super(400, 1085, RatioField.MARKET_CAP);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return units;
    }

    @Override
    public String getMetricIndicatorTitle() {
        return Tags.MARKET_CAP.text();
    }

}

/*
 * Shows the after-hours percent change for a row's market contract, reusing AfterHourChangeColumn
 * and overriding only the value sources, header, title, tip and metric range. Both the displayed
 * object and the numeric close-price value come from ClosePriceUtils applied to the row's market
 * contract, and the column requests the three market data units held in afterHourUnits2.
 */
package jcolumn;

import java.util.List;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.closeprice.ClosePriceUtils;
import jclient.record.MarketDataUnit;

import jtable.basic.CellContext;
import jtable.basic.IRowsMetrics;

import trader.common.tag.Tags;

public class AfterHourChangePctColumn extends AfterHourChangeColumn {
    /**
     * Besides the percent change itself, the column requests last price and today's price data for
     * each row.
     */
    private static final List<MarketDataUnit> afterHourUnits2 = unitList(MarketDataUnit.AFTER_HOUR_CHANGE_PCT, MarketDataUnit.LAST_PRICE, MarketDataUnit.TODAYS_PRICE);

    public AfterHourChangePctColumn() {
        super(580);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout2, int properties) {
        // Passes 580, the same value the constructor uses, whatever properties value is given.
        super.initialize(clientContext, layout2, 580);
        setHeaderText(Tags.AFTER_HOUR_CHANGE_PCT_HEADER.getText());
    }

    @Override
    public Object getValue(OrderRow row) {
        return ClosePriceUtils.getAfterHourChangePct(row.getMarketContract());
    }

    @Override
    public double getClosePrice(OrderRow row) {
        return ClosePriceUtils.getAfterHourChangePctValue(row.getMarketContract());
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return afterHourUnits2;
    }

    @Override
    public String getTitle() {
        return Tags.AFTER_HOUR_CHANGE_PCT_TITLE.getText();
    }

    @Override
    public IRowsMetrics.MetricRange getMetricRange() {
        return IRowsMetrics.MetricRange.PCT;
    }

    @Override
    public String getIdentifier(CellContext context) {
        // Sets the percent-change tip before each delegation, so super.getIdentifier sees it on
        // every call.
        setIdentifier(Tags.AFTER_HOUR_CHANGE_PCT_TIP);
        return super.getIdentifier(context);
    }
}

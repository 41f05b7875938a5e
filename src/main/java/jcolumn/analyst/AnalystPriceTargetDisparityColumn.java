package jcolumn.analyst;

import torlerel.TorleRelType;

import java.util.List;

import jclient.AnalystRatingData;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.IRowsMetrics.MetricRange;

import jutils.StringUtils;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

/**
 * Analyst price target vs market price disparity.
 */
public class AnalystPriceTargetDisparityColumn extends BaseAnalystRatingColumn {

    private static final List<MarketDataUnit> disparityUnits = toUnitList(new MarketDataUnit[]{MarketDataUnit.ANALYST_DISPARITY});

    @Override
    public CellColoringRule getColoringRule(Object rowKey) {
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override
    protected boolean isFormatted() {
        return TorleRelType.getCurrent() == TorleRelType.REUTERS ? true : false;
    }

    public AnalystPriceTargetDisparityColumn() {
        super(960, 1113);
        setWidth(60);
        setHeader(Tags.PRICE_TARGET_DISPARITY_HEADER.getText());
        setShortTitle(Tags.PRICE_TARGET_DISPARITY_SHORT.getText());
        setDescription(Tags.PRICE_TARGET_DISPARITY_DESC.getText());
    }

    @Override
	protected double getRawValue(OrderRow row) {
        AnalystRatingData ratings = findRating(row);
        if (ratings == null) {
            return Double.MAX_VALUE;
        }
        double val = ratings.getValue(row.getContract().getMarketData().getState(getRowKey((Object) row)), row, getRowKey((Object) row));
        return getSessionTag() == null ? StringUtils.isNotFinite(val) ? Double.MAX_VALUE : StringUtils.round(val, 2) / 100.0 : val;
    }

    @Override
    public Object getDisplayValue(OrderRow row) {
        AnalystRatingData ratings = findRating(row);
        if (ratings == null) {
            return null;
        }
        InstrumentState state = row.getContract().getMarketData().getState(getRowKey((Object) row));
        return InstrumentState.isEmpty(state) ? null : AnalystRatingData.formatRatio(ratings.getValue(state, row, getRowKey((Object) row)));
    }

    @Override
    public MetricRange getMetricRange() {
        return MetricRange.RATIO_PCT;
    }

    @Override
    public String getTagKey() {
        return Tags.PRICE_TARGET_DISPARITY_KEY.getText();
    }

    @Override
    protected double getSortValue(OrderRow row) {
        AnalystRatingData ratings = findRating(row);
        return ratings == null ? Double.MAX_VALUE : ratings.getRank(row.getContract().getMarketData().getState(getRowKey((Object) row)), row, getRowKey((Object) row));
    }

    @Override
    public String formatValue(double value) {
        return super.formatValue(value-1);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return disparityUnits;
    }
}

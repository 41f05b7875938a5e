package com.ib.chart.trader;

import feature.font.FontType;

import jalrotor.ContractSpec;

import jcolumn.sort.SortState;

import trader.common.ObserverHub;
import trader.common.activity.ActivityConfig;
import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterFlags;
import trader.common.portfolio.PortfolioFilters;
import trader.configuration.data.TraderConfig;

/**
 * What a chart trader tells its activity section: the chart font, the session's trader settings,
 * and that its tables wait for rows while the chart trader part of the window is hidden.
 */
class ChartTraderActivityConfig implements ActivityConfig {

    private final ChartTrader trader;
    private final SortState sortState = new SortState();
    private final ContractSpec contractSpec = new ContractSpec();
    private final ObserverHub portfolioNotifier = new ObserverHub();

    ChartTraderActivityConfig(ChartTrader trader) {
        this.trader = trader;
    }

    @Override
    public FontType getFontType() {
        return FontType.CHART;
    }

    @Override
    public TraderConfig getTraderConfig() {
        return trader.getClient().getSessionManager().getActiveSession().getTraderConfig();
    }

    /** The sections wait for rows while the chart trader part is not shown. */
    @Override
    public boolean isConditional() {
        return !trader.isChartVisible();
    }

    @Override
    public SortState getSortState() {
        return sortState;
    }

    @Override
    public boolean isPinkMode() {
        return getTraderConfig().isSimulated();
    }

    @Override
    public ContractSpec getContractSpec() {
        return contractSpec;
    }

    @Override
    public PortfolioFilter getFilter() {
        return PortfolioFilters.NO_FILTER;
    }

    @Override
    public PortfolioFilterFlags getPortfolioFilterFlags() {
        return PortfolioFilterFlags.NONE;
    }

    @Override
    public boolean getPrimaryLayout() {
        return false;
    }

    @Override
    public boolean getSecondaryLayout() {
        return false;
    }

    @Override
    public ObserverHub getPortfolioOptions() {
        return portfolioNotifier;
    }
}

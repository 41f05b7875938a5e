/*
 * Chart visitor that answers true for custom spreads and composite contract data. For a single
 * contract, it answers whether the contract's column filter is other than NO_CHART.
 */
package com.ib.chart;

import feature.customspread.CustomSpread;

import jclient.Contract2;

import jfix.ColumnFilter;

import belvalio.chart.CompositeChartContractData;
import belvalio.chart.DefaultChartVisitor;

/**
 * Tells whether a chart source is a usable contract; spreads and composites always are.
 */
final class TradableContractCheck extends DefaultChartVisitor<Boolean> {
    @Override
    public Boolean fromContract(Contract2 c) {
        if (ChartWindow.isGuardClear()) {
            // With the guard clear, an invalid contract is rejected before its column filter is
            // read.
            if (Contract2.isInvalid(c)) {
                return false;
            }
        }
        return c.getColumnFilter() != ColumnFilter.NO_CHART;
    }

    @Override
    public Boolean fromSpread(CustomSpread cs) {
        return true;
    }

    @Override
    public Boolean fromComposite(CompositeChartContractData cd) {
        return true;
    }
}

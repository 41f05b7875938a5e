/*
 * Correlation column that shows the fund info's correlation through the PCTDY formatter in a
 * column 100 wide. On initialize it rebuilds the header as the upper-cased translation plus an
 * asterisk. When StringUtils.isEnabled() is true, it also installs a new flag array, which every
 * column in the package then shares.
 */
package jcolumn.mutualfundanalysis;

import feature.mutualfundcomparison.MutualFundData;

import jclient.ClientContext;

import jcolumn.Layout;

import ji18n.Language;

import jutils.StringUtils;

public class MutualFundAnalysisCorrelationColumn extends AbstractMutualFundAnalysisColumn {
    @Override
    protected ColumnValueFormatter getValueFormatter() {
        return ColumnValueFormatter.PCTDY;
    }

    public MutualFundAnalysisCorrelationColumn() {
        super(4105, "Correlation");
        this.setWidth(100);
    }

    @Override
    public void initialize(ClientContext ctx, Layout parent, int index) {
        super.initialize(ctx, parent, index);
        this.headerText = Language.translate("Correlation").toUpperCase() + "*";
        if (StringUtils.isEnabled()) {
            AbstractMutualFundAnalysisColumn.setCheckFlags(new int[2]);
        }
    }

    @Override
    protected double getValue(MutualFundData value) {
        return value.getFundInfo().getCorrelation();
    }
}

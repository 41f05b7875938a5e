/*
 * Fund price column that formats getPrice with the PRICE formatter and puts the currency label of
 * the fund's first info entry in front of it. It also allows the delayed/frozen background
 * coloring rule for its cells.
 */
package jcolumn.mutualfundanalysis;

import feature.market.FaceValueDisplay;
import feature.mutualfundcomparison.MutualFundData;

import jtable.basic.IColumn.CellColoringRule;

import jutils.StringUtils;
import jtable.basic.IColumn;

public class MutualFundAnalysisPriceColumn extends AbstractMutualFundAnalysisColumn {
    public MutualFundAnalysisPriceColumn() {
        super(4102, "Mutual_Fund_Price");
    }

    @Override
    protected ColumnValueFormatter getValueFormatter() {
        return ColumnValueFormatter.PRICE;
    }

    @Override
    protected double getValue(MutualFundData fund) {
        return fund.getPrice();
    }

    @Override
    public CellColoringRule getCellColoringRule(Object data) {
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override
    protected Object formatValue(MutualFundData fund) {
        int[] check = AbstractMutualFundAnalysisColumn.getCheckFlags();
        String formatted = super.formatValue(fund).toString();
        // The prefix is skipped for empty text and for funds with a count of zero; the count check
        // guards the getInfoAt(0) call.
        if (check != null && !StringUtils.isEmpty(formatted) && fund.getCount() != 0) {
            String currency = FaceValueDisplay.getCurrencyLabel(fund.getInfoAt(0).getCurrency());
            return currency + formatted;
        }

        return formatted;
    }
}

/*
 * Ticker column that shows the fund's ticker text instead of a formatted number. It left-aligns
 * the text and uses the entry's own tooltip text for hover help.
 */
package jcolumn.mutualfundanalysis;

import feature.mutualfundcomparison.MutualFundData;
import feature.mutualfundcomparison.MutualFundEntry;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jtable.basic.CellContext;

public class MutualFundAnalysisTickerColumn extends AbstractMutualFundAnalysisColumn {
    @Override
    protected Object formatValue(MutualFundData fund) {
        // A null fund gives an empty string rather than reaching getTicker.
        if (AbstractMutualFundAnalysisColumn.getCheckFlags() != null && fund == null) {
            return "";
        }
        return fund.getTicker();
    }

    @Override
    protected double getValue(MutualFundData value) {
        return 0.0D;
    }

    @Override
    protected ColumnValueFormatter getValueFormatter() {
        return ColumnValueFormatter.PRICE;
    }

    public MutualFundAnalysisTickerColumn() {
        // The three-argument constructor skips translation, and with an empty tooltip no
        // identifier is set.
        super(4101, "", "");
        this.setWidth(300);
    }

    @Override
    public void renderValue(CellContext ctx, Object value, Component renderer, boolean isSelected, boolean hasFocus) {
        int[] check = AbstractMutualFundAnalysisColumn.getCheckFlags();
        super.renderValue(ctx, value, renderer, isSelected, hasFocus);
        // Runs after the base rendering, so the left alignment (SwingConstants.LEFT, value 2) is
        // what stays on the label.
        if (check != null && !(renderer instanceof JLabel)) {
            return;
        }
        ((JLabel) renderer).setHorizontalAlignment(2);
    }

    @Override
    public String getToolTipText(CellContext ctx, Object value, MouseEvent evt) {
        // Only MutualFundEntry values have tooltip text; any other value shows no tooltip.
        if (AbstractMutualFundAnalysisColumn.getCheckFlags() != null && !(value instanceof MutualFundEntry)) {
            return null;
        }
        return ((MutualFundEntry) value).getTooltipText();
    }
}

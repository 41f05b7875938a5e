/*
 * Fee-difference column: it reads getFeeDiff from each MutualFundEntry, shows it as a percentage,
 * and draws every non-empty cell bold in black on yellow. It owns those two colors, which the
 * one-year column and FeeDiffCellRenderer also use. It keeps one static header renderer, created
 * on the first request.
 */
package jcolumn.mutualfundanalysis;

import feature.mutualfundcomparison.MutualFundData;
import feature.mutualfundcomparison.MutualFundEntry;

import java.awt.Color;
import java.awt.Component;

import javax.swing.table.TableCellRenderer;

import jclient.OrderRow;

import jutils.StringUtils;

public class MutualFundAnalysisFeeDiffColumn extends AbstractMutualFundAnalysisColumn {
    static final Color backgroundColor;
    static final Color foregroundColor;
    private static FeeDiffCellRenderer renderer;

    public MutualFundAnalysisFeeDiffColumn() {
        super(4108, "FeeDiff");
    }

    @Override
    protected ColumnValueFormatter getValueFormatter() {
        return ColumnValueFormatter.PCTUT3D;
    }

    @Override
    protected double getValue(MutualFundData fund) {
        // Always the no-data marker; this column's text comes from its own extractValue, not from
        // the base formatValue path.
        return Double.MAX_VALUE;
    }

    @Override
    public Object extractValue(OrderRow row) {
        // Rows other than fund entries show an empty cell.
        if (AbstractMutualFundAnalysisColumn.getCheckFlags() != null && !(row instanceof MutualFundEntry)) {
            return "";
        }
        double feeDiff = ((MutualFundEntry) row).getFeeDiff();
        // Double.MAX_VALUE means there is no fee difference to show. Otherwise percent becomes a
        // fraction, so 0.35 becomes 0.0035 for PCTUT3D.
        return feeDiff == Double.MAX_VALUE ? "" : this.getValueFormatter().format(feeDiff / 100.0);
    }

    private String getDisplayText(OrderRow row) {
        Object val = this.extractValue(row);
        int[] check = AbstractMutualFundAnalysisColumn.getCheckFlags();
        if (check != null && !(val instanceof String)) {
            return null;
        }
        String text = (String) val;
        if (check != null && !StringUtils.hasText(text)) {
            return null;
        }
        return text;
    }

    @Override
    public void renderCell(OrderRow row, boolean isSelected, Component label) {
        // Highlighting depends only on the cell text being non-empty; empty cells fall back to the
        // default rendering.
        if (AbstractMutualFundAnalysisColumn.getCheckFlags() != null && StringUtils.hasText(this.getDisplayText(row))) {
            label.setFont(label.getFont().deriveFont(1));
            this.setForegroundColor(label, foregroundColor);
            this.setBackgroundColor(label, backgroundColor);
            return;
        }

        super.renderCell(row, isSelected, label);
    }

    @Override
    public TableCellRenderer getHeaderRenderer() {
        FeeDiffCellRenderer result = renderer;
        if (AbstractMutualFundAnalysisColumn.getCheckFlags() != null) {
            // Created once and then reused by every instance, since the field is static.
            if (renderer == null) {
                renderer = new FeeDiffCellRenderer();
            }
            result = renderer;
        }

        return result;
    }

    static {
        backgroundColor = Color.YELLOW;
        foregroundColor = Color.BLACK;
    }
}

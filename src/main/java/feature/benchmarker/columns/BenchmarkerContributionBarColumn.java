/*
 * Draws each contribution row's share as a horizontal bar. The renderer comes from the section's
 * bar model, with a default when there is none. configureRenderer sizes the bar against the
 * section's maximum value and applies small insets. extractValue returns the raw contribution as a
 * number, or null when there is no contribution detail or the value is invalid.
 */
package feature.benchmarker.columns;

import feature.benchmarker.BarModel;
import feature.benchmarker.contribution.BenchmarkContribution;
import feature.benchmarker.contribution.ContributionSection;
import feature.benchmarker.math.ContributionDetail;

import java.awt.Color;
import java.awt.Component;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.ColumnType;

import jtable.basic.CellContext;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class BenchmarkerContributionBarColumn extends TickerColumn {

    /**
     * Inset of the bar from the top and bottom of the cell.
     */
    private static final int BAR_INSET_Y = 1;

    /**
     * Inset of the bar from the left and right of the cell.
     */
    private static final int BAR_INSET_X = 2;
    
    public BenchmarkerContributionBarColumn() {
        super(992, 1502, ColumnType.BENCHMARKER);
    }

    @Override
    public void init(ClientContext model, Layout layout, int columnId) {
        // super.init receives getColumnId() rather than the columnId argument. The header text is
        // upper-cased.
        super.init(model, layout, getColumnId());
        setHeaderText(Tags.CONTRIBUTION_HEADER.getText().toUpperCase());
        setIdentifier(Tags.CONTRIBUTION_IDENTIFIER.getText());
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext f) {
        
        // The context must be a ContributionSection; without a bar model, the shared
        // BenchmarkerBarRenderer.DEFAULT is used.
        final BarModel barModel = ((ContributionSection)f).getBarModel();
        if (barModel == null) {
            return BenchmarkerBarRenderer.DEFAULT;
        }
        return barModel.getRenderer();
    }
    
    @Override
    public Object extractValue(OrderRow row) {
    	// Returns a boxed Double only for contribution rows whose detail exists and whose value
    	// passes isValid; all other cases give null.
    	if (!(row instanceof BenchmarkContribution)) {
            return null;
    	}
    	BenchmarkContribution contribution = (BenchmarkContribution)row;
    	ContributionDetail contributions = contribution.getDetail();
    	if (contributions == null) {
            return null;
    	}
		contributions = contribution.getDetail();
    	double pct = contributions.getContribution();
    	if (!StringUtils.isValid(pct)) {
            return null;
    	}
		pct = contribution.getDetail().getContribution();
    	return pct;
    }
    
	@Override
    public void configureRenderer(CellContext f, Object value, Component renderer, boolean isSelected, boolean hasFocus) {
        // Expects a BenchmarkerBarRenderer and a BenchmarkContribution value; a missing detail
        // returns before any renderer property is set.
        final BenchmarkerBarRenderer barRenderer = (BenchmarkerBarRenderer) renderer;
        final ContributionDetail detail = ((BenchmarkContribution) value).getDetail();
        if (detail == null) {
            return;
        }
        final double contribution = detail.getContribution();
        barRenderer.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        barRenderer.verticalInset(BAR_INSET_Y);
        barRenderer.horizontalInset(BAR_INSET_X);
        // The bar length is scaled against the section's maximum, so a contribution equal to that
        // maximum fills the inset width.
        barRenderer.maxValue(((ContributionSection)f).getMaxValue());
        barRenderer.value(contribution);
    }

    /**
     * Returns the extreme up color for positive values and the extreme down color otherwise.
     *
     * @param value
     *            a double value
     * @return the color for the given value
     */
    private Color colorFor(final double value) {
        return StringUtils.isPositive(value)
                ? ColorTransforms.getColor(getLayout(), ".ExtremeUp", feature.quotedetails.graphical.QuoteDetailsColors.getUpColor())
                : ColorTransforms.getColor(getLayout(), ".ExtremeDown", feature.quotedetails.graphical.QuoteDetailsColors.getDownColor());
    }
}

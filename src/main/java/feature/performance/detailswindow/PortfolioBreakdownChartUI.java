/*
 * Paints a PortfolioBreakdownChart by filling its cache in stages. First the layout and selected
 * items come from the provider, then the row geometry, then labels laid out from the items and
 * their sorted order. Finally the rows and labels are drawn at the owner's width. Each stage runs
 * only while its field is null, so the first paint after clearCache rebuilds everything and later
 * paints reuse it.
 */
package feature.performance.detailswindow;

import feature.ui.breakdownchart.BreakdownChartFonts;
import feature.ui.breakdownchart.BreakdownChartPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

import jutils.StringUtils;

//UI
class PortfolioBreakdownChartUI extends BasicPanelUI{
	private final PortfolioBreakdownChart owner;
    private final BreakdownChartFonts chart;
    
	public PortfolioBreakdownChartUI(PortfolioBreakdownChart owner, BreakdownChartFonts chart_) {
		this.owner = owner;
		chart = chart_;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);

		// 底部留出空间
		int availableHeight = c.getBounds().y + c.getBounds().height;
		// Two 10-pixel reserves come off the bottom edge; with y 0 and height 85, the items get
		// 65.
		availableHeight -= 10;
		availableHeight -= 10;
		if (PortfolioBreakdownChart.getBreakdownLayout(owner) == null) {
			PortfolioBreakdownChart.setBreakdownLayout(owner, PortfolioBreakdownChart.getProvider(owner).createLayout());
			PortfolioBreakdownChart.setSelectedItems(owner, PortfolioBreakdownChart.getBreakdownLayout(owner)
					.createItems(PortfolioBreakdownChart.getProvider(owner), availableHeight));
			// An empty item list stops painting but leaves the layout set, so later paints keep
			// returning at the next check until the cache is cleared.
			if (StringUtils.isEmpty((Collection) PortfolioBreakdownChart.getSelectedItems(owner))) {
				return;
			}
			BreakdownChartPainter.prepareItems(PortfolioBreakdownChart.getSelectedItems(owner));
			// Adjustment runs only when the layout asks for it, and only after the items are
			// prepared.
			if (PortfolioBreakdownChart.getBreakdownLayout(owner).needsAdjustment()) {
				BreakdownChartPainter.adjustItems(PortfolioBreakdownChart.getSelectedItems(owner));
			}
		}

		if (StringUtils.isEmpty((Collection) PortfolioBreakdownChart.getSelectedItems(owner))) {
			return;
		}

		if (PortfolioBreakdownChart.getRows(owner) == null) {
			PortfolioBreakdownChart.setRows(owner,
					BreakdownChartPainter.layoutRows(c.getBounds(), PortfolioBreakdownChart.getSelectedItems(owner)));
		}

		if (PortfolioBreakdownChart.getItems(owner) == null) {
			// Labels receive both the items in layout order and a sorted copy of them.
			PortfolioBreakdownChart.setItems(owner, BreakdownChartPainter.layoutLabels((Graphics2D)g, c.getBounds(),
								PortfolioBreakdownChart.getSelectedItems(owner),
								PortfolioBreakdownChart.sortItems(PortfolioBreakdownChart.getSelectedItems(owner)), chart));
		}

		BreakdownChartPainter.paint((Graphics2D)g, PortfolioBreakdownChart.getRows(owner),
				PortfolioBreakdownChart.getItems(owner), owner.getWidth(), chart);
	}


}

/*
 * Swing panel that draws a breakdown for a PortfolioPositions source and tracks mouse hover and
 * clicks over its rows. Its fields cache the layout, the selected items, the row geometry and the
 * labels. The package's UI class fills them lazily while painting, and clearCache empties them.
 * The static package methods give that UI and the mouse handlers access to these fields. Hover and
 * click handling do anything only after a paint has built the rows.
 */
package feature.performance.detailswindow;

import feature.font.FontType;
import feature.ui.breakdownchart.BreakdownChartFonts;
import feature.ui.breakdownchart.BreakdownChartPanel;
import feature.ui.breakdownchart.BreakdownLabel;
import feature.performance.detailswindow.BreakdownRow;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PortfolioBreakdownChart extends BreakdownChartPanel implements BreakdownChartFonts  {
	/**
	 * Starts as the empty source rather than null.
	 */
	private PortfolioPositions provider = PortfolioPositions.EMPTY;

	private List<BreakdownRow> rows;
	private List<BreakdownLabel> items;
	private BreakdownSource layout;
	/**
	 * Items built by the layout for the current height; null makes the UI rebuild them on the next
	 * paint.
	 */
	private List<? extends BreakdownItem> selectedItems;

	private BreakdownListener listener;

	@Override
    protected FontType getFontType() {
    	return FontType.MOSAIC;
    }

	public PortfolioBreakdownChart(PortfolioPositions provider_) {
		super();

		setOpaque(false);
		setUI(new PortfolioBreakdownChartUI(this, this));
		setProvider(provider_);

		addMouseMotionListener(new MouseMotionHandler(this));
		addMouseListener(new MouseClickHandler(this));
	}

	public void setProvider(PortfolioPositions provider_) {
		// Only a different instance triggers re-listening and a cache reset; passing the current
		// provider does nothing.
		if (provider != provider_) {
			if (provider != null) {
				provider.removeListener(listener);
			}
			provider = provider_;
			// A new listener object is made for each provider and kept, so the next switch can
			// detach it.
			provider.addListener(listener = new ProviderListener(this));
			clearCache();
		}
	}

	@Override
	public void clearCache() {
		// Nulling all four makes the next paint rebuild the layout, items, rows and labels from
		// the provider.
		rows = null;
		items = null;
		layout = null;
		selectedItems = null;
	}

	@Override
	public Font getLabelFont() {
		return getFontType().smallerFont();
	}

	@Override
	public Font getHeaderFont() {
		return getFontType().adjustFont(-3);
	}

	/**
	 * 按比较器对项目排序
	 */
	private static List<? extends BreakdownItem> sortIndices(List<? extends BreakdownItem> rowItems) {
		// Sorts the positions 0 to n-1 with ItemComparator over the items, then gathers the items
		// in that order and leaves the input list untouched. For items a, b, c whose indices sort
		// to 2, 0, 1, the result is c, a, b.
		List<Integer> indices = new ArrayList<>();
		List<BreakdownItem> result = new ArrayList<>();

		for (int pos = 0, size = rowItems.size(); pos < size; pos++) {
			indices.add(pos);
		}

		Collections.sort(indices, new ItemComparator(rowItems));

		for (int pos = 0, size = rowItems.size(); pos < size; pos++) {
			result.add(rowItems.get(indices.get(pos)));
		}

		return result;
	}
	
	
	private void updateHover(MouseEvent me_) {
		if (rows == null) {
			return;
		}

		// All highlights are cleared first, so at most the single row found below stays
		// highlighted.
		for (BreakdownRow row : rows) {
			row.setHighlighted(false);
		}

		// rowAt matches the point against the cached rows and labels; null means the pointer is
		// over no row, and the cleared state is still repainted.
		BreakdownRow hoverRow = rowAt(me_.getPoint(), rows, items);
		if (hoverRow == null) {
			repaintChart();
			return;
		}

		hoverRow.setHighlighted(true);
		repaintChart();
	}
	
	private void updateSelection(Point mousePoint, MouseEvent me_) {
		if (rows == null) {
			return;
		}

		for (BreakdownRow row : rows) {
			row.setHighlighted(false);
		}

		BreakdownRow hoverRow = rowAt(mousePoint, rows, items);
		if (hoverRow == null) {
			repaintChart();
			return;
		}

		// Unlike hover, a click then shows a details tip for the highlighted row before
		// repainting.
		hoverRow.setHighlighted(true);

		//详情了
		showDetailsTip(hoverRow, me_);

		repaintChart();
	}
	
	
	private void clearSelection() {
		if (rows == null) {
			return;
		}

		for (BreakdownRow row : rows) {
			row.setHighlighted(false);
		}

		repaintChart();
	}

	// 供同包的辅助类访问
	static void selectAt(PortfolioBreakdownChart chart, Point point, MouseEvent event) {
		// These static entry points let the mouse handlers and the UI class use private state
		// without making it public.
		chart.updateSelection(point, event);
	}

	static void hoverAt(PortfolioBreakdownChart chart, MouseEvent event) {
		chart.updateHover(event);
	}

	static void clearSelectionOf(PortfolioBreakdownChart chart) {
		chart.clearSelection();
	}

	static BreakdownSource getBreakdownLayout(PortfolioBreakdownChart chart) {
		return chart.layout;
	}

	static BreakdownSource setBreakdownLayout(PortfolioBreakdownChart chart, BreakdownSource layout) {
		chart.layout = layout;
		return layout;
	}

	static PortfolioPositions getProvider(PortfolioBreakdownChart chart) {
		return chart.provider;
	}

	@SuppressWarnings("unchecked")
	static List setSelectedItems(PortfolioBreakdownChart chart, List selectedItems) {
		chart.selectedItems = selectedItems;
		return selectedItems;
	}

	static List getSelectedItems(PortfolioBreakdownChart chart) {
		return chart.selectedItems;
	}

	static List getRows(PortfolioBreakdownChart chart) {
		return chart.rows;
	}

	@SuppressWarnings("unchecked")
	static List setRows(PortfolioBreakdownChart chart, List rows) {
		chart.rows = rows;
		return rows;
	}

	static List getItems(PortfolioBreakdownChart chart) {
		return chart.items;
	}

	@SuppressWarnings("unchecked")
	static List setItems(PortfolioBreakdownChart chart, List items) {
		chart.items = items;
		return items;
	}

	@SuppressWarnings("unchecked")
	static List sortItems(List rowItems) {
		return sortIndices(rowItems);
	}
	
}

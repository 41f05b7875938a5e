/*
 * Renders the breakdown chart inside a table cell. One PortfolioBreakdownChart is reused per
 * renderer and pointed at the chart source held by the table's ShortfallTableModel. Each call
 * wraps that chart in a fresh transparent panel.
 */
package feature.performance.detailswindow;

import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 图表单元格渲染器
 */
public class PortfolioBreakdownCellRenderer extends DefaultTableCellRenderer {
	private static final int CHART_HEIGHT = 85;
	private static final int CHART_WIDTH = 165;

	private PortfolioBreakdownChart chart;

	private PortfolioBreakdownChart getOrCreateChart(ShortfallTableModel tableModel_) {
		if (chart == null) {
			// The first call only creates the chart. Later calls scale the preferred size from 165
			// by 85 by the mosaic font, with an extra 1.4 factor on the height, and swap in the
			// model's current source.
			chart = new PortfolioBreakdownChart(tableModel_.getChart());
			chart.putClientProperty("doHandleTableMouseEvent", true);
		} else {
			int h = FontRegistry.scale(CHART_HEIGHT, FontType.MOSAIC.font(), 1.4f);
			chart.setPreferredSize(new Dimension(FontRegistry.scale(CHART_WIDTH, FontType.MOSAIC.font()), h));
			chart.setProvider(tableModel_.getChart());
		}

		return chart;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table_, Object value_, boolean isSelected_,
			boolean hasFocus_, int row_, int column_) {
		// The table's model must be a ShortfallTableModel, or this cast throws.
		ShortfallTableModel tableModel = (ShortfallTableModel)table_.getModel();

		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);

		PortfolioBreakdownChart component_ = getOrCreateChart(tableModel);
		panel.add(component_, BorderLayout.CENTER);

		return panel;
	}
	
}

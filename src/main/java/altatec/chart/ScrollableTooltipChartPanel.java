/*
 * setFont pushes one font change, in order, to the host view's axis, to every strike chart in its
 * dataset and to the popup menu, then to the panel itself, and finally asks the host to refresh.
 * generateToolTip works on the content provider the host shares. It swaps that provider's mode
 * only for the one call and always restores it. Both methods reach the host only through static
 * OptModChartView accessors.
 */
package altatec.chart;

import com.ib.chart.plot.scroll.ScrollableChartPanel;

import feature.configure.panels.generic.PanelFonts;

import ia.altatec.ToolTipMode;

import java.awt.Font;

import javax.swing.JPopupMenu;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

import trader.common.ComponentUtils;

/**
 * Chart panel of the host view; propagates fonts and generates tooltips with the view's tooltip mode.
 */
class ScrollableTooltipChartPanel extends ScrollableChartPanel {

	final OptModChartView host;

	ScrollableTooltipChartPanel(OptModChartView host, JFreeChart chart,
			boolean properties, boolean save, boolean print, boolean zoom, boolean tooltips) {
		super( chart, properties, save, print, zoom, tooltips);
		this.host = host;
	}

	private static void applyFonts(Font labelFont, Font tickLabelFont, StrikeChart view) {
		view.setFonts(labelFont, tickLabelFont);
	}

	@Override
	public void setFont(Font font) {
		// host is still null for any setFont call made before the constructor assigns it; in that
		// case only the superclass font is set.
		if (this.host == null) {
			super.setFont( font);
			return;
		}
		// Tick labels get ComponentUtils.resizeFont of the given font with -2, and that font goes
		// to both the axis and each chart.
		final Font tickLabelFont = ComponentUtils.resizeFont(font, -2);

		OptModChartView.getAxis(this.host ).setLabelFont( font);
		OptModChartView.getAxis(this.host ).setTickLabelFont( tickLabelFont);

		// The dataset may not exist yet; the charts are updated only when it does.
		if ( OptModChartView.getDataSet(this.host ) != null)
			OptModChartView.getDataSet(this.host ).forEachChart(
					view -> applyFonts(font, tickLabelFont, view) );

		JPopupMenu popup = getPopupMenu();
		if (popup != null) {
			PanelFonts.applyFont(font, popup);
		}

		// The panel's own font is set after the axis, charts and popup, and the host refreshes
		// after that.
		super.setFont( font);
		OptModChartView.refreshFontsOf( this.host );
	}

	@Override
	protected String generateToolTip(XYToolTipGenerator gen, XYDataset ds, int seriesIdx, int itemIdx)
	{
		// temporarily apply the view's tooltip mode
		ToolTipMode saved = OptModChartView.getContentProvider( this.host ).getToolTipMode();
		// The finally block restores the saved mode even if generateToolTip throws, so the shared
		// provider keeps its own mode outside this call.
		try {
			OptModChartView.getContentProvider( this.host ).setToolTipMode(
					OptModChartView.getContentOf( this.host ).getToolTipMode() );

			return OptModChartView.getContentProvider( this.host ).generateToolTip(ds, seriesIdx, itemIdx);
		} finally {
			OptModChartView.getContentProvider( this.host ).setToolTipMode( saved);
		}
	}
}

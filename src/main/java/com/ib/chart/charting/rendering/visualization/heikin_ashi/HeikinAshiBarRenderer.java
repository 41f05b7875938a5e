/*
 * Draws Heikin-Ashi bars as candles, with a hollow mode that changes three things. In hollow mode
 * bodies are unfilled, the first items up to the bar type's prequery length are not drawn, and
 * signal-change support is taken from the HEIKIN_ASHI bar type instead of HOLLOW. Without hollow
 * mode, drawing and filling fall through to CandleRenderer.
 */
package com.ib.chart.charting.rendering.visualization.heikin_ashi;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.rendering.CandleRenderer;
import com.ib.chart.charting.rendering.ChartContext;
import com.ib.chart.charting.rendering.RenderSettings;

import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.settings.HowToShowConstants$BarType;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;

public class HeikinAshiBarRenderer extends CandleRenderer {

	private final boolean hollow;

	public HeikinAshiBarRenderer(ChartContext ctx, boolean hollow, RenderSettings renderSettings, ChartDataModel dataModel) {
		super(ctx, renderSettings, dataModel);
		this.hollow = hollow;
	}

	@Override
	protected boolean isFilled() {
		boolean result;
		// Hollow always forces unfilled bodies; otherwise the parent decides.
		result = this.hollow ? false : super.isFilled();
		return result;
	}

	@Override
	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset,
			int series, int item, CrosshairState crosshairState, int pass) {

		boolean prequerySkip = false;
		if (!prequerySkip) {
			// prequerySkip is always false before this line, so this test alone decides. With
			// hollow and a prequery length of 3, items 0, 1 and 2 are skipped.
			prequerySkip = this.hollow && (item < HowToShowConstants$BarType.HEIKIN_ASHI.prequeryLength());
		}

		if (prequerySkip) {
			return;
		}

		super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
	}

	@Override
	protected boolean isItemVisible(BaseSeries serie, int index) {
		// The item counts as visible only if the bar exists, is not empty and closes at or below
		// its open; a rising bar (close > open) fails this check.
		ChartData data = getBar(index, serie);
		boolean itemVisible = true;
		if (itemVisible) {
			itemVisible = (data != null);
		}
		if (itemVisible) {
			itemVisible = !data.isEmpty();
		}
		if (itemVisible) {
			double close = data.getClose();
			double open = data.getOpen();
			itemVisible = (close <= open);
		}
		return itemVisible;
	}

	@Override
	protected boolean supportsSignalChange() {
		// Hollow uses HEIKIN_ASHI's setting and the filled mode uses HOLLOW's, as written.
		boolean allowSignalsOnBars = this.hollow ? HowToShowConstants$BarType.HEIKIN_ASHI.supportsBarSignalChange() : HowToShowConstants$BarType.HOLLOW.supportsBarSignalChange();
		return allowSignalsOnBars;
	}
}

/*
 * Paints the chart layer. When the data model has data, it paints the base layer and then the
 * overlay with the render state's overlay flag raised, so entities created by the overlay go to
 * the entity overflow list.
 */
package com.ib.chart.charting.gui;

import java.awt.Graphics2D;

import jutils.StringUtils;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

import com.ib.chart.charting.Chart;

public class ChartLayerUI extends AbstractLayerUI<ChartLayerView>
{
	private final ChartLayerView	view;

	public ChartLayerUI(ChartLayerView view)
	{
		this.view = view;
	}

	public void markDirty()
	{
		setDirty(true);
	}

	@Override protected void paintLayer(Graphics2D g, JXLayer<? extends ChartLayerView> l)
	{
		Chart chart = view.getChart();
		if (!chart.getDataModel().hasData())
			return;
		try
		{
			super.paintLayer(g, l);
			view.getChart().getRenderState().setOverlayPainting(true);
			view.paintOverlay(g);
			chart = view.getChart();
		}
		catch (Exception ex)
		{
			StringUtils.err(view.getChart() + ": " + ex.getMessage(), ex);
		}
		finally
		{
			// Lowers the flag even when painting throws. Otherwise entities from later base
			// painting would keep going to the overflow.
			chart.getRenderState().setOverlayPainting(false);
		}
	}
}

package com.ib.chart.charting.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import org.jfree.ui.RectangleEdge;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.tooltip.IToolTipAcceptor;

/**
 * The view a chart is painted in, under the chart's layer UI. Besides the chart itself it paints an
 * overlay: the crosshair line at the chart's highlighted time. An info panel pinned by the user
 * keeps its selection when the chart refreshes.
 */
@SuppressWarnings("serial")
public class ChartLayerView extends JPanel implements IToolTipAcceptor
{
	private final Chart chart;
	private Color crosshairColor = Color.GRAY;
	private double scale = 1.0;
	private boolean pinned;
	private TooltipDataType shownData;

	public ChartLayerView(Chart chart)
	{
		super(new BorderLayout());
		this.chart = chart;
	}

	public Chart getChart()
	{
		return chart;
	}

	/** Whether the info panel is pinned, so a refresh keeps the selected bar. */
	public boolean isPinned()
	{
		return pinned;
	}

	public void setPinned(boolean pinned)
	{
		this.pinned = pinned;
	}

	/** The kind of data the view shows now, or null before the first update. */
	public TooltipDataType getShownData()
	{
		return shownData;
	}

	@Override
	public void update(TooltipDataType type)
	{
		shownData = type;
		repaint();
	}

	/** Factor from chart coordinates to screen pixels. */
	public void setScale(double scale)
	{
		this.scale = scale;
		repaint();
	}

	public void setCrosshairColor(Color crosshairColor)
	{
		this.crosshairColor = crosshairColor;
	}

	/** The given area in screen pixels. */
	public Rectangle2D scale(Rectangle2D area)
	{
		return new Rectangle2D.Double(area.getX() * scale, area.getY() * scale, area.getWidth() * scale,
				area.getHeight() * scale);
	}

	/** Paints the crosshair at the chart's highlighted time, if any. */
	public void paintOverlay(Graphics2D g)
	{
		double x = chart.getHighlightedX();
		if (Double.isNaN(x) || !chart.getTimeAxis().getRange().contains(x))
			return;
		Rectangle2D area = scale(new Rectangle2D.Double(0, 0, getWidth() / scale, getHeight() / scale));
		double px = chart.getTimeAxis().valueToJava2D(x, area, RectangleEdge.BOTTOM);
		Stroke oldStroke = g.getStroke();
		Color oldColor = g.getColor();
		g.setStroke(Chart.CROSSHAIR_STROKE);
		g.setColor(crosshairColor);
		g.draw(new Line2D.Double(px, area.getMinY(), px, area.getMaxY()));
		g.setStroke(oldStroke);
		g.setColor(oldColor);
	}
}

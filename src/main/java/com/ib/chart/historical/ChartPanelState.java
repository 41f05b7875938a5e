package com.ib.chart.historical;

import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.plot.XYPlot;

import cybezo.historical.chart.HistoricalChartEvent;
import cybezo.historical.chart.HistoricalChartModel;

import jutils.StringUtils;

/**
 * The chart panel of a historical chart with the areas it was last drawn in. It follows the
 * plot's changes and, when the chart or data area moved, runs its update action on the event
 * thread; without one set, the chart panel is repainted.
 */
public class ChartPanelState {

	private final ChartPanel chartPanel;
	private final XYPlot plot;
	private final Refresher refresher = new Refresher(this);
	private Rectangle2D chartArea;
	private Rectangle2D dataArea;
	private volatile Runnable updateAction;
	private volatile HistoricalChartModel model;
	/** Flags read by the historical chart's axes and ticks; null selects their default branches. */
	private static StringUtils[] stringUtils;

	/** Refreshes the chart of an entry on the event thread, one refresh at a time. */
	static final class Refresher {
		private final ChartPanelState entry;
		private boolean pending;

		Refresher(ChartPanelState entry) {
			this.entry = entry;
		}

		/** Schedules the update of the chart unless one is already waiting. */
		void refresh() {
			synchronized (this) {
				if (pending) {
					return;
				}
				pending = true;
			}
			SwingUtilities.invokeLater(() -> {
				synchronized (Refresher.this) {
					pending = false;
				}
				Runnable action = entry.updateAction;
				if (action != null) {
					action.run();
				} else {
					entry.chartPanel.repaint();
				}
			});
		}
	}

	public ChartPanelState(ChartPanel chartPanel, XYPlot plot) {
		this.chartPanel = chartPanel;
		this.plot = plot;
		plot.addChangeListener(new PlotAreaChangeListener(this));
	}

	/** The action that brings the chart up to date after its areas changed, such as a ChartUpdateTask. */
	public void setUpdateAction(Runnable updateAction) {
		this.updateAction = updateAction;
	}

	static StringUtils[] getStringUtils() {
		return stringUtils;
	}

	static void setState(StringUtils[] flags) {
		stringUtils = flags;
	}

	static ChartPanel getChartPanel(ChartPanelState entry) {
		return entry.chartPanel;
	}

	static XYPlot getPlot(ChartPanelState entry) {
		return entry.plot;
	}

	/** The chart area of the last drawing, or null before the first. */
	static Rectangle2D getChartArea(ChartPanelState entry) {
		return entry.chartArea;
	}

	static void setChartArea(ChartPanelState entry, Rectangle2D area) {
		entry.chartArea = area == null ? null : (Rectangle2D) area.clone();
	}

	/** The data area of the last drawing, or null before the first. */
	static Rectangle2D getDataArea(ChartPanelState entry) {
		return entry.dataArea;
	}

	static void setDataArea(ChartPanelState entry, Rectangle2D area) {
		entry.dataArea = area == null ? null : (Rectangle2D) area.clone();
	}

	/** The data the chart shows, or null before it is set. */
	static HistoricalChartModel getModel(ChartPanelState entry) {
		return entry.model;
	}

	static void setModel(ChartPanelState entry, HistoricalChartModel model) {
		entry.model = model;
	}

	/** What the chart panel recorded of its last drawing, or null before the first. */
	static ChartRenderingInfo getChartState(ChartPanelState entry) {
		return entry.chartPanel.getChartRenderingInfo();
	}

	static Refresher getRefresher(ChartPanelState entry) {
		return entry.refresher;
	}

	/** The data of the chart changed: the chart is brought up to date on the event thread. */
	static void handleChartEvent(ChartPanelState entry, HistoricalChartEvent event) {
		if (event != null && event.isDataEvent()) {
			entry.refresher.refresh();
		}
	}
}

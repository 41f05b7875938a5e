package com.ib.chart.charting.rendering;

import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import com.ib.chart.charting.Chart;

/**
 * A note on a chart whose label is an html table: hovering shows it as the tooltip, clicking shows
 * it in a message box over the chart.
 */
class HtmlItem extends ChartItem {

	HtmlItem(ChartItemLayer layer, Object key, Chart chart, Image image, String html, int x, int y, int width, int height) {
		super(layer, key, chart, image, html, x, y, width, height);
	}

	@Override
	public void refresh() {
		JOptionPane.showMessageDialog(chart.getChartPanel(), new JLabel(getLabel()), null, JOptionPane.PLAIN_MESSAGE);
	}
}

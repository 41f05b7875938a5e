/*
 * Keeps the clickable marker items drawn on a chart, keyed by an owner object, so that repeated
 * layout passes reuse an item instead of creating a new one. addIconItem and addHtmlItem look the
 * key up in the shared marker set. They create an item the first time a key is seen, and otherwise
 * move it (an HTML item also gets a new label). Each then registers the item with the quote holder
 * and the set and returns the next x position. findItem answers hit tests from that same set.
 */
package com.ib.chart.charting.rendering;

import java.awt.Image;
import java.text.DateFormat;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import trader.common.Icons;
import trader.action.WindowAction;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.plot.ChartMarkerSet;
import com.ib.chart.charting.plot.PlotItem;
import com.ib.chart.charting.quote.QuoteHolder;

public class ChartItemLayer extends ChartRenderer {

	protected final Chart chart;
	protected final ChartMarkerSet<ChartItem> items = new ChartMarkerSet<ChartItem>();

	public ChartItemLayer(Chart chart) {
		this(chart, jutils.NumberFormats.getDefault(), chart.getFormats().getDateFormat());
	}

	private ChartItemLayer(Chart chart, NumberFormat formatter, DateFormat timestampFormatter) {
		super(formatter, timestampFormatter);
		this.chart = chart;
	}

	protected final static int ICON_WIDTH = 8;
	protected final static int ICON_HEIGHT = 8;
	protected final static int LINE_GAP = 3;

	protected int addIconItem(Object owner, QuoteHolder holder, int x, int y, String label, WindowAction helpAction) {
		ChartItem icon = this.items.findByKey(owner);
		if (icon == null) {
			// toImage casts the marker icons, so both must be ImageIcon instances.
			icon = new IconItem(this, owner, chart, toImage(Icons.ITEM_MARKER.getIcon()), label, x, y, ICON_WIDTH, ICON_HEIGHT, helpAction);
			icon.setOverlayImage(toImage(Icons.ITEM_MARKER.getOverlayIcon()));
		} else {
			icon.setLocation(x, y);
		}
		holder.addItem(icon);
		this.items.add(icon);
		// Advances x by one icon plus the gap so consecutive calls line items up left to right: x
		// = 10 returns 10 + 8 + 3 = 21.
		return x += ICON_WIDTH + LINE_GAP;
	}

	private Image toImage(Icon ico) {
		return ((ImageIcon)ico).getImage();
	}

	protected int addHtmlItem(Object key, QuoteHolder holder, int x, int y, StringBuilder html, Image image) {
		ChartItem htmlItem = this.items.findByKey(key);
		// The caller's builder holds only table rows; the wrapper is rebuilt on each call, so a
		// reused item always gets the current content.
		String itemHtml = "<html><table>" + html.toString() + "</table></html>";
		if (htmlItem == null) {
			htmlItem = new HtmlItem(this, key, chart, image, itemHtml, x, y, ICON_WIDTH, ICON_HEIGHT);
		} else {
			htmlItem.setLocation(x, y);
			htmlItem.setLabel(itemHtml);
		}
		holder.addItem(htmlItem);
		this.items.add(htmlItem);
		return x += ICON_WIDTH + LINE_GAP;
	}

	public PlotItem findItem(int scrX, int scrY) {
		return this.items.findAt(scrX, scrY);
	}
}

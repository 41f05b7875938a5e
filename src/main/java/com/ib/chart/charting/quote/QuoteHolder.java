package com.ib.chart.charting.quote;

import java.util.ArrayList;
import java.util.List;

import com.ib.chart.charting.rendering.ChartItem;

/**
 * Collects the chart items shown for one quote, in the order they were placed; placing an item
 * again keeps a single entry for it.
 */
public class QuoteHolder {

	private final List<ChartItem> items = new ArrayList<ChartItem>();

	/** Adds the item unless it is already held. */
	public void addItem(ChartItem item) {
		if (!items.contains(item))
			items.add(item);
	}

	/** @return the held items, in placing order */
	public List<ChartItem> getItems() {
		return new ArrayList<ChartItem>(items);
	}

	/** @return the held item at the point, or null */
	public ChartItem findAt(int x, int y) {
		for (ChartItem item : items) {
			if (item.containsPoint(x, y))
				return item;
		}
		return null;
	}

	public void clear() {
		items.clear();
	}
}

package com.ib.nia.omed.model;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.ExpiryMap;
import com.ib.jolt.ref.time.Pair2;

import java.math.BigDecimal;
import java.util.List;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Editable term structure of one item: its values by expiry, drawn as one chart series keyed by
 * the model's key (x is the expiry in epoch milliseconds). Points are added and selected while the
 * model is active; a locked model keeps its last point.
 *
 * @param <F> the item the values belong to
 * @param <V> the value type at each expiry
 */
public abstract class ItemModel<F, V> {

	private final Comparable<?> key;
	private final F item;
	private final ExpiryMap<V> entries = new ExpiryMap<>();
	private final XYSeriesCollection series = new XYSeriesCollection();
	private boolean active = false;
	private boolean locked = false;
	private Pair2<Expiry, V> selected = null;

	protected ItemModel(Comparable<?> key, F item) {
		this.key = key;
		this.item = item;
		rebuildSeries();
	}

	/** The value of the chart number (for example a dragged or clicked point's y). */
	public abstract V toValue(BigDecimal number);

	/** The chart number of a value, null when the value has none. */
	public abstract Number toNumber(V value);

	public F getItem() {
		return item;
	}

	/** The key of the model's series in the chart. */
	public Comparable<?> getKey() {
		return key;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** The chart data: one series of the entries in expiry order. */
	public XYDataset getSeries() {
		return series;
	}

	/** The entry at the index in expiry order, null outside the entries. */
	public Pair2<Expiry, V> getEntryAt(int index) {
		List<Pair2<Expiry, V>> list = entries.entries();
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public int getEntryCount() {
		return entries.size();
	}

	/** Makes the entry the selected one. */
	public void select(Pair2<Expiry, V> entry) {
		selected = entry;
	}

	public Pair2<Expiry, V> getSelected() {
		return selected;
	}

	/** Puts the entry's value at its expiry, replacing a value there, and redraws the series. */
	public void add(Pair2<Expiry, V> entry) {
		entries.put(entry);
		rebuildSeries();
	}

	private void rebuildSeries() {
		XYSeries s = new XYSeries(key == null ? "" : key, true, false);
		for (Pair2<Expiry, V> e : entries.entries()) {
			Number n = toNumber(e.getValue());
			if (n != null) {
				s.addOrUpdate(e.getExpiry().cal().getTimeInMillis(), n.doubleValue());
			}
		}
		series.removeAllSeries();
		series.addSeries(s);
	}
}

package com.ib.chart.timesales.columns;

import cybezo.settings.ArColumnFilter;
import cybezo.settings.ColumnDescription;

import java.util.Locale;
import java.util.TimeZone;

import jclient.Contract2;

/**
 * The context the columns of a time and sales tape are built with: the tape's contract and time
 * zone, and its saved column filters, which are applied while the adapter is enabled (a value is
 * shown when it contains its column's filter text, ignoring case).
 */
public class ColumnFilterAdapter implements ColumnContext {

	private final ArColumnFilter filters;
	private volatile boolean enabled;
	private volatile Contract2 contract;
	private volatile TimeZone timeZone = TimeZone.getDefault();

	public ColumnFilterAdapter(ArColumnFilter filters, boolean enabled) {
		this.filters = filters == null ? ArColumnFilter.defaultFilter() : filters;
		this.enabled = enabled;
	}

	@Override
	public Contract2 getContract() {
		return contract;
	}

	public void setContract(Contract2 contract) {
		this.contract = contract;
	}

	@Override
	public TimeZone getTimeZone() {
		return timeZone;
	}

	/** Sets the zone times are shown in; null keeps the machine's zone. */
	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
	}

	public ArColumnFilter getFilters() {
		return filters;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** The filter applied to the column; null while disabled or when the column has none. */
	public String filterFor(ColumnDescription column) {
		return enabled && column != null ? filters.getFilter(column.getId()) : null;
	}

	/** Whether the column shows the value: always without a filter, else when the value contains it. */
	public boolean accepts(ColumnDescription column, Object value) {
		String filter = filterFor(column);
		if (filter == null) {
			return true;
		}
		return value != null && String.valueOf(value).toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT));
	}
}

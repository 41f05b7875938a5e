/*
 * Base series for the curve datasets. It keeps a selected-series index, which is -1 when nothing
 * is selected, and reports x values according to the current domain mode. In category mode x is
 * the item index, so points are evenly spaced. In any other mode x is the stored time value.
 */
package ia.irview.view;

import com.ib.chart.data.SelectableXYDataset;

import ia.dvdview.view.SeriesDataset;
import ia.termstruct.TermStructureDomainMode;

import java.util.function.Supplier;

import jutils.StringUtils;

abstract class InterestSeries extends SeriesDataset implements SelectableXYDataset {
	private final static int DEFAULT_SELECTED_SERIES = -1;
	private int selectedSeries = DEFAULT_SELECTED_SERIES;
	private Supplier<TermStructureDomainMode> domainMode;
	
	public InterestSeries(String seriesKey, Supplier<TermStructureDomainMode> domainMode) {
		super(seriesKey);
		this.domainMode = domainMode;
	}

	@Override
	public int getSelectedSeries() {
		return this.selectedSeries;
	}

	@Override
	public void setSelectedSeries(int series) {
		this.selectedSeries = series;
	}

	@Override
	public void clearSelectedSeries() {
		setSelectedSeries(DEFAULT_SELECTED_SERIES);
	}

	@Override
	public Number getX(final int series, final int item) {
		final StringUtils[] guard = ForwardRateView.getGuard();
		// The supplier is read on every call, so a change of domain mode affects the next x lookup
		// without reloading the data.
		final Object result = this.domainMode.get();
		if (guard == null) {
			if (result == TermStructureDomainMode.CATEGORY)
				return Integer.valueOf(item);
			return this.xValues.get(item);
		}
		return (Number) result;
	}
}

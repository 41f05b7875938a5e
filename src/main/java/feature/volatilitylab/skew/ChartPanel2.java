package feature.volatilitylab.skew;

import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.ui.ExchangeSelectionView;

import java.util.List;

/**
 * The date legend of a skew chart: the dates its content compares, all of them drawn.
 */
final class ChartPanel2 extends ExchangeSelectionView {
	private final OptionSkewPresenter presenter;

	ChartPanel2(OptionSkewPresenter presenter, List<CustomDate> dates) {
		super(String.valueOf(presenter.getMode()), dates, dates);
		this.presenter = presenter;
	}

	OptionSkewPresenter getPresenter() {
		return presenter;
	}
}

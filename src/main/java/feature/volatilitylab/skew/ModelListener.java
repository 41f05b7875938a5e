package feature.volatilitylab.skew;

import jutils.Listener;

/**
 * Passes the changes of a skew model on to the presenter that shows it, which then brings its
 * volatility type selection in line with the model.
 */
class ModelListener implements Listener<SkewModel> {
	private final OptionSkewPresenter presenter;

	ModelListener(OptionSkewPresenter presenter) {
		this.presenter = presenter;
	}

	/** The presenter told about the model's changes. */
	OptionSkewPresenter getPresenter() {
		return presenter;
	}

	@Override
	public void onModelChanged(SkewModel model) {
		presenter.onModelChanged();
	}
}

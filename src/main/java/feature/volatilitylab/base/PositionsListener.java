/*
 * Receives a list of positions and schedules a refresh of the presenter's tab. When
 * CustomDate.getCustomStrings() is non-null, lists for an account other than the presenter's
 * current one (reference comparison) are ignored, and no refresh is scheduled if the content's
 * updateQuotes returns false.
 */
package feature.volatilitylab.base;

import java.util.List;

import jalrotor.models.Callback;

import jclient.Contract2;

class PositionsListener implements Callback<List<Contract2>> {
	final ChartPresenter model;
	final Contract2 account;

	PositionsListener(ChartPresenter model, Contract2 account) {
		this.model = model;
		this.account = account;
	}

	@Override
	public void execute(List<Contract2> positions) {
		String[] customStrings = CustomDate.getCustomStrings();
		PositionsListener positionsListener = this;
		if (customStrings != null) {
			if (positionsListener.account != ChartPresenter.accountOf(model)) {
				return;
			}
			positionsListener = this;
		}
		ChartPresenter chartPresenter = positionsListener.model;
		if (customStrings != null) {
			if (!chartPresenter.getContent().updateQuotes(positions)) {
				return;
			}
			chartPresenter = this.model;
		}
		chartPresenter.getTab().scheduleRefresh();

	}
}

package ralrerix;

import com.ib.chart.pricescan.Scenario;

/**
 * Run after the scenario list changed: deselects the scenarios the window no longer supports and
 * redraws the list.
 */
class ExpiryFilter implements Runnable {
	final ScenarioListModel model;

	ExpiryFilter(ScenarioListModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		for (Scenario scenario : model.getSelectedItems()) {
			if (!model.isEnabled(scenario)) {
				model.setSelected(scenario, false);
			}
		}
		model.fireContentsChanged();
	}
}

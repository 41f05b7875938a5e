/*
 * Handles price scan results per scenario for the controller. It resolves the option right from
 * the instrument id and ignores NONE. A price set is stored and reported through priceSetAdded.
 * Otherwise an error is turned into a message key, stored for the scenario, and followed by a DATA
 * event.
 */
package ralrerix;

import com.ib.chart.pricescan.Scenario;

import jalrotor.models.Callback;

import jfix.OptionRight;

class ScenarioPriceListener implements Callback<BotAction> {
	final RalreRixController controller;

	private ScenarioPriceListener(RalreRixController controller) {
		this.controller = controller;
	}

	@Override
	public void execute(BotAction action) {
		OptionRight right = RalreRixController.rightResolver(controller).rightFor(action.getKey().getInstrument().getId());
		if (right == OptionRight.NONE) return;

		RalreRixData data = RalreRixController.dataFor(controller, right);

		Scenario scenario = action.getKey().getScenario();
		// A price set wins over any error, and this path returns without firing DATA itself.
		if (action.getPriceSet() != null) {
			data.getPriceSets().put(scenario, action.getPriceSet());
			RalreRixController.priceSetAdded(controller);
			return;
		}

		String priceMsg = action.getError();
		// With neither a price set nor an error, nothing is stored or fired.
		if (priceMsg == null) return;

		String message = "Missing_price_scan";
		String contractMsg = action.getError();
		// For example, an error starting "No contract info" is stored as
		// Missing_contract_information; any other error becomes Missing_price_scan.
		if (contractMsg.startsWith("No contract info")) message = "Missing_contract_information";

		data.getErrors().put(scenario, message);

		RalreRixController.fireEvent(controller, RalreRixEvent.Type.DATA);
	}
}

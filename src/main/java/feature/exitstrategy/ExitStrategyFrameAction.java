package feature.exitstrategy;

import trader.common.tag.Tags;

/** The Exit Strategy window's own action, shown as "show exit strategy": opens it for the selected contract. */
class ExitStrategyFrameAction extends ExitStrategyWindowAction {

	ExitStrategyFrameAction() {
		setMenuText(Tags.SHOW_EXIT_STRATEGY.getText());
	}
}

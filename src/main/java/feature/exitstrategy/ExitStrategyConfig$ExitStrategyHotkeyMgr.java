package feature.exitstrategy;

import pelbetec.HotkeyMgr;

import trader.common.tag.Tags;

/** Hotkey manager of the Exit Strategy window; its bindings are saved under the window's tag. */
public class ExitStrategyConfig$ExitStrategyHotkeyMgr extends HotkeyMgr {

	public ExitStrategyConfig$ExitStrategyHotkeyMgr() {
		super(Tags.EXIT_STRATEGY.getKey());
	}
}

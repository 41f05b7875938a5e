/*
 * Hotkey set for the rebalance window: one fixed key opens the positions view, and the journal
 * toolbar's popup key shows the hotkey popup; clearDefaults is empty, so it clears nothing.
 */
package trader.rebalance.data;

import pelbetec.Hotkey;
import pelbetec.HotkeyMgr;
import pelbetec.JournalToolBar;
import pelbetec.ShowHotkeyPopup;
import pelbetec.ShowPositionsAction;

import trader.configuration.data.ConfigType;

public class RebalanceHotkeyMgr extends HotkeyMgr {

	public RebalanceHotkeyMgr() {
		super(ConfigType.REBALANCE);
	}

	@Override
	public void clearDefaults() {
		
	}

	@Override
	public void registerHotkeys() {
		addHotkey(new Hotkey(1, 0, false, 14, new ShowPositionsAction()));
		addActionHotkey(JournalToolBar.getPopupKey(), JournalToolBar.getPopupModifiers(), ShowHotkeyPopup.class);
	}

}

/*
 * Window action base that keeps its ClickTraderTableModel in owner and can report enabled state.
 */
package trader.tab;

import veldaren.plaf.Enableable;

import trader.action.WindowAction;

abstract class BaseTabAction extends WindowAction implements Enableable {
	final ClickTraderTableModel owner;

	public BaseTabAction(ClickTraderTableModel model, String s) {
		super(s);
		owner = model;
	}
}

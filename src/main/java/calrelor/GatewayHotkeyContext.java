/*
 * Hotkey handler for the gateway frame using the default order kind. It reports an unknown context
 * for both context and selection, has no columns and does nothing on refresh. Its frame and hotkey
 * manager are the ones supplied at construction.
 */
package calrelor;

import javax.swing.JFrame;

import jcolumn.Columns;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

public class GatewayHotkeyContext extends HotkeyHandler2 {
    private final GatewayFrame frame;
    private final GatewayHotkeyMgr hotkeyMgr;

    public GatewayHotkeyContext(GatewayFrame frame, GatewayHotkeyMgr hotkeyMgr) {
		super(OrderKind.DEFAULT);
		
		this.frame = frame;
		this.hotkeyMgr = hotkeyMgr;
	}
    
    @Override
    public Context getContext() {
		return Context.UNKNOWN;
	}

	@Override
	public JFrame getFrame() {
		return frame;
	}

	@Override
	public void refresh() { }

	@Override
	public Columns getColumns() {
		return null;
	}

	@Override
	public Context getSelectionContext() {
		return Context.UNKNOWN;
	}

	@Override
	public HotkeyMgr getHotkeyMgr() {
		return hotkeyMgr;
	}
}

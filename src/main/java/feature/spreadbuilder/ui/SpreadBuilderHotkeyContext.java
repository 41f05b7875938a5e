/*
 * Hotkey handler for the spread builder order kind that answers every lookup by delegating to a
 * single SpreadBuilderFacade. The selection and default contexts both come from the facade's
 * context, the frame from its view's tab, and the hotkey manager and columns from the facade and
 * its table. Selecting and deselecting are refused for any input, and no extra panel is offered.
 */
package feature.spreadbuilder.ui;

import javax.swing.JFrame;

import jclient.BlotterComponent;

import jcolumn.Columns;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;

import feature.spreadbuilder.SpreadBuilderFacade;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/**
 * hotkey context of the Spread Builder 
 */
public class SpreadBuilderHotkeyContext extends HotkeyHandler2 {

	/**
	 * get the {@link SpreadBuilderFacade} 
	 */
	public SpreadBuilderFacade getSpreadBuilder() {
		return spreadBuilder;
	}

	/**
	 * Set once in the constructor; each getter reads through it at call time, so results follow
	 * the facade's current view and table.
	 */
	private final SpreadBuilderFacade spreadBuilder;


	@Override
	public pelbetec.selection.Context getSelectionContext() {
		return spreadBuilder.getContext();
	}

	@Override
	public pelbetec.selection.Context getDefaultContext() {
		return spreadBuilder.getContext();
	}

	@Override
	public JFrame getFrame() {
		return spreadBuilder.getView().getTab();
	}

	@Override
	public void onDispose() {
	}

	@Override
	public HotkeyMgr getHotkeyMgr() {
		return spreadBuilder.getHotkeyMgr();
	}

	@Override
	public Columns getColumns() {
		return spreadBuilder.getTable().getColumns();
	}

	@Override
	public boolean canSelect( HotkeySelection2[] selections ) {
		return false;
	}

	@Override
	public boolean canDeselect( HotkeySelection2[] selections ) {
		return false;
	}

	@Override
	public BlotterComponent getExtraPanel() {
		return null;
	}

	//////////////////////////////////////////////////////////////////
	// construction
	//////////////////////////////////////////////////////////////////

	public SpreadBuilderHotkeyContext( SpreadBuilderFacade spreadBuilder ) {
		super( OrderKind.SPREAD_BUILDER );
		this.spreadBuilder = spreadBuilder;
	}
}

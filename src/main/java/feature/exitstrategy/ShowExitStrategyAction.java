/*
 * Menu and hotkey action that opens the Exit Strategy window for the selected contract. perform
 * hands the selection to an ExitStrategyHotkeyHandler, which opens the frame. isVisible and
 * canExecute filter selections with ExitStrategyFrame.canShow, and canExecute also checks trading
 * permissions.
 */
package feature.exitstrategy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.SwingFrame;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionFilter;
import pelbetec.selection.SelectionGroup;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class ShowExitStrategyAction extends HotkeyAction implements SelectionFilter {
	/**
	 * Size of 460 by 82 returned by getDefaultSize, shared by all instances.
	 */
	private static Dimension defaultSize = new Dimension(460, 82);
	public static Tag tag = Tags.EXIT_STRATEGY;
	public static final ActionDescriptor action = new ActionDescriptor(ShowExitStrategyAction.class,
			Tags.SHOW_EXIT_STRATEGY);

	public static boolean isFeatureEnabled() {
		return ClientContext.instance().getFeatures().isExitStrategyEnabled();
	}

	public ShowExitStrategyAction() {
		super(Tags.EXIT_STRATEGY, true, ApplicationMode.TRADING);
	}

	@Override
	public String getName() {
		return Tags.EXIT_STRATEGY.getDisplayName();
	}

	@Override
	public void perform(ClientContext clientContext, Component frame) throws ActionException {
		this.invokeWithSelection(frame, new ExitStrategyHotkeyHandler(this));
	}

	@Override
	public Class<? extends Window> getWindowClass() {
		return SwingFrame.class;
	}

	@Override
	public Dimension getDefaultSize() {
		return defaultSize;
	}

	/**
	 * Opens the frame with a caller-supplied selection context instead of one built from a hotkey.
	 */
	public static void selectInstrument(Contract2 contract, SelectionContext context) {
		ClientContext.instance().getFrameRegistry().getExitStrategyFrame().open(contract, context);
	}

	public static boolean isInstrumentAllowed(Contract2 contract) {
		return ExitStrategyFrame.canShow(contract);
	}

	@Override
	public boolean canExecute(SelectionGroup group) {
		// The local holds isInitialized. With the flag unset, the contract must pass canShow and
		// its type must be allowed by the client's trading permissions, so a visible action can
		// still be blocked from executing. With the flag set, canShow alone decides.
		boolean initUninitialized = ExitStrategyFrame.isInitialized();
		boolean allowed = isInstrumentAllowed(group.getContract());
		if (!initUninitialized) {
			if (!allowed) {
				return false;
			}

			allowed = ClientContext.instance().getTradingPermissions().isAllowed(group.getContract().getType());
		}

		if (initUninitialized) {
			return allowed;
		}

		if (allowed) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isVisible(SelectionGroup group) {
		return isInstrumentAllowed(group.getContract());
	}

	static ClientContext getApplication() {
		return ClientContext.instance();
	}
}

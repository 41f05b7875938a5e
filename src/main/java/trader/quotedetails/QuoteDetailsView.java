/*
 * Tab content panel with a black background. It forwards the selection, hotkey, action-source, tab
 * and font queries of its interfaces to the tab's owner context. It takes the owner's transfer
 * handler at construction and clears it in destroy.
 */
package trader.quotedetails;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

import pelbetec.HotkeyComponent;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionProvider;

import jutils.StringUtils;

import trader.action.ActionSource;
import trader.action.IOrderMode;
import trader.common.hotkey.HotkeyHandler2;
import trader.tab.Tab;
import trader.tab.TabContent;

import twslaunch.trader.common.Disposable;

public class QuoteDetailsView extends JPanel implements TabContent, SelectionProvider, HotkeyComponent, Disposable {

	private final QuoteDetailsOwner container;

	public QuoteDetailsOwner getContainer() {
		return container;
	}

	public QuoteDetailsView(QuoteDetailsTab tab) {
		super(new BorderLayout());
		container = tab.getContext();

		setTransferHandler(container.getTransferHandler());

		setBackground(Color.BLACK);
	}

	@Override
	public void destroy() {
		setTransferHandler(null);
	}

	@Override
	public HotkeySelection getSelectionProvider() {
		// LOG is returned when preparing or fetching the owner's selection throws; the exception
		// is logged and not passed on.
		HotkeySelection selection = HotkeySelection.LOG;
		try {
			// prepareSelection runs before getSelectionProvider on every call.
			container.prepareSelection();
			selection = container.getSelectionProvider();
		} catch(Exception nsme) {
			StringUtils.logError(nsme);
		}
		return selection;
	}

	/** The selections of the owner's selection, for the given provider. */
	@Override
	public HotkeySelection2[] getSelections(HotkeySelection provider) {
		// Goes through getSelectionProvider, so if the owner fails, the selections come from the
		// LOG fallback.
		return getSelectionProvider().getSelections(provider);
	}

	@Override
	public HotkeyHandler2 getHotkeyHandler() {
		return container.getHotkeyHandler();
	}

	@Override
	public ActionSource getActionSource() {
		return container;
	}

	@Override
	public IOrderMode getIOrders() {
		// Always LOG, whatever the owner holds.
		return IOrderMode.LOG;
	}

	@Override
	public Tab getTab() {
		return container.getTab();
	}

	@Override
	public FontType getFontType() {
		return getTab().getFontType();
	}

	@Override
	public List<Component> getChildComponents() {
		// Returns null, not an empty list.
		return null;
	}

}

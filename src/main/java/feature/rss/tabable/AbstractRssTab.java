/*
 * Base panel for RSS tab contents: it keeps the owning tab given at construction, lays out in a
 * BorderLayout and acts as its own action source. Font type and selection are answered through
 * that tab, while subclasses supply orders and hotkey handling.
 */
package feature.rss.tabable;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import jclient.ClientContext;

import jhelp.HelpRegistry;

import pelbetec.HotkeyComponent;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionAware;

import jutils.StringUtils;

import trader.action.ActionSource;
import trader.action.OrderSource;
import trader.common.hotkey.HotkeyHandler2;
import trader.tab.Tab;
import trader.tab.TabContent;

/**
 * a base panel for RSS tab contents
 */
public abstract class AbstractRssTab<T extends Tab> extends JPanel implements ActionSource, TabContent, SelectionAware, HotkeyComponent {
	private final T tab;

	public void clearContent() {
		removeAll();
	}

	@Override
	public ActionSource getActionSource() {
		return this;
	}

	@Override
	public abstract OrderSource getIOrders();

	@Override
	public abstract HotkeyHandler2 getHotkeyHandler();

	@Override
	public T getTab() {
		return tab;
	}

	@Override
	public FontType getFontType() {
		return tab.getFontType();
	}

	@Override
	public HotkeySelection getSelectionProvider() {
		// Starts as NONE, so an exception from prepareSelection or from the tab is logged and NONE
		// is returned instead of propagating.
		HotkeySelection rv = HotkeySelection.NONE;
		try {
			prepareSelection();
			rv = tab.getSelectionProvider();
		} catch (Exception ex) {
			StringUtils.logException(ex);
		}
		return rv;
	}

	/**
	 * Hook run before every selection lookup in getSelectionProvider; empty here so that
	 * subclasses can override it.
	 */
	@Override
	public void prepareSelection() {
		
	}

	@Override
	public List<Component> getHelpComponents() {
		// Holds at most the single help link and stays empty when help is disabled in the client.
		List<Component> rv = new ArrayList<>(1);
		boolean supported = client().isHelpEnabled();
		if (supported) {
			rv.add(HelpRegistry.createHelpLink("RSS_CONFIG_HTM"));
		}
		return rv;
	}

	public void notImplemented() {
		StringUtils.logError("not implemented");
	}

	protected static ClientContext client() {
		return ClientContext.instance();
	}

	public AbstractRssTab(T tab) {
		super(new BorderLayout());

		this.tab = tab;
	}
}

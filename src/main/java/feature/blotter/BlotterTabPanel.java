package feature.blotter;

import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ji18n.Language;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * The tabs of a blotter window: renaming them, keeping their names between sessions, and showing
 * or hiding the tab strip.
 */
public class BlotterTabPanel {

	private static final Logger LOG = LogManager.getLogger(BlotterTabPanel.class);
	private static final String TABS_SHOWN = "blotter.tabsShown";

	private final ActivatableContainer tabContainer;
	private final Preferences store;

	public BlotterTabPanel(ActivatableContainer tabContainer) {
		this.tabContainer = tabContainer;
		String marker = tabContainer.containerMarker();
		this.store = Preferences.userNodeForPackage(BlotterTabPanel.class)
			.node("tabs").node(marker == null || marker.isEmpty() ? "default" : marker);
		restoreTabs();
	}

	public ActivatableContainer getTabContainer() {
		return tabContainer;
	}

	static Logger getLogger() {
		return LOG;
	}

	/** Asks the user for the tab's new name; null when the user cancelled. */
	String askTabName(int index, String currentName) {
		Object answer = JOptionPane.showInputDialog(tabContainer, Language.get("Tab_name"),
			Language.get("Rename_tab"), JOptionPane.PLAIN_MESSAGE, null, null, currentName);
		return answer == null ? null : answer.toString().trim();
	}

	/** Renames the tab at the index, in the tab itself and on the tab strip. */
	void setTabName(int index, String name) {
		Tab tab = tabContainer.getTab(index);
		if (tab == null) {
			LOG.info("No tab at {} to rename in {}", index, tabContainer);
			return;
		}
		tab.setTitle(name);
		JTabbedPane pane = tabContainer.getTabPane();
		if (index < pane.getTabCount()) {
			pane.setTitleAt(index, name);
		}
	}

	/** Keeps the names of the window's tabs, by position, for the next session. */
	void saveTabs() {
		int count = tabContainer.getTabCount();
		store.putInt("count", count);
		for (int i = 0; i < count; i++) {
			Tab tab = tabContainer.getTab(i);
			if (tab != null) {
				store.put("name." + i, tab.getTitle());
			}
		}
		try {
			store.flush();
		} catch (java.util.prefs.BackingStoreException e) {
			LOG.warn("Could not save the blotter tab names", e);
		}
	}

	/** Gives the tabs the names saved for them, where a name was saved. */
	private void restoreTabs() {
		int count = Math.min(store.getInt("count", 0), tabContainer.getTabCount());
		for (int i = 0; i < count; i++) {
			String name = store.get("name." + i, null);
			if (name != null && !name.isEmpty()) {
				setTabName(i, name);
			}
		}
	}

	/** Whether the tab belongs in the blotter: a blotter page of this window. */
	static boolean acceptsTab(BlotterTabPanel panel, Tab tab) {
		return tab instanceof BlotterContext && panel.tabContainer.containsTab(tab);
	}

	/** Shows or hides the tab strip of the container; the pages stay as they are. */
	static void setTabsShown(ActivatableContainer container, boolean shown) {
		JTabbedPane pane = container.getTabPane();
		Object current = pane.getClientProperty(TABS_SHOWN);
		boolean wasShown = current == null || Boolean.TRUE.equals(current);
		if (wasShown == shown) {
			return;
		}
		pane.putClientProperty(TABS_SHOWN, shown);
		if (shown) {
			pane.updateUI();
		} else {
			pane.setUI(new HiddenTabsUI());
		}
		pane.revalidate();
		pane.repaint();
	}

	/** Tabbed pane look without the tab strip. */
	private static final class HiddenTabsUI extends BasicTabbedPaneUI {
		@Override
		protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabHeight) {
			return 0;
		}

		@Override
		protected int calculateTabAreaWidth(int tabPlacement, int vertRunCount, int maxTabWidth) {
			return 0;
		}
	}
}

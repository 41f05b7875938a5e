/*
 * Finds, creates and hands out tab containers among the session's windows for a frame that manages
 * main-blade windows. Lookups build a TabSelector over the session windows accepted by the shared
 * main predicate (or, on request, the unlinked one), then try its candidates in a fixed order,
 * opening a new SwingFrame when nothing fits. Transfers target the AOM desktop, listing its
 * eligible windows with TabFilter. Restore and save also restore and save the main desktop's page
 * layout. The static marker is read by many methods here and in the helper classes.
 */
package feature.page;

import feature.desktop.Desktops;
import feature.desktop.DesktopType;
import feature.desktop.WindowFlags;
import feature.desktop.DesktopHost;
import feature.mainwin.MainFrameDetector;
import feature.group.GroupedPage;
import feature.tabs.TabHost;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;

import jclient.ClientContext;
import jclient.Window2;
import jclient.SwingFrame;
import jclient.TabWindow;

import pelbetec.selection.SelectionContext;

import belvalio.BladeTabsType;
import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.common.WindowPredicate;
import trader.common.WindowCollection;
import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowRestorer;
import trader.common.tag.Tags;
import trader.tab.TabFrame.TabFrameTabs;
import trader.tab.ActivatableContainer;

public class MainFrame extends AbstractFrame {

	/**
	 * Size given to each frame openWindow creates.
	 */
	public static final Dimension DEFAULT_SIZE;

	/**
	 * Accepts activatable containers of the main blade type; shared through getMainFilter.
	 */
	private static WindowPredicate mainFilter;

	/**
	 * Main filter narrowed to windows with an empty link; chosen when createSelector's fallback
	 * flag is set.
	 */
	private static WindowPredicate fallbackFilter;

	/**
	 * Each branch guarded by a non-null marker runs only while this is set; static initialization
	 * and chooseTab both store non-null arrays.
	 */
	private static String[] marker;

	static {
		String[] r = new String[3];
		DEFAULT_SIZE = new Dimension(800, 600);
		mainFilter = new MainWindowMatcher();
		setMarker(r);
		fallbackFilter = new UnlinkedFilter();
	}

	public MainFrame() {
		super(new WindowCollection(1));
	}

	/**
	 * Returns a new visible frame showing the selection's target, or null; without the session's
	 * desktop configuration it warns the user on the main window instead.
	 */
	public SwingFrame openWindow(SelectionContext sel) {
		String[] e = MainFrame.getMarker();
		DesktopConfig conf = getContext().getSession().getWindows().getDesktopConfig();
		if (e != null) {
			if (conf != null) {
				SwingFrame frame = new SwingFrame(getContext(), conf);
				frame.setSize(DEFAULT_SIZE);
				sel.getTarget().show(frame, true);
				frame.setVisible(true);
				return frame;
			}
			StringUtils.showMessage(ClientContext.getMainWindow(), Tags.NO_DESKTOP_CONFIG.getText());
		}
		return null;
	}

	/**
	 * Stops at the first non-null result: an active primary tab (or the first matching tab when
	 * the desktop does not prefer primary), an active secondary, the first inactive, a new page if
	 * the host can open one, the first matching, the highest-order window on or off the desktop,
	 * then a new default window. open limits candidates to unlinked windows; desc must not be
	 * null.
	 */
	public ActivatableContainer chooseTab(DesktopHost desc, boolean open,
			ActivatableContainer... exclude) {
		String[] e = MainFrame.getMarker();
		TabSelector selector = createSelector(desc, open, exclude);
		ActivatableContainer res = desc.prefersPrimary() ? selector.findPrimary()
				: selector.first();
		if (e != null) {
			if (res == null) {
				res = selector.findSecondary();
			}
		}
		if (e != null) {
			if (res == null) {
				res = selector.firstInactive();
			}
		}
		if (e != null) {
			if (res == null) {
				if (desc.getHost().canOpen()) {
					res = addPage(desc, desc.getHost());
				}
			}
		}
		if (e != null) {
			if (res == null) {
				res = selector.first();
			}
		}
		if (e != null) {
			if (res == null) {
				res = selector.select();
			}
		}
		if (e != null) {
			if (res == null) {
				res = openWindow(SelectionContext.DEFAULT);
			}
		}
		// Runs after res is fixed, so replacing the marker does not change this call's result.
		if (!StringUtils.getFlag()) {
			setMarker(new String[2]);
		}
		return res;
	}

	@Override
	public String getFrameName() {
		return "MainFrame";
	}

	/**
	 * Restores the tab windows of the saved layout through the tab manager's restorers, the main
	 * frame last, or, when the session only resumes, shows the main tab window again; then the
	 * main desktop restores its pages (on a first start, its main page).
	 */
	@Override
	public void restore(int status, boolean restored) {
		super.restore(status, restored);
		if (restored) {
			getContext().getTabManager().showMainWindow();
		} else {
			getContext().getTabManager().createRestorers(getContext())
					.forEach((factory, restorer) -> restoreWindows(status, factory, inMainDesktop(factory, restorer)));
		}
		DesktopHost desktop = mainDesktop();
		if (desktop != null) {
			desktop.restoreLayout();
		}
	}

	/** The session's main desktop: its main window, shown or not yet. */
	private DesktopHost mainDesktop() {
		Object main = getContext().getMainFrame();
		// Prefers the context's main frame when it is itself a desktop host, else the registered
		// MAIN desktop; callers check for null.
		return main instanceof DesktopHost ? (DesktopHost) main : Desktops.find(DesktopType.MAIN);
	}

	/** The restorer; the main frame's one restores into the slot of the main desktop window. */
	private WindowRestorer inMainDesktop(String factory, WindowRestorer restorer) {
		DesktopHost desktop = mainDesktop();
		// Other factories, or a main desktop that is not an AWT window, keep their restorer as is.
		if (!MainFrameDetector.MAIN_FRAME.equals(factory) || !(desktop instanceof java.awt.Window)) {
			return restorer;
		}
		return new WindowRestorer() {
			@Override
			public void restore(int index, belvalio.WindowConfiguration configuration, DesktopConfig slot) {
				// A filled slot keeps its window; only an empty one receives the main desktop
				// window before delegating.
				if (slot.isEmpty()) {
					slot.setWindow((java.awt.Window) desktop);
				}
				restorer.restore(index, configuration, slot);
			}
		};
	}

	/** Saves the windows, and the main desktop its pages. */
	@Override
	public void saveSettings() {
		super.saveSettings();
		DesktopHost desktop = mainDesktop();
		if (desktop != null) {
			desktop.saveLayout();
		}
	}

	@Override
	public void onEvent(int type, boolean locked) {

	}

	/**
	 * Opens the page in a new frame under the desktop's window group, or GROUP_UNKNOWN when the
	 * desktop is not a GroupedPage; null when openWindow fails.
	 */
	private ActivatableContainer addPage(DesktopHost desk, TabHost tabs) {
		PageDesktop t = new PageDesktop(this, desk, tabs);
		String[] e = MainFrame.getMarker();
		t.setFlags(WindowFlags.STANDARD);
		WindowGroup group;
		if (e != null) {
			if (!(desk instanceof GroupedPage)) {
				group = WindowGroup.GROUP_UNKNOWN;
			}
			else {
				group = ((GroupedPage) desk).getGroup();
			}
		}
		else {
			group = ((GroupedPage) desk).getGroup();
		}
		return openWindow(new SelectionContext(group, t));
	}

	/**
	 * True for an active primary or secondary tab, a host that can open a tab, or any matching
	 * tab; false for a null desktop.
	 */
	public boolean hasPlace(DesktopHost desc,
			ActivatableContainer... exclude) {
		String[] e = MainFrame.getMarker();
		if (desc == null) {
			return false;
		}
		TabSelector selector = selectorFor(desc, exclude);
		ActivatableContainer res = selector.findPrimary();
		if (e != null) {
			if (res != null) {
				return true;
			}
			res = selector.findSecondary();
		}
		if (res == null) {
			boolean b = desc.getHost().canOpen();
			if (e != null) {
				if (!b) {
					return selector.first() != null;
				}
				b = true;
			}
			return b;
		}
		return true;
	}

	/**
	 * True when the host can open a tab or some main window other than exclude is on it; false for
	 * a null host.
	 */
	private boolean hasTabs(TabHost host, ActivatableContainer exclude) {
		String[] e = MainFrame.getMarker();
		if (e != null) {
			if (host == null) {
				return false;
			}
		}
		boolean b = host.canOpen();
		if (e != null) {
			if (b) {
				return true;
			}
			b = listCandidates(host, exclude).size() > 0;
		}
		return b;
	}

	public boolean matches(Window2 window) {
		if (window == null) {
			return false;
		}
		return mainFilter.test(window);
	}

	public ActivatableContainer findTab(ActivatableContainer... exclude) {
		return findTabFiltered(false, exclude);
	}

	/**
	 * No desktop is given to the selector; the highest-order matching window wins, then the rest,
	 * then a newly opened default window.
	 */
	public ActivatableContainer findTabFiltered(boolean fb,
			ActivatableContainer... exclude) {
		String[] e = MainFrame.getMarker();
		ActivatableContainer res = createSelector(null, fb, exclude)
				.select();
		if (e != null) {
			if (res == null) {
				res = openWindow(SelectionContext.DEFAULT);
			}
		}
		return res;
	}

	/**
	 * Null p only asks whether the AOM desktop has room. A tab already on AOM, or one
	 * hasPendingAction accepts, cannot transfer; otherwise AOM must open a tab or hold another
	 * main window.
	 */
	public boolean canTransfer(ActivatableContainer p) {
		String[] e = MainFrame.getMarker();
		if (e != null) {
			if (p == null) {
				return hasTabs(Desktops.forType(DesktopType.AOM), p);
			}
		}
		TabHost host = p.getTabHost();
		if (e == null || host != null) {
			if (host.getDescriptor().getType() == DesktopType.AOM) {
				return false;
			}
		}
		boolean b = hasPendingAction(p);
		if (e == null) {
			return b;
		}
		if (b) {
			return false;
		}
		return hasTabs(Desktops.forType(DesktopType.AOM), p);
	}

	/**
	 * True only for TabFrameTabs content whose isActionNeeded() is false; other content, or
	 * TabFrameTabs needing action, gives false.
	 */
	private boolean hasPendingAction(ActivatableContainer p) {
		String[] e = MainFrame.getMarker();
		boolean b = p.getContent() instanceof TabFrameTabs;
		if (e != null) {
			if (!b) {
				return false;
			}
			b = ((TabFrameTabs) p.getContent())
					.isActionNeeded();
		}
		if (e != null) {
			if (!b) {
				return true;
			}
			b = false;
		}
		return b;
	}

	/**
	 * Returns a target on the AOM desktop: a new page when its host can open one, else its first
	 * eligible window other than p; a missing desktop or no candidate is logged and answered with
	 * a new default window.
	 */
	public ActivatableContainer transfer(ActivatableContainer p) {
		TabHost host = Desktops.forType(DesktopType.AOM);
		String[] e = MainFrame.getMarker();
		if (e != null) {
			if (host == null) {
				StringUtils.log("Missing aom desktop on transfer attempt");
				return openWindow(SelectionContext.DEFAULT);
			}
		}

		if (host.canOpen()) {
			return addPage(host.getDesktop(), host);
		}
		List<Window2> candi = listCandidates(host, p);
		if (e != null) {
			if (candi.size() == 0) {
				StringUtils.log("Aom desktop is not valid for transfer!");
				return openWindow(SelectionContext.DEFAULT);
			}
		}
		// The cast holds because TabFilter passes only what the main filter accepts, which is
		// always an activatable container.
		return (ActivatableContainer) candi.get(0);
	}

	private List<Window2> listCandidates(TabHost host,
			ActivatableContainer exclude) {
		// Session windows passing the main filter, not exclude, on exactly this host instance.
		TabFilter t = new TabFilter(this, exclude, host);
		return getContext().getSession().getWindows().filter(t);
	}

	/**
	 * Active primary first; with a non-null window, then an active secondary and the first
	 * matching tab; last the highest-order matching tab.
	 */
	public ActivatableContainer findTabFor(TabWindow window,
			ActivatableContainer... exclude) {
		TabSelector selector = selectorFor(desktopOf(window), exclude);
		String[] e = MainFrame.getMarker();
		ActivatableContainer res = selector.findPrimary();
		if (e != null) {
			if (res == null) {
				res = window;
				if (res != null) {
					res = selector.findSecondary();
				}
			}
		}
		if (e != null) {
			if (res == null) {
				res = window;
				if (res != null) {
					res = selector.first();
				}
			}
		}
		if (e != null) {
			if (res == null) {
				res = selector.best();
			}
		}
		return res;
	}

	/** The desktop whose tabs the tab window shows; null for no window. */
	private static DesktopHost desktopOf(TabWindow window) {
		return window == null || window.getTabController() == null ? null : window.getTabController().getDesktopHost();
	}

	public ActivatableContainer findDefaultTab() {
		return selectorFor(null)
				.select();
	}

	/**
	 * MAINWIN makes MainWindowMatcher, and so every selector here, accept the frame.
	 */
	public static void showMain(SwingFrame frame) {
		frame.setBladeType(BladeTabsType.MAINWIN);
	}

	/**
	 * Frames of another blade type are left untouched; main-blade ones are released before the
	 * component is cleared.
	 */
	public static void resetMain(SwingFrame aWin) {
		String[] e = MainFrame.getMarker();
		if (e != null) {
			if (!aWin.isBladeType(BladeTabsType.MAINWIN)) {
				return;
			}
			aWin.release();
		}
		aWin.setMainComponent((JComponent) null);
	}

	private TabSelector selectorFor(DesktopHost host,
			ActivatableContainer... exclude) {
		return createSelector(host, false, exclude);
	}

	private TabSelector createSelector(DesktopHost host,
			boolean fallback, ActivatableContainer... exclude) {
		WindowPredicate f = fallback ? fallbackFilter : mainFilter;
		return new TabSelector(host, getContext().getSession().getWindows().filter(f),
				exclude);
	}

	static WindowPredicate getMainFilter() {
		return mainFilter;
	}

	public static void setMarker(String[] marker) {
		MainFrame.marker = marker;
	}

	public static String[] getMarker() {
		return marker;
	}

}

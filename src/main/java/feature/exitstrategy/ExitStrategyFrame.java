/*
 * Opens, reuses and restores the single Exit Strategy window. open takes a window group and tab
 * host from the selection context and asks prepareDesktop for a desktop slot. It then builds a new
 * ExitStrategyWindow and queues its tab setup, or reuses the existing container's ExitStrategyTab,
 * and later brings the container to the front. canShow decides which contracts the feature
 * accepts. A static initialized flag, false after class loading, chooses between two code paths
 * here and in the other exit strategy classes.
 */
package feature.exitstrategy;

import norrivio.attribs.UserName;

import java.awt.Dimension;

import javax.swing.JFrame;

import jclient.Contract2;
import jclient.FrameDecorator;
import jclient.Window2;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;
import trader.common.DesktopConfig;
import trader.common.WindowCollection;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.constrained.ConstrainedFrame;
import trader.constrained.ConstrainedFrameOption;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabList;

/**
 * Represents the Exit Strategy window
 */
public class ExitStrategyFrame extends ConstrainedFrame {
	public static final String TITLE = "Exit Strategy";
	/**
	 * These equal the minimum size set in configureWindow and ExitStrategyWindow.DEFAULT_SIZE, so
	 * they must change together.
	 */
	private static final int DEFAULT_WIDTH = 1600;
	private static final int MIN_HEIGHT = 550;
	private static final Logger LOGGER = LogManager.getLogger();
	private static boolean initialized;

	@Override
	public WindowCollection getWindowSettings() {
		return getClientContext().getWindowRegistry().getWindows();
	}

	@Override
	public String getTitle() {
		return "Exit Strategy";
	}

	@Override
	protected Tag getTag() {
		return Tags.EXIT_STRATEGY;
	}

	@Override
	protected boolean allowsMultiple() {
		return false;
	}

	@Override
	protected boolean accepts(Window2 window) {
		// With the flag unset, a window qualifies only if it is an ActivatableContainer that
		// already holds an ExitStrategyTab. With the flag set, any ActivatableContainer qualifies.
		boolean initUninitialized = isUninitialized();
		boolean contains = window instanceof ActivatableContainer;
		if (initUninitialized) {
			if (!contains) {
				return false;
			}

			contains = ((ActivatableContainer) window).containsTab(ExitStrategyTab.class);
		}

		if (!initUninitialized) {
			return contains;
		}

		if (contains) {
			return true;
		}

		return false;
	}

	public void open(Contract2 contract, SelectionContext selectionContext) {
		this.openOrFocus(contract, selectionContext);
	}

	private void openOrFocus(Contract2 contract, SelectionContext selectionContext) {
		boolean initUninitialized = isUninitialized();
		SelectionContext selectionContext1 = selectionContext;
		WindowGroup windowGroup;
		// With the flag unset, both a null selection context and a context with no group map to
		// GROUP_NONE.
		l1: {
			if (initUninitialized) {
				if (selectionContext1 == null) {
					windowGroup = WindowGroup.GROUP_NONE;
					break l1;
				}

				selectionContext1 = selectionContext;
			}

			windowGroup = selectionContext1.getGroup();
			if (initUninitialized) {
				if (windowGroup != null) {
					windowGroup = selectionContext.getGroup();
				} else {
					windowGroup = WindowGroup.GROUP_NONE;
				}
			}
		}

		WindowGroup windowGroup1 = windowGroup;
		SelectionContext selectionCtx = selectionContext;
		TabHost tabHost;
		// Without a selection context, the default tab host is used.
		if (initUninitialized) {
			if (selectionCtx == null) {
				tabHost = TabHost.DEFAULT_KEY;
			} else {
				selectionCtx = selectionContext;
				tabHost = selectionCtx.getTabHost();
			}
		} else {
			tabHost = selectionCtx.getTabHost();
		}

		TabHost tabHost1 = tabHost;
		DesktopConfig desktopConfig = this.prepareDesktop(windowGroup1, null, ConstrainedFrameOption.EXIT_STRATEGY,
				tabHost1);
		// When prepareDesktop returns null, no container is created, grouped or raised.
		if (desktopConfig != null) {
			ActivatableContainer activatableContainer = createContainer(desktopConfig, contract, tabHost1);
			activatableContainer.setGroup(windowGroup1);
			// The container is raised on a later run rather than inside this call.
			StringUtils.runLater(() -> {
				bringToFront(activatableContainer);
			});
		}

	}

	/**
	 * For a new desktop config with the flag unset, the content, panel, tab and ExitStrategyWindow
	 * are built here. Wiring them together is left to an ExitStrategyWindowTask queued with
	 * invokeLater, so that work happens after this method returns. Otherwise the config's existing
	 * container is reused, and if it holds an ExitStrategyTab, an ExitStrategyTabTask is queued
	 * with the contract and tab host.
	 */
	private ActivatableContainer createContainer(DesktopConfig desktopConfig, Contract2 contract, TabHost tabHost) {
		boolean initUninitialized = isUninitialized();
		DesktopConfig config = desktopConfig;
		if (initUninitialized) {
			if (config.isNew()) {
				ExitStrategyContent cnt = new ExitStrategyContent(true);
				ExitStrategyPanel panel = new ExitStrategyPanel(cnt);
				ExitStrategyTab tab = (ExitStrategyTab) panel.getWindow();
				ActivatableContainer container = new ExitStrategyWindow(getClientContext(), desktopConfig);
				StringUtils.invokeLater(new ExitStrategyWindowTask(this, container, tab, tabHost, panel, contract));
				return container;
			}

			config = desktopConfig;
		}

		ActivatableContainer container = (ActivatableContainer) config.getContainer();
		ExitStrategyTab tab = findPanel(container);
		if (tab != null) {
			StringUtils.invokeLater(new ExitStrategyTabTask(this, tab, contract, tabHost));
		}

		return container;
	}

	/**
	 * With the flag unset, scans the tabs in order and returns the first ExitStrategyTab, or null
	 * if there is none. For example, tabs [A, ExitStrategyTab, ExitStrategyTab] yield the one at
	 * index 1.
	 */
	private static ExitStrategyTab findPanel(ActivatableContainer container) {
		boolean initUninitialized = isUninitialized();
		ExitStrategyTab outTab = null;
		TabList tabList = container.getTabs();

		int i = 0;
		while (i < tabList.getCount()) {
			Tab tab = tabList.getTab(i);
			if (!initUninitialized) {
				continue;
			}

			if (tab instanceof ExitStrategyTab) {
				outTab = (ExitStrategyTab) tab;
				break;
			}

			i++;
		}

		return outTab;
	}

	/**
	 * Reached from ExitStrategyContent.attachWindow. It creates a fresh panel, so each attach
	 * builds a new controller and adds new GroupManager registrations.
	 */
	public void initWindow(ActivatableContainer container, ExitStrategyContent exitStrategyContent) {
		ExitStrategyPanel exitStrategyPanel = new ExitStrategyPanel(exitStrategyContent);
		container.setAction(createAction());
		ExitStrategyTab exitStrategyTab = (ExitStrategyTab) exitStrategyPanel.getWindow();
		container.addTab(exitStrategyTab, PlacementStrategy.DEFAULT);
		container.applySettings(exitStrategyTab.getSettings());
		container.layoutTabs();
		exitStrategyTab.attach(container);
		this.configureWindow(container);
	}

	public static WindowAction createAction() {
		return new ExitStrategyFrameAction();
	}

	private void configureWindow(ActivatableContainer container) {
		FrameDecorator.decorate((JFrame) container);
		container.getDecorations().setButtons(true, true);
		container.setMinimumSize(new Dimension(1600, 550));
	}

	/**
	 * With the flag unset, a contract passes only if all of these hold: the feature is enabled,
	 * the user is not restricted, and the contract is known, is not a combo, warrant, expired,
	 * index, bond or synthetic, is tradable and is not an option. The first failing check returns
	 * false, so a tradable, unexpired stock passes while a tradable option fails at the option
	 * check. With the flag set, only the feature switch is consulted.
	 */
	public static boolean canShow(Contract2 contract) {
		boolean initUninitialized = isUninitialized();
		boolean show = getClientContext().getFeatures().isExitStrategyEnabled();
		l1: {
			if (initUninitialized) {
				if (!show) {
					break l1;
				}

				show = UserName.CURRENT.isRestricted();
			}

			if (initUninitialized) {
				if (show) {
					break l1;
				}

				show = Contract2.isUnknown(contract);
			}

			if (initUninitialized) {
				if (show) {
					break l1;
				}

				show = contract.isCombo();
			}

			if (initUninitialized) {
				if (show) {
					break l1;
				}

				show = contract.isWarrant();
			}

			if (initUninitialized) {
				if (show) {
					break l1;
				}

				show = contract.isExpired();
			}

			if (initUninitialized) {
				if (show) {
					break l1;
				}

				show = contract.isTradable();
			}

			if (initUninitialized) {
				if (!show) {
					break l1;
				}

				show = contract.getSecType().isOption();
			}

			if (initUninitialized) {
				if (show) {
					break l1;
				}

				show = contract.isIndex();
			}

			if (initUninitialized) {
				if (show) {
					break l1;
				}

				show = contract.getSecType().isBond();
			}

			if (initUninitialized) {
				if (show) {
					break l1;
				}

				show = contract.isSynthetic();
			}

			if (!initUninitialized) {
				return show;
			}

			if (!show) {
				return true;
			}
		}

		show = false;
		return show;
	}

	@Override
	public void addDefaultWindow(final int i, boolean frameExists) {
		// Registers a restorer that rebuilds the window from saved configuration at index i.
		this.registerRestorer(i, "Exit Strategy", new ExitStrategyWindowRestorer(this));
	}

	private static void bringToFront(ActivatableContainer container) {
		container.toFront();
	}

	static Logger getLogger() {
		return LOGGER;
	}

	/**
	 * Static and shared by every exit strategy class; the static block below sets it to false when
	 * the class is loaded.
	 */
	public static void setInitialized(boolean initialized) {
		ExitStrategyFrame.initialized = initialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isUninitialized() {
		if (!ExitStrategyFrame.isInitialized()) {
			return true;
		}
		return false;
	}

	static {
		setInitialized(false);
	}

}

/*
 * Window factory for the execution window. show creates a single ActivityPublisher window on first
 * use and wires its close handling and registered triggers; later calls bring that window forward
 * instead of creating another. Combo display changes, FIX events and visibility queries are
 * forwarded to the window when one exists. The window reference is cleared only by onWindowClosed,
 * after cleanup. The factory also reports whether the session is limited or may trade, holds a
 * notification suppression flag, and builds the main-window column manager from saved settings.
 */
package talrenex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.WindowConstants;

import belvalio.ExecutionContent;

import jalrotor.trades.TradeReports;
import jclient.ClientContext;
import talrenex.trigger.WindowTrigger;
import jfix.FixEvent;
import pelbetec.selection.SelectionContext;
import jutils.StringUtils;
import trader.common.factory.FactoryListener;
import trader.common.factory.FactoryWindow;
import trader.common.factory.WindowFactory;
import trader.common.factory.WindowGuard;
import trader.common.tag.Tags;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TradeFlags extends WindowFactory {
	private static final Logger logger = LogManager.getLogger(TradeFlags.class);
	/**
	 * Kept across windows: each trigger is attached to the current window and to every window show
	 * creates later.
	 */
	private List<WindowTrigger> triggers = new ArrayList<>();
	/**
	 * Null until show creates the window and again after onWindowClosed; the window methods below
	 * check it first.
	 */
	private ActivityPublisher window = null;
	private final FactoryListener factoryListener = new ExecFactoryListener(this);

	/**
	 * Takes the ExecutionContent from the "Execution Window" settings, marks it as the main window
	 * type, then returns its column manager.
	 */
	public ExecTableColumnMgr createColumnMgr() {
		ExecutionContent cc = this.getClient().getSettings().getWindowSettings("Execution Window").getContent(ExecutionContent.class);
		cc.setWinType(ExecTableColumnCollection.WinType.MAIN_WIN);
		return cc.getColumnMgr();
	}

	/** Trade notifications (e.g. blinking rows) are off until turned on again. */
	private volatile boolean suppressed;

	/** Whether the session's trading is limited: a limited or restricted session. */
	public boolean isLimited() {
		// A null client counts as not limited.
		ClientContext client = this.getClient();
		return client != null && (client.isLimitedSession() || client.isRestricted());
	}

	/** Whether the session may trade. */
	public boolean isAllowed() {
		ClientContext client = this.getClient();
		// A null client gives false.
		return client != null && client.isTradingEnabled() && !client.isReadOnly();
	}

	/** Whether trade notifications, such as blinking rows, are suppressed. */
	public boolean isSuppressed() {
		return suppressed;
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	public ActivityPublisher getWindow() {
		return window;
	}

	public TradeFlags(ClientContext app) {
		super(app, "Execution Window");
		logger.info("EXEC Creating execution window factory");
	}

	@Override
	public FactoryWindow getFactoryWindow() {
		return this.window;
	}

	@Override
	public void show(SelectionContext ctx) {
		// The selection context is not passed on, so the window opens with no title selected.
		this.show((String) null);
	}

	/**
	 * On first use this shows a message and creates nothing when trade reports are unavailable.
	 * Otherwise it builds and shows the window. Later calls only select the title and bring the
	 * window forward, and only if the window guard allows. In both paths a table data refresh
	 * follows when StringUtils reports one is needed.
	 */
	public void show(String title) {
		String[] flags = ControlFlags.get();
		if (this.window == null) {
			if (TradeReports.isUnavailable()) {
				StringUtils.showMessage(this.getClient().getMainFrame(), Tags.EXEC_WINDOW_UNAVAILABLE.getText());
				return;
			}

			this.window = new ActivityPublisher();
			// Swing must not close the window itself. Closing is left to the ExecutionWindowCloser
			// listener, which is given this factory.
			this.window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			this.window.addWindowListener(new ExecutionWindowCloser(this));
			Iterator iterator = this.triggers.iterator();

			while (true) {
				// Only after every stored trigger is attached is the window given its title,
				// prepared and made visible.
				if (!iterator.hasNext()) {
					if (title != null) {
						this.window.select(title);
					}

					this.window.prepare();
					this.window.setVisible(true);
					break;
				}

				WindowTrigger t = (WindowTrigger) iterator.next();
				this.attachTrigger(t);
				if (flags != null) {
					break;
				}
			}
		} else {
			// When the guard vetoes, no title selection, bringing to front or table refresh
			// happens.
			if (!WindowGuard.getInstance().canShow(Tags.EXECUTION_WINDOW, this.window, SelectionContext.DEFAULT)) {
				return;
			}

			if (title != null) {
				this.window.select(title);
			}

			this.window.toFront();
			this.window.activate();
		}

		if (StringUtils.isRefreshNeeded()) {
			this.window.getTableModel().fireTableDataChanged();
		}
	}

	/**
	 * Asks the window to destroy itself but keeps the reference; the field is cleared only in
	 * onWindowClosed.
	 */
	void closeWindow() {
		String[] flags = ControlFlags.get();
		ActivityPublisher current = this.window;
		if (flags != null) {
			current = this.window;
		} else if (current == null) {
			return;
		}

		current.destroyWindow(false);
	}

	/**
	 * Cleans up the window before dropping the reference, so the next show builds a new one.
	 */
	private void onWindowClosed() {
		String[] flags = ControlFlags.get();
		ActivityPublisher current = this.window;
		if (flags != null) {
			current = this.window;
		} else if (current == null) {
			return;
		}

		current.cleanup();
		this.window = null;
	}

	@Override
	public FactoryListener getFactoryListener() {
		return this.factoryListener;
	}

	/**
	 * Does nothing when no window exists.
	 */
	public void onComboDisplayModeChange() {
		String[] flags = ControlFlags.get();
		ActivityPublisher current = this.window;
		if (flags != null) {
			current = this.window;
		} else if (current == null) {
			return;
		}

		current.onComboDisplayModeChange();
	}

	/**
	 * FIX events arriving while no window exists are dropped, not queued.
	 */
	public void onUpdate(FixEvent hhmmString) {
		String[] flags = ControlFlags.get();
		ActivityPublisher current = this.window;
		if (flags != null) {
			current = this.window;
		} else if (current == null) {
			return;
		}

		current.getController().handle(hhmmString);
	}

	/**
	 * Each of the three window state queries gives false when no window exists.
	 */
	public boolean isWindowVisible() {
		String[] flags = ControlFlags.get();
		ActivityPublisher current = this.window;
		if (flags != null) {
			current = this.window;
		} else if (current == null) {
			return false;
		}

		return current.isVisible();
	}

	public boolean isWindowMinimized() {
		String[] flags = ControlFlags.get();
		ActivityPublisher current = this.window;
		if (flags != null) {
			current = this.window;
		} else if (current == null) {
			return false;
		}

		return current.isMinimized();
	}

	public boolean isWindowActive() {
		String[] flags = ControlFlags.get();
		ActivityPublisher current = this.window;
		if (flags != null) {
			current = this.window;
		} else if (current == null) {
			return false;
		}

		return current.isActive();
	}

	/**
	 * Records the trigger for future windows and attaches it to the current one, if any.
	 */
	public void addTrigger(WindowTrigger t) {
		this.triggers.add(t);
		this.attachTrigger(t);
	}

	/**
	 * Registers the trigger as component, window-state and focus listener; nothing happens when
	 * there is no window or the trigger is null.
	 */
	public void attachTrigger(WindowTrigger t) {
		if (this.window != null && t != null) {
			this.window.addComponentListener(t);
			this.window.addWindowStateListener(t);
			this.window.addWindowFocusListener(t);
		}

	}

	/**
	 * Drops the trigger from the stored list and, when a window exists, removes it as all three
	 * kinds of listener.
	 */
	public void removeTrigger(WindowTrigger t) {
		String[] flags = ControlFlags.get();
		this.triggers.remove(t);
		ActivityPublisher current = this.window;
		if (flags == null) {
			if (current == null) {
				return;
			}

			this.window.removeComponentListener(t);
			this.window.removeWindowStateListener(t);
			current = this.window;
		}

		current.removeWindowFocusListener(t);
	}

	/**
	 * Static access to the current window, null when none exists.
	 */
	static ActivityPublisher windowOf(TradeFlags factory) {
		return factory.window;
	}

	/**
	 * Static access to the private onWindowClosed for other classes in the package.
	 */
	static void handleWindowClosed(TradeFlags factory) {
		factory.onWindowClosed();
	}
}

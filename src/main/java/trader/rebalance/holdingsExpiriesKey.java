package trader.rebalance;

import java.awt.Window;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JOptionPane;

import belvalio.RebalanceContent;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import ji18n.Language;
import pelbetec.selection.HotkeySelection;
import talrenex.ChameleonGroup;
import trader.common.activity.ActivityManager;
import trader.common.hotkey.HotkeyHandler2;
import trader.rebalance.portfolio.PortfolioTableModel;
import trader.rebalance.portfolio.RebalancePanel;
import trader.rebalance.portfolio.RebalanceRow;

/**
 * The rebalance window of a manager: its portfolio panel, activity section and saved content, the
 * group and accounts it rebalances, and the state of the rebalance. It registers with its manager
 * when made.
 */
public class holdingsExpiriesKey extends RebalanceView {

	/** getState values: running, idle, busy (the window stays open) and with pending changes. */
	static final int RUNNING = 0, IDLE = 1, BUSY = -1, PENDING = 2;

	private final RebalanceManager manager;
	private final RebalanceSelector selector = new RebalanceSelector();
	private volatile HotkeySelection selection = HotkeySelection.NONE;
	private RebalancePanel portfolio;
	private ActivityManager activity;
	private RebalanceContent content;
	private volatile ChameleonGroup group;
	private volatile Set<String> accounts = Collections.emptySet();
	private volatile Set<String> requested = Collections.emptySet();
	private volatile AccountSpec account;
	private volatile boolean running, locked, calculated, requestPending;
	private volatile String error, warning;

	holdingsExpiriesKey(RebalanceManager manager) {
		this.manager = manager;
		manager.setView(this);
	}

	public RebalanceManager getManager() {
		return manager;
	}

	public HotkeySelection getSelection() {
		return selection;
	}

	public void setSelection(HotkeySelection selection) {
		this.selection = selection == null ? HotkeySelection.NONE : selection;
	}

	/** The handler of the keys pressed in the window. */
	public HotkeyHandler2 getHotkeys() {
		return selection.getHandler();
	}

	public HotkeyHandler2 getHotkeyHandler() {
		return getHotkeys();
	}

	/** Lays the panel out again after rows or columns changed. */
	public void refreshLayout() {
		RebalancePanel panel = getPortfolio();
		panel.revalidate();
		panel.repaint();
	}

	/** Brings the buttons that act on the selection up to date. */
	public void refreshSelection() {
		getPortfolio().updateButtons();
	}

	/** Shows the summary of the rebalance again. */
	public void refreshSummary() {
		manager.getSummary().refresh();
		getPortfolio().updateTotals();
	}

	public synchronized ActivityManager getActivity() {
		if (activity == null) {
			activity = new ActivityManager(manager.createActivityCallback());
		}
		return activity;
	}

	public synchronized RebalancePanel getPortfolio() {
		if (portfolio == null) {
			portfolio = new RebalancePanel(manager);
		}
		return portfolio;
	}

	public synchronized RebalanceContent getOrMakeContent() {
		if (content == null) {
			content = new RebalanceContent();
		}
		return content;
	}

	public RebalanceSelector getSelector() {
		return selector;
	}

	public ChameleonGroup getGroup() {
		return group;
	}

	/** A short text of the rebalance state for the status bar. */
	public String getStatusText() {
		if (hasErrors()) {
			return error;
		}
		if (running) {
			return Language.get("Rebalancing");
		}
		if (hasWarnings()) {
			return warning;
		}
		return hasPendingChanges() ? Language.get("Pending_Changes") : Language.get("Ready");
	}

	/** Shows the account in the portfolio table. */
	public void setAccount(AccountSpec account) {
		this.account = account;
		getPortfolio().getPortfolioModel().setAccount(account);
	}

	public AccountSpec getAccount() {
		return account;
	}

	/** RUNNING, IDLE, BUSY (the window must stay open) or PENDING. */
	public int getState() {
		if (locked) {
			return BUSY;
		}
		if (running) {
			return RUNNING;
		}
		return hasPendingChanges() ? PENDING : IDLE;
	}

	public void cancel() {
		running = false;
		calculated = false;
	}

	public void stop() {
		running = false;
	}

	/** Asks the user whether the unsaved changes of the account may be dropped. */
	public boolean confirmClose(AccountSpec account) {
		String name = account == null ? "" : account.getAccountCode();
		return JOptionPane.showConfirmDialog(getPortfolio(), Language.get("Discard_Rebalance_Changes") + " " + name,
				Language.get("Rebalance"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** Releases the panel and closes its window; with keepContent the saved content stays. */
	public void destroyWindow(boolean keepContent) {
		RebalancePanel panel;
		synchronized (this) {
			panel = portfolio;
			portfolio = null;
			if (!keepContent) {
				content = null;
			}
		}
		if (panel != null) {
			Window window = panel.getFrame();
			panel.release();
			if (window != null) {
				window.dispose();
			}
		}
		if (activity != null) {
			activity.destroy();
			activity = null;
		}
	}

	/** Saves the targets of every row as the account's saved targets. */
	public void saveState() {
		PortfolioTableModel model = getPortfolio().getPortfolioModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			RebalanceRow row = model.getRow(i);
			if (row != null && row.hasTarget() && row.getPosition() != null) {
				model.saveTarget(row.getPosition(), row.getTarget());
			}
		}
		model.setModified(false);
	}

	/** Recalculates the rebalance with the changed targets. */
	public void applyChanges() {
		getPortfolio().getPortfolioModel().recalculate();
		calculated = true;
	}

	/** Gives every row its saved target back. */
	public void resetChanges() {
		PortfolioTableModel model = getPortfolio().getPortfolioModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			RebalanceRow row = model.getRow(i);
			jcolumn.portfolio.PortfolioTarget saved = row == null || row.getPosition() == null ? null : model.getSavedTarget(row.getPosition());
			if (saved != null) {
				row.setTarget(saved, row.getValueType());
			}
		}
		model.setModified(false);
		calculated = false;
	}

	public void reloadPositions() {
		getPortfolio().refresh();
	}

	public void reload() {
		getPortfolio().reloadContent();
		calculated = false;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean hasPendingChanges() {
		RebalancePanel panel = portfolio;
		return panel != null && panel.getPortfolioModel().isModified();
	}

	public boolean isReady() {
		RebalancePanel panel = portfolio;
		return panel != null && panel.getPortfolioModel().isReady() && !requestPending;
	}

	/** Whether changed targets may be saved now: there are changes and no rebalance runs. */
	public boolean canSaveTargets() {
		return hasPendingChanges() && !locked && !running;
	}

	/** Whether the saved targets may be restored now: the targets were changed and no rebalance runs. */
	public boolean canRestoreTargets() {
		return canSaveTargets();
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isCalculated() {
		return calculated;
	}

	public boolean isValid() {
		return !hasErrors();
	}

	public boolean hasErrors() {
		return error != null;
	}

	public boolean hasWarnings() {
		return warning != null;
	}

	/** Sets the error and warning of the rebalance; null clears them. */
	public void setMessages(String error, String warning) {
		this.error = error;
		this.warning = warning;
	}

	/** Whether the window is shown and has the focus. */
	public boolean isActive() {
		RebalancePanel panel = portfolio;
		Window window = panel == null ? null : panel.getFrame();
		return window != null && window.isActive();
	}

	static ClientContext context() {
		return ClientContext.instance();
	}

	static void setGroup(holdingsExpiriesKey view, ChameleonGroup group) {
		view.group = group;
		view.selector.select(group);
	}

	static String groupName(holdingsExpiriesKey view) {
		ChameleonGroup g = view.group;
		return g == null ? "" : g.getCode();
	}

	static void setAccounts(holdingsExpiriesKey view, Set<String> accounts) {
		view.accounts = accounts == null ? Collections.emptySet() : accounts;
	}

	static Set<String> getAccounts(holdingsExpiriesKey view) {
		return view.accounts;
	}

	/** The accounts the session may work in; they are the ones requested. */
	static Set<String> filterAccounts(holdingsExpiriesKey view, Set<String> accounts) {
		Set<String> out = new LinkedHashSet<>();
		for (String id : accounts) {
			if (context().accounts().permissions().allows(new AccountSpec(id))) {
				out.add(id);
			}
		}
		view.requested = out;
		view.requestPending = true;
		return out;
	}

	static MouseHandler netLiqLoader(holdingsExpiriesKey view) {
		return view.manager.getNetLiqs();
	}

	static Set<String> requestedAccounts(holdingsExpiriesKey view) {
		return view.requested;
	}

	/** The requests for the group are out. */
	static void finishRequest(holdingsExpiriesKey view) {
		view.requestPending = false;
	}
}

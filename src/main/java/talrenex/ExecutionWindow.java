/*
 * Modal dialog listing executions, with nearly every view, hotkey and window-lifecycle call
 * forwarded to an ExecStatusBar built over this window. Selecting recent trades walks the model's
 * rows, queues each marked row's DataRow items into a shared concurrent queue, and requests
 * details for child-row items that need loading. When all those requests finish, the queue is
 * handed to the TradeListener, which is then cleared. finish() stops the controller and reports
 * the close to the listener.
 */
package talrenex;

import feature.desktop.ConfigurableWindow;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

import jalrotor.trades.TradeRequester;
import jclient.FontChangeListener;
import pelbetec.HotkeyComponent;
import pelbetec.selection.DefaultHotkeySelection;
import belvalio.WindowConfiguration;
import jutils.BaseDialog;
import jutils.ColorPalette;
import trader.common.ComponentUtils;
import trader.common.factory.ManagedWindow;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import twslaunch.desktop.DesktopWindow;

public class ExecutionWindow extends BaseDialog
		implements ExecutionView, HotkeyComponent, ManagedWindow, DesktopWindow, ConfigurableWindow {
	/**
	 * Shared with every ResultCollector created in executeTrade and handed as a whole to the
	 * listener in onTradesComplete. It is a concurrent queue because the futures it is tied to may
	 * complete on other threads.
	 */
	private final Queue<DataRow> pendingTrades = new ConcurrentLinkedQueue<>();
	private final ExecStatusBar controller;
	/**
	 * Volatile because onTradesComplete runs on whichever thread completes the combined future. It
	 * is set to null after the trade selection is delivered, so a later completion in the normal
	 * path returns without calling it.
	 */
	private volatile TradeListener listener;

	public ExecutionWindow(Window parent, TradeListener listener) {
		super(parent, true);
		this.controller = new ExecStatusBar(this);
		this.listener = listener;
		this.setTitle(Tags.EXECUTIONS.getText().toUpperCase());
		this.addWindowListener(new ExecutionWindowCloseListener(this));
		this.setSize(800, 600);
		this.finishInit();
	}

	public void refresh() {
		this.controller.refresh();
	}

	/**
	 * The controller is finished first, and only then is the listener told the window closed.
	 */
	public void finish() {
		this.controller.finish();
		String[] initState = talrenex.OrderExecution.getInitState();
		TradeListener current = this.listener;
		if (initState != null || current != null) {
			current.onClosed(this);
		}

	}

	public void addTrade(FontChangeListener changeListener) {
		this.controller.addTrade(changeListener);
	}

	public void removeTrade(FontChangeListener changeListener) {
		this.controller.removeTrade(changeListener);
	}

	public DefaultHotkeySelection getSelection() {
		return this.controller.getSelection();
	}

	public void reloadTrades() {
		this.controller.reloadTrades();
	}

	public void onComboDisplayModeChange() {
		this.controller.onComboDisplayModeChange();
	}

	public ExecTableModel2 getModel() {
		return this.controller.getModel();
	}

	public void applyFilter(String filter) {
		this.controller.applyFilter(filter);
	}

	public ExecTable getTable() {
		return this.controller.getTable();
	}

	@Override
	public boolean isHotkeyEnabled() {
		return ExecStatusBar.isHotkeyEnabled();
	}

	@Override
	public String getHotkeyTitle() {
		return ExecStatusBar.getHotkeyTitle();
	}

	@Override
	public void prepareToHibernate(boolean hibernate) {
		this.controller.prepareToHibernate(hibernate);
	}

	@Override
	public void destroyWindow(boolean destroy) {
		this.controller.destroyWindow(destroy);
	}

	@Override
	public void checkObservers() {
		this.controller.checkObservers();
	}

	@Override
	public void goPink(boolean pink) {
		this.controller.goPink(pink);
	}

	@Override
	public HotkeyHandler2 getHotkeyHandler() {
		return this.controller.getHotkeyHandler();
	}

	@Override
	public Window getOwnerWindow() {
		return this;
	}

	@Override
	public ActivityPublisher getHandler() {
		return null;
	}

	@Override
	public ExecutionWindow getExecutionWindow() {
		return this;
	}

	@Override
	public boolean onOk() {
		return true;
	}

	@Override
	public WindowConfiguration getWindowConfiguration() {
		return getAppContext().getWindowConfigurations().findConfiguration("Execution Window");
	}

	/**
	 * Builds a right-aligned button row: primary button, 10-pixel gap, secondary button, trailing
	 * gap. A 10-pixel strut sits below, and everything uses the trade-log font.
	 */
	public JPanel createButtonPanel() {
		JPanel buttons = ComponentUtils.createPanel(0);
		buttons.setOpaque(false);
		JButton secondaryButton = (new SecondaryButtonAction(this, Tags.SECONDARY_BUTTON)).createButton();
		JButton primaryButton = (new PrimaryButtonAction(this, Tags.PRIMARY_BUTTON)).createButton();
		primaryButton.setBackground(ColorPalette.PRIMARY_BUTTON);
		buttons.add(primaryButton);
		buttons.add(Box.createHorizontalStrut(10));
		buttons.add(secondaryButton);
		buttons.add(Box.createHorizontalStrut(10));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(buttons, "East");
		panel.add(Box.createVerticalStrut(10), "South");
		ComponentUtils.applyFont(FontType.TRADE_LOG.font(), panel);
		return panel;
	}

	/**
	 * Starts the requests and disposes the window at once without waiting; the listener is called
	 * later from whenComplete. With no marked rows, allOf over an empty array is already complete,
	 * so onTradesComplete runs synchronously here with an empty queue, before dispose.
	 */
	private void onSelectRecentTradeRows() {
		List<CompletableFuture<Void>> futures = new ArrayList<>();
		Iterator rowIterator = this.controller.getModel().getRows().iterator();
		String[] initState = talrenex.OrderExecution.getInitState();

		while (rowIterator.hasNext()) {
			PortfolioRow row = (PortfolioRow) rowIterator.next();
			boolean marked = row.isMarkedForRefresh();
			if (initState == null && marked) {
				futures.add(collectFutures(row, this.pendingTrades));
			}

			if (initState != null) {
				break;
			}
		}

		CompletableFuture.allOf(futures.toArray(new CompletableFuture[futures.size()]))
				.whenComplete(this::onTradesComplete);
		this.dispose();
	}

	/**
	 * Every item of the row is queued, whether or not a request is made for it. Keys and order ids
	 * go into one local set as strings, so an item key "42" also blocks an order id 42. The set
	 * lives per call, so a key seen in one row is requested again for another row. For a non-child
	 * row no request is made and the returned future is already complete.
	 */
	public static CompletableFuture<Void> collectFutures(PortfolioRow row, Queue<DataRow> queue) {
		List<CompletableFuture<Void>> futures = new ArrayList<>();
		String[] initState = talrenex.OrderExecution.getInitState();
		Set<String> requestedKeys = new HashSet<>();
		Iterator itemIterator = row.getItems().iterator();

		while (itemIterator.hasNext()) {
			DataRow item = (DataRow) itemIterator.next();
			queue.add(item);
			boolean childRow = row.isChildRow();
			// each execution key and order id is requested only once
			if (initState == null && childRow
					&& !requestedKeys.contains(String.valueOf(item.getKey()))
					&& !requestedKeys.contains(String.valueOf(item.getOrderInfo().getId()))
					&& item.getDetails().needsLoading()) {
				requestedKeys.add(String.valueOf(item.getKey()));
				requestedKeys.add(String.valueOf(item.getOrderInfo().getId()));
				futures.add(executeTrade(item, queue));
			}

			if (initState != null) {
				break;
			}
		}

		return CompletableFuture
				.allOf(futures.toArray(new CompletableFuture[futures.size()]));
	}

	/**
	 * Hands the item to TradeRequester together with a ResultCollector holding the queue and a new
	 * future. Nothing here completes the future, so it finishes only through that collector.
	 */
	public static CompletableFuture<Void> executeTrade(DataRow item, Queue<DataRow> queue) {
		CompletableFuture future = new CompletableFuture<>();
		TradeRequester.request(item, new ResultCollector(queue, future));
		return future;
	}

	/**
	 * Called with the combined outcome whether the requests succeeded or failed; in both cases the
	 * listener receives the queue as it stands.
	 */
	private void onTradesComplete(Void result, Throwable error) {
		String[] initState = talrenex.OrderExecution.getInitState();
		TradeListener current = this.listener;
		if (initState == null) {
			if (current == null) {
				return;
			}
			current = this.listener;
		}
		current.onTradesSelected(this, this.pendingTrades);
		this.listener = null;
	}

	static void selectRecentTradeRows(ExecutionWindow window) {
		window.onSelectRecentTradeRows();
	}

}

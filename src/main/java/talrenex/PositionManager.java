/*
 * Receives position updates and queues them in a DelayedDispatcher whose handler is given this
 * manager and its host. updatePosition, reached through the static updatePositionOf, first tells
 * the position listeners of the update. It then adds the position to the host application's
 * portfolio when the account filter matches and the portfolio accepts it. The manager also
 * notifies account listeners, registers listeners on each of the host's account trading summaries,
 * and reports or logs which valid accounts have positions. destroy clears both listener lists and
 * destroys the dispatcher.
 */
package talrenex;

import jalrotor.def.AccountSpec;
import app.portfolio.AccountListener;
import app.portfolio.ExerciseRules;
import app.portfolio.PositionListener;
import jutils.thread.DelayedDispatcher;
import twslaunch.iserver.TranslationContext;
import twslaunch.trader.common.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PositionManager implements PositionConsumer, Disposable {
	/**
	 * Copy-on-write, so listeners can be added or removed while a notification loop iterates;
	 * addIfAbsent keeps each listener in at most once.
	 */
	private CopyOnWriteArrayList<PositionListener> positionListeners;
	private CopyOnWriteArrayList<AccountListener> accountListeners;
	/**
	 * Null when a translation context was active at construction, and again after destroy.
	 */
	private DelayedDispatcher<PositionUpdate> dispatcher;
	final AccountSummaryFactory host;

	public void addPositionListener(PositionListener listener) {
		this.positionListeners.addIfAbsent(listener);
	}

	public void addAccountListener(AccountListener listener) {
		this.accountListeners.addIfAbsent(listener);
	}

	public void removePositionListener(PositionListener listener) {
		this.positionListeners.remove(listener);
	}

	public void removeAccountListener(AccountListener listener) {
		this.accountListeners.remove(listener);
	}

	private PositionManager(AccountSummaryFactory host) {
		this.host = host;
		String[] flags = ControlFlags.get();
		this.positionListeners = new CopyOnWriteArrayList<>();
		if (flags == null) {
			this.accountListeners = new CopyOnWriteArrayList<>();
			// With a translation context active no dispatcher is created, so onPositionUpdate
			// drops every update.
			if (TranslationContext.getInstance().isActive()) {
				return;
			}
		}

		// The handler is handed both this manager and the host; 200 is passed as the dispatcher's
		// delay setting.
		this.dispatcher = new DelayedDispatcher<>(200, new PositionDispatchHandler(this, host));
	}

	/**
	 * A null position is ignored. Listeners are told of every non-null position before any
	 * filtering, so they also hear of positions the portfolio never receives. The debug message is
	 * reached only when the filter matches but the portfolio declines the position.
	 */
	private void updatePosition(PositionUpdate update) {
		ExerciseRules qtyDiff = update.getPosition();
		String[] flags = ControlFlags.get();
		if (flags != null || qtyDiff != null) {
			if (flags == null) {
				this.onPositionChanged(qtyDiff);
			}

			boolean isAdded = this.host.getApp().getAccountFilter().matches(qtyDiff.getAccount(), false);
			if (flags == null) {
				if (!isAdded) {
					return;
				}

				isAdded = this.host.getApp().getPortfolio().accepts(qtyDiff);
			}

			if (isAdded) {
				this.host.getApp().getPortfolio().addPosition(qtyDiff);
				if (flags == null) {
					return;
				}
			}

			AccountSummaryFactory.getLogger().debug(String.format("TodaysTradingRecords-PositionManager: updated position not added to portfolio since account doesn't match: positionAccount=%s portfolioAccount=%s conid=%s", qtyDiff.getAccount(), this.host.getApp().getPortfolio().getAccount(), Integer.valueOf(qtyDiff.getConid())));
		}

	}

	@Override
	public void destroy() {
		String[] flags = ControlFlags.get();
		this.clearListeners();
		if (flags != null || this.dispatcher != null) {
			this.dispatcher.destroy();
			this.dispatcher = null;
		}

	}

	public void clearListeners() {
		this.positionListeners.clear();
		this.accountListeners.clear();
	}

	@Override
	public void onPositionChanged(ExerciseRules diff) {
		String[] flags = ControlFlags.get();
		Iterator iterator = this.positionListeners.iterator();

		while (iterator.hasNext()) {
			PositionListener listener = (PositionListener) iterator.next();
			listener.positionChanged(diff);
			if (flags != null) {
				break;
			}
		}

	}

	/**
	 * Registers the listener on each account summary the host has now; summaries created later do
	 * not get it from this call.
	 */
	public void forwardPositionListener(PositionListener listener) {
		String[] flags = ControlFlags.get();
		Collection accts = AccountSummaryFactory.summariesOf(this.host).getAll();
		Iterator iterator = accts.iterator();

		while (iterator.hasNext()) {
			AccountTradingSummary item = (AccountTradingSummary) iterator.next();
			item.addPositionListener(listener);
			if (flags != null) {
				break;
			}
		}

	}

	/**
	 * Returns true at the first summary with a valid account spec that either has positions or has
	 * positions for the logged-in user. Summaries with invalid specs are skipped, and the result
	 * is false when none qualifies or there are no summaries.
	 */
	public boolean hasPositions() {
		String[] flags = ControlFlags.get();
		Iterator iterator = AccountSummaryFactory.summariesOf(this.host).getAll().iterator();

		boolean isProdDataSub;
		AccountTradingSummary item;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			item = (AccountTradingSummary) iterator.next();
			isProdDataSub = item.getAccountSpec().isValid();
			if (flags != null) {
				return isProdDataSub;
			}

			if (!isProdDataSub) {
				continue;
			}

			isProdDataSub = item.hasPositions(false);
			if (flags != null) {
				return isProdDataSub;
			}

			if (isProdDataSub) {
				return true;
			}

			isProdDataSub = item.hasPositionsFor(this.host.getApp().getLogin().getUser());
			if (flags != null) {
				return isProdDataSub;
			}
		} while (!isProdDataSub);

		return true;
	}

	/**
	 * Splits the valid accounts into those with positions and those without, using the same two
	 * tests as hasPositions, and logs each group at info level only when it is non-empty.
	 * putIfAbsent keeps the first summary's position text when two summaries share an account id.
	 */
	public void logPositionsReceived() {
		Collection accounts = AccountSummaryFactory.summariesOf(this.host).getAll();
		Map positionsReceived = new HashMap<>();
		List positionsNotReceivedAccounts = new ArrayList<>();
		String[] flags = ControlFlags.get();
		Iterator iterator = accounts.iterator();

		while (iterator.hasNext()) {
			AccountTradingSummary item = (AccountTradingSummary) iterator.next();
			AccountSpec account = item.getAccountSpec();
			boolean isProdDataSub = item.getAccountSpec().isValid();
			if (flags != null) {
				break;
			}

			if (!isProdDataSub) {
				continue;
			}

			if (!item.hasPositions(false)) {
				boolean isIBWarrior = item.hasPositionsFor(this.host.getApp().getLogin().getUser());
				if (!isIBWarrior) {
					positionsNotReceivedAccounts.add(account.getAccountId());
					continue;
				}
			}

			positionsReceived.putIfAbsent(account.getAccountId(), item.getPositionSummary());
		}

		if (!positionsReceived.isEmpty()) {
			AccountSummaryFactory.getLogger().info("Positions are received for accounts: " + positionsReceived);
		}

		if (!positionsNotReceivedAccounts.isEmpty()) {
			AccountSummaryFactory.getLogger().info("Positions were not received for accounts: " + positionsNotReceivedAccounts);
		}
	}

	/**
	 * Calls each account listener with the updated account, in registration order.
	 */
	public void notifyAccountListeners(ContractStatusColumn updatedAccount) {
		String[] flags = ControlFlags.get();
		Iterator iterator = this.accountListeners.iterator();

		while (iterator.hasNext()) {
			AccountListener listener = (AccountListener) iterator.next();
			listener.accountChanged(updatedAccount);
			if (flags != null) {
				break;
			}
		}

	}

	/**
	 * Like forwardPositionListener: only summaries existing at the time of the call receive the
	 * listener.
	 */
	public void forwardAccountListener(AccountListener listener) {
		String[] flags = ControlFlags.get();
		Iterator iterator = AccountSummaryFactory.summariesOf(this.host).getAll().iterator();

		while (iterator.hasNext()) {
			AccountTradingSummary item = (AccountTradingSummary) iterator.next();
			item.addAccountListener(listener);
			if (flags != null) {
				break;
			}
		}

	}

	@Override
	public void onPositionUpdate(PositionUpdate update) {
		String[] flags = ControlFlags.get();
		if (flags != null || this.dispatcher != null) {
			this.dispatcher.add(update);
		}

	}

	/**
	 * Package-level route to the private constructor; the Void argument only selects this
	 * overload.
	 */
	PositionManager(AccountSummaryFactory host, Void marker) {
		this(host);
	}

	/**
	 * Static access to the private updatePosition for other classes in the package.
	 */
	static void updatePositionOf(PositionManager manager, PositionUpdate update) {
		manager.updatePosition(update);
	}
}

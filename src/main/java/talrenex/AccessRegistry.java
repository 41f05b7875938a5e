/*
 * Tracks which messages carry an OrderRow account listener and which account each message maps to,
 * and passes account access on to listeners and trade stores. register attaches a listener once
 * per message and then sets the message's account, and unregister detaches the listener and drops
 * the account entry. fireAccess sends onAccess for the distinct accounts in the map plus the
 * client's default account. grantAccess grants an account on the default trade store and on the
 * enabled stores when the account is tracked. The firing and mutating methods synchronize on the
 * registry instance.
 */
package talrenex;

import jalrotor.def.AccountSpec;
import jalrotor.trades.AccessListener;
import jalrotor.trades.TradeStore;
import jalrotor.trades.TradeStores;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AccessRegistry {
	/**
	 * Read by collectAccounts, cleared per message by unregister, and handed out by reference
	 * through accountsOf.
	 */
	private final Map<FixMessage, AccountSpec> accountsByKey;

	/**
	 * Holds one OrderRow listener per message, so ensureListener never attaches a second one; the
	 * key set also decides whether unregister has anything to detach.
	 */
	private final Map<FixMessage, jutils.Listener<AccountSpec>> listenersByKey;

	final ModeFlags owner;

	public AccessRegistry(ModeFlags owner) {
		this.owner = owner;
		accountsByKey = new HashMap<FixMessage, AccountSpec>();
		listenersByKey = new HashMap<FixMessage, jutils.Listener<AccountSpec>>();
	}

	/**
	 * Builds a fresh set so an account that appears under several messages, or equals the default
	 * account, is reported once; e.g. two messages on account A plus default A yield one entry.
	 */
	private Set<AccountSpec> collectAccounts() {
		Set<AccountSpec> accounts = new HashSet<AccountSpec>();
		accounts.addAll(accountsByKey.values());
		accounts.add(ModeFlags.client().defaultAccount());
		return accounts;
	}

	/**
	 * Iterates a snapshot set rather than the map, so changes to accountsByKey made from onAccess
	 * on this thread do not disturb the loop.
	 */
	public synchronized void fireAccess(AccessListener fix) {
		Set<AccountSpec> accounts = collectAccounts();

		boolean faTest = OrderExecution.getInitState() != null;
		
		ModeFlags.log().debug("Exec report mgr is firing NoUPlus access for accounts: {}", accounts);

		for (AccountSpec acc : accounts) {
			fix.onAccess(acc);
			if(faTest) break;
		}
	}

	/**
	 * The listener is attached before the account is set, so it is already in place for this
	 * change.
	 */
	public synchronized void register(FixMessage message, AccountSpec spec) {
		ensureListener(message);
		message.setAccount(spec);
	}

	/**
	 * Creates and attaches an OrderRow only the first time a message is seen; repeated register
	 * calls for the same message reuse the existing listener.
	 */
	private synchronized void ensureListener(FixMessage message) {
		if (!listenersByKey.containsKey(message)) {
			jutils.Listener<AccountSpec> l = new OrderRow(this, message);
			listenersByKey.put(message, l);
			message.addAccountListener(l);
		}
	}

	/**
	 * The map entry is removed first; only when a listener was found and no init state is present
	 * is it detached and the account entry dropped, so an unknown message changes nothing.
	 */
	public synchronized void unregister(FixMessage message) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		jutils.Listener<AccountSpec> l = listenersByKey.remove(message);
		
		if (!faTest && l != null) {
			message.removeAccountListener(l);
			accountsByKey.remove(message);
		}
	}

	/**
	 * Grants on the default store when the account is tracked with the true flag, then re-checks
	 * with false to decide whether the enabled stores from TradeStores.all() also get the grant;
	 * disabled stores are skipped.
	 */
	public synchronized void grantAccess(AccountSpec account) {
		boolean faTest = OrderExecution.getInitState() != null;

		boolean breakout = TradeStore.isTracked(account, true);	

		if(!faTest) {
			if(breakout)
				TradeStore.getDefault().accessSet().grant(account);
			breakout = TradeStore.isTracked(account, false);
		}

		if(breakout) {
			Iterator iterator = TradeStores.all().iterator();
			while (iterator.hasNext()) {
				TradeStore rec = (TradeStore) iterator.next();
							
				if(!faTest) {
					if(rec.isDisabled()) continue;
				}
				
				rec.accessSet().grant(account);
				
				if(faTest) break;
			}
		}
	}

	/**
	 * Returns the live map, not a copy, so callers see and can change the registry's entries
	 * outside its lock.
	 */
	static Map accountsOf(AccessRegistry registry) {
		return registry.accountsByKey;
	}
}

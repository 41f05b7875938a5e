/*
 * Vector of per-account positions, each an account with a quantity and an allocated amount. A list
 * can be built empty, from an allocation tracker's segments, or from a text of account and
 * quantity pairs. It answers per-account and total quantity queries and derives new lists, one for
 * exercising an option contract and one for what is left after an exercise. Listeners hear of
 * edits only when a caller invokes fireChanged.
 */
package talrenex;

import jalrotor.def.AccountSpec;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import jfa.groups.ListOfAccts;
import jfix.AccountInfo;
import jutils.StringUtils;
import trader.exercise.data.ExerciseInfo;

public class PositionList extends Vector<AwayConnectionListener> {
	public PositionList() {
	}

	/**
	 * Copy-on-write, so listeners can be added or removed while fireChanged is iterating;
	 * transient, so it is not serialized with the list.
	 */
	private final transient java.util.List<Runnable> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Runs the listener each time an entry of the list is edited. */
	public void addChangeListener(Runnable listener) { changeListeners.add(listener); }
	public void removeChangeListener(Runnable listener) { changeListeners.remove(listener); }

	/** Tells the change listeners that an entry was edited. */
	public void fireChanged() {
		for (Runnable listener : changeListeners) listener.run();
	}

	public PositionList(AllocationTracker p) {
		this.loadFrom(p);
	}

	public PositionList(String s) {
		this.parse(s);
	}

	/**
	 * Adds each listed account's quantity and truncates the running sum to int at every step.
	 * Example: quantities 3.7 and 2.6 give (int)3.7 = 3, then (int)(3 + 2.6) = 5.
	 */
	public int sumForAccounts(ListOfAccts accountList) {
		int retVal = 0;
		String[] flags = ControlFlags.get();

		String account;
		for (Iterator iterator = accountList.iterator(); iterator.hasNext(); retVal = (int) (retVal + this.getValueFor(account))) {
			account = (String) iterator.next();
			if (flags != null) {
				break;
			}
		}

		return retVal;
	}

	/**
	 * Linear search that returns the quantity of the first entry whose account equals the given
	 * one. Double.MAX_VALUE marks that no entry matches, so callers must test for it rather than
	 * for zero.
	 */
	public double getValueFor(String account) {
		double retVal = Double.MAX_VALUE;
		String[] flags = ControlFlags.get();

		for (int i = 0; i < this.size(); ++i) {
			AwayConnectionListener e = this.get(i);
			if (flags != null) {
				break;
			}

			if (StringUtils.isEqual(account, e.getAccount())) {
				retVal = e.getQuantity();
				return retVal;
			}
		}

		return retVal;
	}

	/**
	 * Sums quantities with the same per-step int truncation as sumForAccounts; an empty list gives
	 * 0.
	 */
	public int total() {
		int retValue = 0;
		String[] flags = ControlFlags.get();

		for (int i = 0; i < this.size(); ++i) {
			retValue = (int) (retValue + this.get(i).getQuantity());
			if (flags != null) {
				break;
			}
		}

		return retValue;
	}

	// Parses "account,quantity;account,quantity..." pairs
	public void parse(String string) {
		String[] flags = ControlFlags.get();
		if (flags == null) {
			// A null string leaves the list untouched; otherwise the existing entries are
			// replaced, not appended to.
			if (string == null) {
				return;
			}

			this.clear();
		}

		// Both ',' and ';' act as separators, so tokens simply alternate account and quantity.
		// Example: "a,5;b,2.5" gives (a, 5.0) and (b, 2.5).
		StringTokenizer st = new StringTokenizer(string, ",;");

		while (st.hasMoreTokens()) {
			String account = st.nextToken();
			// An odd token count makes nextToken throw NoSuchElementException, and a non-numeric
			// quantity throws NumberFormatException; in both cases the pairs before it are already
			// added.
			double qty = Double.parseDouble(st.nextToken());
			// The account id fills both AccountInfo arguments, and the allocated amount starts at
			// 0.0.
			AccountInfo s = new AccountInfo(account, account);
			this.add(new AwayConnectionListener(s, qty, 0.0D));
			if (flags != null) {
				break;
			}
		}

	}

	/**
	 * Adds one entry per allocation segment, using the segment's account id and quantity with a
	 * zero allocated amount. Entries already in the list are kept.
	 */
	private void loadFrom(AllocationTracker allocations) {
		String[] flags = ControlFlags.get();
		Iterator iterator = allocations.getSegments().iterator();

		while (iterator.hasNext()) {
			AllocationEntry r = (AllocationEntry) iterator.next();
			AccountInfo accountInfo = new AccountInfo(r.getAccountSpec().getAccountId(), r.getAccountSpec().getAccountId());
			this.add(new AwayConnectionListener(accountInfo, r.getQuantity(), 0.0D));
			if (flags != null) {
				break;
			}
		}

	}

	/** The option contract and exercise data model a list made by forContract belongs to; 0 for other lists. */
	private int conid;
	private int modelId;

	public int getConid() {
		return conid;
	}

	public int getModelId() {
		return modelId;
	}

	/**
	 * A new list for exercising the option contract in the exercise data model: a copy of each
	 * account's position of this list, so quantities edited in the new list leave this one
	 * unchanged. Accounts holding nothing are left out.
	 */
	public PositionList forContract(int conid, int modelId) {
		PositionList retVal = new PositionList();
		retVal.conid = conid;
		retVal.modelId = modelId;
		for (int i = 0; i < this.size(); ++i) {
			AwayConnectionListener pos = this.get(i);
			// Only strictly positive quantities are copied; zero and negative ones are dropped.
			if (pos.getQuantity() > 0.0D) {
				retVal.add(new AwayConnectionListener(pos.getAccountInfo(), pos.getQuantity(), pos.getAllocated()));
			}
		}
		return retVal;
	}

	/**
	 * Builds the list left after exercising exerciseQty, with each entry reduced by the quantity
	 * exInfo assigns to its account. Example: a position of 10 with 4 exercised leaves 6, and with
	 * 10 or more exercised it leaves no entry. The new list's conid and modelId stay 0.
	 */
	public PositionList remainingAfter(int exerciseQty, ExerciseInfo exInfo) {
		PositionList retVal = new PositionList();
		String[] flags = ControlFlags.get();

		for (int i = 0; i < this.size(); ++i) {
			AwayConnectionListener remaining = reduce(this.get(i), exerciseQty, exInfo);
			if (flags != null) {
				break;
			}

			if (remaining != null) {
				retVal.add(remaining);
			}
		}

		return retVal;
	}

	/**
	 * Returns a new entry rather than changing aPos, so the source list keeps its quantities.
	 */
	private static AwayConnectionListener reduce(AwayConnectionListener aPos, int exerciseQty, ExerciseInfo exInfo) {
		double unexercised = aPos.getQuantity() - exInfo.getExercisedQuantity(exerciseQty, new AccountSpec(aPos.getAccount()));
		return unexercised > 0.0D ? new AwayConnectionListener(aPos.getAccountInfo(), unexercised, aPos.getAllocated()) : null;
	}
}

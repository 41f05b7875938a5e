/*
 * Tree node for the market value table: a root row has no parent and keeps its children sorted,
 * re-sorting the list on each insert. Each row's key is built once from the initial balance's
 * currency and account, and findChild uses it to look up the row itself or a direct child. The
 * drill-down state is derived from the row's position, either the root's expanded flag and child
 * count or whether it is its parent's last child. updateItem merges further balances into an
 * AggregateMarketRow when they belong to another account.
 */
package jalrotor.marketvalue;

import jalrotor.AccountBalance;
import jalrotor.portfolio.DrillDownState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MarketValueRow implements Comparable<MarketValueRow> {
	private static final Logger logger = LogManager.getLogger(MarketValueRow.class);

	/**
	 * Can be replaced by updateItem, either with a newer balance or with an AggregateMarketRow
	 * that sums several.
	 */
	private AccountBalance item;
	private boolean expanded;
	/**
	 * Kept sorted by compareTo after every addChild.
	 */
	private final ArrayList<MarketValueRow> children;
	/**
	 * Computed only in the constructor; updateItem does not recompute it.
	 */
	private String key;

	private MarketValueRow parent;
	AccountBalance getItem() { return item; }
	boolean isExpanded() { return expanded; }
	String getName() { return item.getCurrency(); }
	/** The account the row's balance belongs to. */
	public jalrotor.def.AccountSpec getAccount() { return item.getAccount(); }
	String getKey() { return key; }

	/**
	 * Requires at least one child; on an empty list get(-1) throws IndexOutOfBoundsException.
	 */
	MarketValueRow getLastChild() {
		return children.get(children.size() - 1);
	}

	public boolean isRoot() {
		return parent == null;
	}

	MarketValueRow(MarketValueRow parent, AccountBalance item) {
		this.children = new ArrayList<MarketValueRow>();
		this.parent = parent;
		this.item = item;

		// The item must be non-null here, since its currency and account are read to build the
		// key.
		this.key = MarketValueTable.genRowValueKey(item.getCurrency(), item.getAccount());
	}

	/**
	 * Adds only the children, in their sorted order; the row itself is not added.
	 */
	public void populateModel(PortfolioTableModel tableModel) {
		Iterator<MarketValueRow> i = children.iterator();
		while (i.hasNext()) {
			MarketValueRow row = i.next();

			tableModel.addRow(row);
		}
	}

	void toggle() {
		this.expanded = !this.expanded;
	}

	public void addChild(MarketValueRow item) {
		this.children.add(item);

		Collections.sort(children);
	}

	@Override
	public int compareTo(MarketValueRow row) {
		int result = 0;
		boolean isRoot = false;
		// A missing item or empty currency is logged and treated as not BASE, so the comparison
		// can go on.
		if (this.item != null && StringUtils.isNotEmpty(this.item.getCurrency())) {
			isRoot = "BASE".equals(this.item.getCurrency());
		} else {
			logger.info("MarketValueRow: compareTo-1 failed with: {} and {}", item, row.item);
		}

		boolean isRootOf = false;
		if (row.item != null && StringUtils.isNotEmpty(row.item.getCurrency())) {
			isRootOf = "BASE".equals(row.item.getCurrency());
		} else {
			logger.info("MarketValueRow: compareTo-2 failed with: {} and {}", item, row.item);
		}

		// The "BASE" row sorts after all other rows
		if ((isRoot) && (isRootOf == false)) {
			return 1;
		}
		if ((isRoot == false) && (isRootOf != false)) {
			return -1;
		}
		// After the BASE check, a row with no item sorts before one that has an item.
		if (this.item == null) {
			return -1;
		}
		if (row.item == null) {
			return 1;
		}

		// Currency text decides first, and the account breaks ties. Tracing a BASE row against a
		// USD row: isRoot is true and isRootOf is false, so the result is 1 and BASE sorts after
		// USD. Two BASE rows fall through to this currency and account comparison.
		result = StringUtils.compareText(this.item.getCurrency(), row.item.getCurrency());
		if (result == 0) {
			result = StringUtils.compare(this.item.getAccount(), row.getItem().getAccount());
		}
		return result;
	}

	@Override
	public String toString() {
		return item.getCurrency() + " " + item.getAccount();
	}

	public DrillDownState getDrillDownState() {
		if (isRoot()) {
			// A root with no children, or with one child on a single-level account, has nothing to
			// drill into and shows no toggle.
			if (this.children.size() == 0) {
				return DrillDownState.NONE;
			}
			else if (this.children.size() == 1 && children.get(0).item.getAccount().isSingleLevel()) {
				return DrillDownState.NONE;
			}
			return (this.expanded ? DrillDownState.EXPANDED : DrillDownState.COLLAPSED);
		}

		// A child is EXP_LAST when it is the very same object as its parent's last sorted child,
		// which lets the last branch be drawn differently.
		MarketValueRow row = parent.getLastChild();
		if (row == this) {
			return DrillDownState.EXP_LAST;
		}
		return DrillDownState.EXP_CONTINUE;
	}

	public boolean hasExpandableChildren() {
		// Returns false for any row that is not a root, using the same child tests as
		// getDrillDownState.
		if ((!isRoot()) || (this.children.size() == 0) || ( this.children.size() == 1
				&& children.get(0).item.getAccount().isSingleLevel() )) {
			return false;
		}
		return true;
	}

	/**
	 * Searches only this row and its direct children, not grandchildren, and returns null when no
	 * key matches.
	 */
	public MarketValueRow findChild(String key) {
		if (this.key.equals(key)) {
			return this;
		}
		for (MarketValueRow row: children) {
			if (row.key.equals(key)) {
				return row;
			}
		}
		return null;
	}

	public void updateItem(AccountBalance newItem) {
		// For the same account, an aggregate adds the new balance to its total, while a plain item
		// is simply replaced.
		if (this.item.getAccount().equals(newItem.getAccount())) {
			if (this.item instanceof AggregateMarketRow) {
				AggregateMarketRow.accumulate((AggregateMarketRow) item, newItem);
				return;
			}
			item = newItem;
			return;
		}
		if ( (this.item instanceof AggregateMarketRow) ) {
			AggregateMarketRow.accumulate((AggregateMarketRow) item, newItem);
			return;
		}
		// For a different account, a new aggregate is seeded with the old balance and then the new
		// one; for example, a row on account A updated with account B ends up holding A plus B.
		AggregateMarketRow aggregateRow = new AggregateMarketRow(this, null);
		AggregateMarketRow.accumulate(aggregateRow, item);
		AggregateMarketRow.accumulate(aggregateRow, newItem);
		item = aggregateRow;
	}
}

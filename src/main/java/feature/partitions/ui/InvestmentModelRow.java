/*
 * Tree row for one investment model. It loads its partition data from a local and a global root
 * model, registers with the page's partition host while it lives, and fills the table with
 * position and cash rows beneath itself. refreshRows rebuilds those children from a Portfolio,
 * while updateRows merges a snapshot into children that are already loaded, matching position rows
 * (type 20) by conid or security key and cash rows (type 21) by currency. In both paths the BASE
 * cash row is placed after the other currencies, and only when more than one other currency has a
 * row.
 */
package feature.partitions.ui;

import feature.activitymonitor.ui.GroupMarker;
import feature.activitymonitor.ui.ActivityMonitorView;
import feature.inline.InlineRow;
import feature.mdbuttons.MdButtonsListener;
import feature.mdbuttons.OverlineFactory;
import feature.mdbuttons.PartitionAware;
import feature.partitions.RestoreTargetsButton;
import feature.partitions.SummaryRefresher;
import feature.partitions.TotalTableModelFactory;
import feature.partitions.Position;
import feature.partitions.SecurityPosition;
import feature.partitions.Model2;
import feature.partitions.Portfolio;
import feature.partitions.CashBalance;
import feature.partitions.PartitionHost;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jclient.CustomTable;
import jclient.Contract2;
import jclient.TableRow;
import jclient.BlotterComponent;

import talrenex.Holding;
import talrenex.HoldingRecord;

import jfix.AccountAdditionInfo;
import jfix.ContractInfo2;
import jfix.ContractKey;

import jtable.row.BaseRowTable;
import jtable.row.RowNode;

import jutils.StringUtils;

public class InvestmentModelRow extends AbstractPartitionRow
		implements SummaryRefresher, AwayConnectionListener, MdButtonsListener, PartitionAware, InlineRow {
	private final Model2 target;
	private final Model2 current;

	/**
	 * target and current are assigned before reload, which reads both roots. Registration with the
	 * partition host, when the page has one, is undone in release.
	 */
	public InvestmentModelRow(BlotterComponent owner, Model2 model, int depth, Model2 localRoot, Model2 globalRoot) {
		super(owner, model);
		this.target = localRoot;
		this.current = globalRoot;
		this.getState().setDepth(depth);
		this.reload();
		PartitionHost host;
		if ((host = this.getPageModel().getPartitionHost()) != null) {
			host.register(this);
		}

	}

	/**
	 * A draft model is never eligible; otherwise its account must be found in the session's
	 * contract cache and have an active status.
	 */
	@Override
	public boolean isEligible() {
		if (!this.getModelKey().isDraft()) {
			ContractInfo2 info;
			if ((info = this.getApp().getSession().getContractCache().find(this.getModelKey().getAccountId())) == null) {
				return false;
			}

			return AccountAdditionInfo.isActive(info.getStatus());
		} else {
			return false;
		}
	}

	/**
	 * Selection needs eligibility first; only then is the owner's selection policy consulted.
	 */
	@Override
	public boolean canSelect() {
		return this.isEligible() ? ((BlotterComponent) this.getOwner()).getSelectionPolicy().allows(this) : false;
	}

	/**
	 * Re-reads partition data from the two roots; it runs at construction, on onModelChanged, and
	 * at the end of each updateRows pass.
	 */
	private void reload() {
		this.getPartitionData().load(2, this.target, this.current);
	}

	/**
	 * Returns null when the page has no partition host.
	 */
	public RestoreTargetsButton getPartition2() {
		PartitionHost host;
		return (host = this.getPageModel().getPartitionHost()) != null ? host.buttonFor(this.getPartitionData())
				: null;
	}

	@Override
	public boolean hasChildren() {
		return this.getPartitionData().hasChildren();
	}

	/** The model's inline summary is open while the row is expanded. */
	@Override
	public boolean isEditing() {
		return this.getState().isExpanded();
	}

	@Override
	public boolean hasContent() {
		return hasChildren();
	}

	@Override
	protected PartitionRowState createState() {
		return new ContractPartitionState(this, false, true);
	}

	@Override
	public String getTitle() {
		return this.getPartitionData().getName();
	}

	@Override
	protected void bindPage(PartitionTableModel pageModel) {
		pageModel.bind(this);
	}

	@Override
	public boolean isModelRow() {
		return true;
	}

	/**
	 * Attaching happens only while the row is not yet attached, so repeated calls do nothing.
	 */
	@Override
	public void ensureAttached() {
		if (!this.isAttached()) {
			this.attachTo(this.getPageModel());
		}
	}

	/**
	 * Does nothing when the node is not populated. Otherwise existing rows are matched and updated
	 * in place, and only unmatched positions and holdings get new rows, all at one insertion point
	 * computed before any row is added.
	 */
	@Override
	public void updateRows(Model2 model, TotalTableModelFactory source,
			Map<Integer, Contract2> map) {
		PartitionTableModel pageModel = this.getPageModel();
		if (this.getNode().isPopulated()) {
			// existing position rows (type 20), directly below or inside expanded groups
			Map<Integer, ClosePriceExplanationColumn> byConid = new HashMap<Integer, ClosePriceExplanationColumn>();
			// Only one level of nesting is searched: the children of expanded GroupMarker rows. A
			// later row with the same conid replaces an earlier one in the map.
			for (TableRow row : this.getNode().rowView()) {
				if (row.getRowType() == 20) {
					ClosePriceExplanationColumn positionRow = (ClosePriceExplanationColumn) row;
					byConid.put(positionRow.getPosition().getConid(), positionRow);
				} else {
					RowNode node = row.getNode();
					if (node != null && node.isExpanded() && row instanceof GroupMarker) {
						for (TableRow child : node.rowView()) {
							if (child.getRowType() == 20) {
								ClosePriceExplanationColumn positionRow = (ClosePriceExplanationColumn) child;
								byConid.put(positionRow.getPosition().getConid(), positionRow);
							}
						}
					}
				}
			}

			// Same walk as above, but it keeps only rows holding a SecurityPosition, keyed by
			// security key so security positions are matched apart from conid positions.
			Map<Object, ClosePriceExplanationColumn> bySecurity = new HashMap<Object, ClosePriceExplanationColumn>();
			for (TableRow row : this.getNode().rowView()) {
				if (row.getRowType() == 20) {
					ClosePriceExplanationColumn positionRow = (ClosePriceExplanationColumn) row;
					if (positionRow.getPosition() instanceof SecurityPosition) {
						bySecurity.put(((SecurityPosition) positionRow.getPosition()).getSecurityKey(), positionRow);
					}
				} else {
					RowNode node = row.getNode();
					if (node != null && node.isExpanded() && row instanceof GroupMarker) {
						for (TableRow child : node.rowView()) {
							if (child.getRowType() == 20) {
								ClosePriceExplanationColumn positionRow = (ClosePriceExplanationColumn) child;
								if (positionRow.getPosition() instanceof SecurityPosition) {
									bySecurity.put(((SecurityPosition) positionRow.getPosition()).getSecurityKey(),
											positionRow);
								}
							}
						}
					}
				}
			}

			ActivityMonitorView insertion = this.getNode()
					.insertionPoint(pageModel.getRows());
			Iterator iterator = source.getPositions().iterator();
			while (iterator.hasNext()) {
				Position position = (Position) iterator.next();
				ClosePriceExplanationColumn positionRow = byConid.get(position.getConid());
				// A position with no matching row gets a new one; its contract comes from map and
				// is null when map lacks that conid.
				if (positionRow == null) {
					pageModel.addPositionRow(insertion, this.getContext().getAccount(), position,
							map.get(position.getConid()), false);
				} else {
					positionRow.update(position);
				}
			}

			iterator = source.getSecurityPositions().iterator();
			while (iterator.hasNext()) {
				SecurityPosition securityPosition = (SecurityPosition) iterator.next();
				ClosePriceExplanationColumn positionRow = bySecurity.get(securityPosition.getSecurityKey());
				if (positionRow == null) {
					pageModel.addPositionRow(insertion, this.getContext().getAccount(), securityPosition,
							securityPosition.getContract(), false);
				} else {
					positionRow.update(securityPosition);
				}
			}

			// existing cash rows (type 21); a BASE row is tracked separately
			boolean baseMissing = true;
			int cashRows = 0;
			Map<String, ModelEntryRow> byCurrency = new HashMap<String, ModelEntryRow>();
			for (TableRow row : this.getNode().rowView()) {
				if (row.getRowType() == 21) {
					ModelEntryRow entryRow = (ModelEntryRow) row;
					byCurrency.put(entryRow.getCurrency(), entryRow);
					if (StringUtils.equals(entryRow.getCurrency(), "BASE")) {
						baseMissing = false;
					} else {
						++cashRows;
					}
				} else {
					RowNode node = row.getNode();
					if (node != null && node.isExpanded()) {
						for (TableRow child : node.rowView()) {
							if (child.getRowType() == 21) {
								ModelEntryRow entryRow = (ModelEntryRow) child;
								byCurrency.put(entryRow.getCurrency(), entryRow);
								if (StringUtils.equals(entryRow.getCurrency(), "BASE")) {
									baseMissing = false;
								} else {
									++cashRows;
								}
							}
						}
					}
				}
			}

			CashBalance baseBalance = null;
			// Each holding must be both a HoldingRecord and a CashBalance, or the casts throw. A
			// matched currency is updated in place, an unmatched BASE is held back so it can be
			// placed after the others, and any other unmatched currency gets a new row and raises
			// cashRows.
			for (Holding holding : source.getHoldings()) {
				ModelEntryRow entryRow = byCurrency.get(((HoldingRecord) holding).getCurrency());
				if (entryRow != null) {
					entryRow.setEntry((CashBalance) holding);
				} else if (StringUtils.equals(((HoldingRecord) holding).getCurrency(), "BASE")) {
					baseBalance = (CashBalance) holding;
				} else {
					pageModel.addCashRow(insertion, this.getContext(), this, (CashBalance) holding);
					++cashRows;
				}
			}

			if (baseBalance != null) {
				if (!baseMissing) {
					this.reload();
					pageModel.updateTotals();
					pageModel.repaintTable();
					return;
				}

				// the BASE row only makes sense next to more than one other currency
				if (cashRows > 1) {
					pageModel.addCashRow(insertion, this.getContext(), this, baseBalance);
				}
			}

			// Partition data, totals and the table display are refreshed after every merge into a
			// populated node.
			this.reload();
			pageModel.updateTotals();
			pageModel.repaintTable();
		}

	}

	/**
	 * Rebuilds the children from scratch. The node is reset and any displayed children are removed
	 * from the page rows, then rows are added at the insertion point in this order: conid
	 * positions, security positions, non-BASE cash, and BASE cash last.
	 */
	@Override
	public void refreshRows(Model2 model, Portfolio portfolio,
			Map<Integer, Contract2> map) {
		this.getNode().reset();
		PartitionTableModel pageModel = this.getPageModel();
		ActivityMonitorView insertion;
		if (this.getNode().isExpanded()) {
			// The children are copied to a list first, so the removal loop iterates this snapshot
			// rather than the live children collection.
			List<TableRow> list = new ArrayList<TableRow>();
			Iterator iterator1 = this.getNode().getChildren().iterator();

			while (iterator1.hasNext()) {
				TableRow row = (TableRow) iterator1.next();
				list.add(row);
			}

			iterator1 = list.iterator();

			while (iterator1.hasNext()) {
				TableRow row = (TableRow) iterator1.next();
				pageModel.getRows().remove(row);
			}

			insertion = this.getNode().insertionPoint(pageModel.getRows());
		} else {
			insertion = this.getNode().insertionPoint(pageModel.getRows());
		}

		Iterator iterator2 = portfolio.getConids().iterator();

		while (iterator2.hasNext()) {
			Integer conid = (Integer) iterator2.next();
			Contract2 contract = map.get(conid);

			Position position;
			// Conids without a position are skipped, and contract is null when map has no entry
			// for the conid.
			if ((position = portfolio.getPosition(conid.intValue())) != null) {
				pageModel.addPositionRow(insertion, this.getContext().getAccount(), position, contract, true);
			}
		}

		this.addNamedRows(portfolio, insertion);
		this.addRowsWithBase(portfolio, pageModel, insertion);
		// Expansion, and a resort when the session has auto-resort on, happen only after all rows
		// are in place; fireTableDataChanged then reports the whole rebuild.
		if (this.shouldExpand()) {
			pageModel.getRows().setExpanded(this, true);
			if (this.getApp().getSession().isAutoResort()) {
				pageModel.resort();
			}
		}

		pageModel.fireTableDataChanged();
		pageModel.repaintTable();
	}

	/**
	 * Adds one row for each security key whose security position exists, passing that position's
	 * own contract.
	 */
	private void addNamedRows(Portfolio portfolio, ActivityMonitorView insertion) {
		Iterator iterator = portfolio.getSecurityKeys().iterator();

		while (iterator.hasNext()) {
			SecurityPosition securityPosition;
			if ((securityPosition = portfolio.getSecurityPosition((ContractKey) iterator.next())) != null) {
				this.getPageModel().addPositionRow(insertion, this.getContext().getAccount(), securityPosition,
						securityPosition.getContract(), true);
			}
		}

	}

	private void addRowsWithBase(Portfolio portfolio, PartitionTableModel pageModel,
			ActivityMonitorView insertion) {
		// flag records that a BASE balance exists, and i counts the other currencies that got
		// rows. For example, currencies BASE, USD and EUR add USD and EUR rows, make i 2, and then
		// append BASE; BASE with USD alone leaves i at 1 and adds no BASE row.
		boolean flag = false;
		int i = 0;
		CashBalance balance;
		Iterator iterator = portfolio.getCurrencies().iterator();

		while (iterator.hasNext()) {
			String currency = (String) iterator.next();
			if ((balance = portfolio.getCashBalance(currency)) != null) {
				if (StringUtils.equals(currency, "BASE")) {
					flag = true;
				} else {
					pageModel.addCashRow(insertion, this.getContext(), this, balance);
					++i;
				}
			}
		}

		if (flag && i > 1) {
			balance = portfolio.getCashBalance("BASE");
			pageModel.addCashRow(insertion, this.getContext(), this, balance);
		}

	}

	/**
	 * Unregisters from the partition host before the parent release, undoing the constructor's
	 * registration.
	 */
	@Override
	public void release(int i) {
		PartitionHost host;
		if ((host = this.getPageModel().getPartitionHost()) != null) {
			host.unregister(this);
		}

		super.release(i);
	}

	/**
	 * Does nothing unless the owner is a BlotterComponent with a custom table; otherwise it
	 * attaches this row's overline and re-lays out the buttons. It runs on every toggle and every
	 * visibility change.
	 */
	private void layoutButtons() {
		BaseRowTable owner;
		CustomTable table;
		if ((owner = this.getOwner()) instanceof BlotterComponent
				&& (table = ((BlotterComponent) owner).getCustomTable()) != null) {
			OverlineFactory.attach(this, table);
			table.layoutMdButtons();
		}

	}

	@Override
	public void onTotalValueUpdate() {
		this.refreshTotals();
	}

	@Override
	public void onModelChanged() {
		this.reload();
	}

	@Override
	public void onAccountChanged(AccountSpec accountspec, boolean flag) {
	}

	@Override
	public AccountSpec getModelInfo() {
		return getModelKey();
	}

	@Override
	public void onExpanded() {
		// An opened row needs its page model to load the rows below it.
		this.ensureAttached();
	}

	@Override
	public void onToggle(boolean flag) {
		this.layoutButtons();
	}

	@Override
	public void onVisibilityChanged(boolean flag) {
		this.layoutButtons();
	}

	/**
	 * A model is included unless its key is in the registry's excluded set.
	 */
	@Override
	public boolean isIncluded() {
		return !this.getApp().getModelRegistry().getExcluded()
				.contains(this.getModelKey());
	}

	@Override
	public int getPageNumber() {
		return this.getPageModel().getPageId();
	}

	@Override
	public int getRowType() {
		return 19;
	}

	@Override
	public String toString() {
		return "InvestmentModelRow id=" + this.getRowId() + " pageId="
				+ this.getPageNumber() + " name=" + this.getTitle()
				+ " locaLRoot=" + this.target + " globalRoot=" + this.current;
	}
}

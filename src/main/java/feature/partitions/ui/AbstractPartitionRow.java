package feature.partitions.ui;

import feature.partitions.Model2;

import jalrotor.def.AccountSpec;

import java.awt.Component;

import jclient.BlotterComponent;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.basic.IColumn;
import jtable.basic.TransferPosition;
import jtable.jtsrow.BaseRowTableModel;
import jtable.row.TreeNodeRow;
import jtable.row.TreeRowList;

import jutils.StringUtils;

public abstract class AbstractPartitionRow extends OrderRow
		implements
			PartitionNode,
			PartitionPortfolioHandler,
			TreeNodeRow,
			PercentLookupImpl {

	@Override
	public boolean supportsDetails() {
		return false;
	}

	protected PartitionTableModel getPage() {
		return (PartitionTableModel) getModule();
	}

	@Override
	public PartitionRowState getState() {
		return rowState;
	}

	public boolean isExpandable() { return getPartitionData() != null && getPartitionData().hasChildren(); }

	/** A group-level row (account, model, section) sums its children. */
	public boolean isAggregate() { return getState() != null && getState().isGroupLevel(); }

	protected abstract PartitionRowState createState();

	protected abstract void bindPage(PartitionTableModel module);

	private final PartitionRowState rowState;
	private final Model2 partition;

	public AbstractPartitionRow(BlotterComponent module, Model2 partition) {
		super(module);
		this.partition = partition;
		// createState runs before the subclass constructor body, so overrides must not rely on
		// subclass fields. Rows start expanded.
		this.rowState = createState();
		getState().setExpanded(true);
	}

	/** A row of the partition page, which owns it. */
	public AbstractPartitionRow(PartitionTableModel page, Model2 partition) {
		super(page);
		this.partition = partition;
		this.rowState = createState();
		getState().setExpanded(true);
	}

	protected final Model2 getPartitionData() {
		return this.partition;
	}

	@Override
	public boolean isExpanded() {
		return getState().isExpanded();
	}

	@Override
	public String getText() {
		return getLabel();
	}

	public Model2 getPartition() {
		return this.partition;
	}

	@Override
	public String getLabel() { return getPartitionData() != null ? getPartitionData().getTitle() : ""; }

	@Override
	public AccountSpec getAccount() {
		return getPartition().getAccount();
	}

	@Override
	public String getKey() {
		// Key is the account name plus "|unr" for unrealized accounts; an account named A gives
		// "A|unr".
		StringBuilder sb = new StringBuilder();
		sb.append(getPartitionData().getAccount().getName());
		String ctype = getPartitionData().getAccount().isUnrealized() ? "|unr" : "";
		sb.append(ctype);
		return sb.toString();
	}

	/**
	 * Returns title for node
	 */
	public String getTitle() {
		return getLabel();
	}

	public boolean isPartitionActive() {
		return this.partition.isActive();
	}

	//// rendering

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public void configureCell(BaseRowTableModel m,
	                    IColumn column,
	                    Component cell,
	                    boolean isSelected,
	                    boolean isFocusOwner,
	                    TransferPosition pos) {
		super.configureCell(m, column, cell, isSelected, isFocusOwner, pos);
		// Fonts come from the model only when it is a PartitionTableModel; other models keep the
		// base styling.
		if (!(m instanceof PartitionTableModel))
			return;
		((PartitionTableModel) m).getFontProvider().setupFont(cell);
	}

	@Override
	public Column getColumn(Layout layout,
	                          int attributeIndex) {
		return layout.getColumn(attributeIndex);
	}

	@Override
	public void loadDetails() {
		// no-op for partition rows
	}

	@Override
	public void refreshDetails() {
		// no-op for partition rows
	}

	/**
	 * Rows without partition data, or with an empty account, are always eligible. Group accounts,
	 * or accounts whose code differs from the order's, are eligible only when tagged in the page's
	 * tree row list.
	 */
	boolean isEligible() {
		TreeRowList taggedRows = getPage().getRowList();

		if (getPartitionData() == null)
			return true;

		if (!AccountSpec.isEmpty(getPartitionData().getAccount())) {
			if (getPartitionData().getAccount().isGroup())
				return taggedRows.isTagged(this);
			if (!StringUtils
					.equals(getPartitionData().getAccount().getCode(),
							getOrder().getAccountSpec()
									.getCode()))
				return taggedRows.isTagged(this);
		}

		return true;
	}

	/** The row's children as its tree node lays them out. */
	@Override
	public PartitionChildren getChildren() {
		return new PartitionChildren(this);
	}

	/** A collapsed row hides its children. */
	public boolean isCollapsed() {
		return !isExpanded();
	}

	/** A row is detached while no page holds it. */
	public boolean isDetached() {
		return getPage() == null || !getPage().getRows().contains(this);
	}

	/** The last portfolio the partition feed sent for the row; null before the first. */
	public feature.partitions.Portfolio getPortfolio() {
		return portfolio;
	}

	/** The contracts of the portfolio's positions by contract id. */
	public java.util.Map<Integer, jclient.Contract2> getContracts() {
		return contracts;
	}

	/** Takes the portfolio the partition feed sent for the model, with its contracts by id. */
	public void insertPartition(Model2 model, feature.partitions.Portfolio portfolio,
			java.util.Map<Integer, jclient.Contract2> contracts) {
		this.portfolio = portfolio;
		this.contracts = contracts == null ? java.util.Collections.emptyMap() : contracts;
		recalculate();
	}

	private feature.partitions.Portfolio portfolio;
	private java.util.Map<Integer, jclient.Contract2> contracts = java.util.Collections.emptyMap();

	/** The row's model changed: it takes its data again and is redrawn. */
	public void onModelChanged() {
		recalculate();
	}

	/** Recomputes the row's values and redraws it. */
	public void recalculate() {
		fireChanged();
	}

	/** The page model the row is shown in. */
	protected PartitionTableModel getPageModel() {
		return getPage();
	}

	/** The session the row's data comes from. */
	protected jclient.ClientContext getApp() {
		return jclient.ClientContext.getInstance();
	}

	/** The session whose settings and services the row's page uses. */
	protected jclient.ClientContext getBlotterContext() {
		return getApp();
	}

	/** The name of the row's account, as the market data buttons know it. */
	public String getName2() {
		return getPartitionData().getAccount().getName();
	}

	/** The partition the row's rows belong to. */
	protected Model2 getContext() {
		return getPartitionData();
	}

	/** The spec of the row's model. */
	public AccountSpec getModelKey() {
		return getPartitionData().getAccount();
	}

	public boolean isAttached() {
		return !isDetached();
	}

	/** Binds the row to the page. */
	public void attachTo(PartitionTableModel page) {
		attachPage(page);
	}

	/** A row shows its rows expanded while its state says so. */
	protected boolean shouldExpand() {
		return getState().isExpanded();
	}

	/** The row table that shows the row; null while it is in none or in a plain table model. */
	@Override
	public jtable.row.BaseRowTable getRowTable() {
		javax.swing.table.TableModel table = super.getRowTable();
		return table instanceof jtable.row.BaseRowTable ? (jtable.row.BaseRowTable) table : null;
	}

	/** The group the rows added below this one go in unless the page groups them otherwise. */
	protected jtable.row.RowGroup getDefaultGrouping() {
		return jtable.row.RowGroup.PRIMARY;
	}

	/** Recomputes the totals the row shows. */
	protected void refreshTotals() {
		recalculate();
	}

	protected boolean isVisibleIn() {
		// A row with no page is never visible.
		return getPage() == null ? false
				: getPage().containsPartition(getPartition());
	}

	protected final void attachPage(PartitionTableModel page) {
		this.bindPage(page);
	}
}

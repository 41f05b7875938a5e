/*
 * Group panel that lists model accounts under a root header row and totals their position values.
 * populateRows builds the root, a core account row and one account row per visible model, then
 * turns reallocation on. While reallocation is on, repopulating is skipped, and applyUpdate
 * creates any missing account row and refreshes it and the root. A volatile loading flag disables
 * the table and blocks cell editing during loads. applyFixSummary turns a cash balance from a
 * currency-position summary into an account update for the reallocation controller when that
 * controller handles the model.
 */
package portfolio;

import jalrotor.AccountBalance;
import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

import java.util.Set;
import java.util.SortedSet;

import jclient.AccountRow;
import jclient.ChangeableRow;
import jclient.HeaderRow;
import jclient.ModelGroupRow;
import jclient.ModelUpdate;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.portfolio.PositionValueColumn;

import jfix.CurrencyPositions;
import jfix.FixModelSummaryRequest.DataType;

import ji18n.Language;

import jtable.row.RowNode;
import jtable.row.TreeRowList;

import veldaren.table.HotkeyTableUI;

import jutils.StringUtils;

public class PositionValueGroupPanel extends PortfolioGroupPanel {

	/**
	 * One shared column instance, used to read position values in getNetValue.
	 */
	private static final PositionValueColumn positionValueColumn = new PositionValueColumn();
		
	public PositionValueGroupPanel(IdGenerator app, Layout layout) {
		super(app, layout);
	}

	/** True while the page is being loaded; its table takes no input meanwhile. */
	private volatile boolean loadingState;

	/** Whether a refresh may be scheduled now: not while positions are being reallocated. */
	public boolean isRefreshable() {
		return !reallocating;
	}

	/** Marks the page as loading or loaded; while loading its table is disabled and no cell is edited. */
	public void setEnabledState(boolean loading) {
		loadingState = loading;
		// The table may not exist yet; the flag still takes effect in isCellEditable.
		if (getTable() != null) {
			getTable().setEnabled(!loading);
		}
	}

	/** Refreshes the page, then hands it to onDone. */
	public void refresh(java.util.function.Consumer<jclient.BlotterComponent> onDone, boolean force) {
		// The callback runs right after the refresh call returns, on the same thread, and is
		// skipped when null.
		refresh(RefreshMode.DEFAULT, force);
		if (onDone != null) {
			onDone.accept(this);
		}
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return !loadingState && super.isCellEditable(row, col);
	}

	@Override
	public AccountSpec getAccountSpec() {
		// Built from the master account of the account info, whatever account is currently
		// selected.
		return new AccountSpec(app().getAccountInfo().getMasterAccountId());
	}
	
	@Override
	public boolean isFlagSet() {
		return true;
	}
	
	@Override
	public ChangeableRow createSummaryRow() {
		ChangeableRow r = new ChangeableRow(this);
		r.setAccountSpec(AccountSpec.TOTAL);
		return r;
	}
	
	@Override
	public double getNetValue() {
		// Only ModelGroupRow nodes are summed and invalid values skipped; for example 100, an
		// invalid value and 250 give 350, and no such rows give 0.0.
		double tot = 0.0;
		for(RowNode child : getRows().getNodeList()) {
			if (!(child.getRow() instanceof ModelGroupRow)) {
				continue;
			}
			final OrderRow orderRow = child.getRow();
			double value = orderRow.getValue(positionValueColumn, false);
			if (!StringUtils.isValid(value)) {
				continue;
			}
			tot += value;
		}
		return tot;
	}
	
	@Override
	protected boolean isAccountIncluded(AccountSpec spec) {
		// Only model specs are included here.
		return spec.isModel();
	}
	
	@Override
	protected void populateRows(SortedSet<String> modelNames) {
		// Rows are kept while reallocating
		if (reallocating) {
			return;
		}
		String accountId = app().getCurrentAccountId();
		final TreeRowList rows = getRows();
		resetRows();
		HeaderRow modelsRow = createModelsRootRow(accountId);
		rows.addRow(modelsRow);
		// getModelDepth returns 3 for any names here; subclasses may override it to change the
		// depth.
		setTreeDepth(getModelDepth(modelNames), false);
		addAccountRow(accountId, null);
		rows.setExpanded(modelsRow, true);
        for (String modelName : modelNames) {
			final AccountSpec modelSpec = new AccountSpec(accountId, modelName);
			if (!modelSpec.isHidden()) {				
				rows.addChild(modelsRow, new AccountRow(this, modelSpec));				
			}
		}
		((HotkeyTableUI) getTable().getUI()).setNeedsLayout(true);
        fireTableDataChanged();
        setReallocating(true);
        getTable().setModelChanged(true);
	}
	
	protected HeaderRow createModelsRootRow(String accountId) {
		return new HeaderRow(this, Language.get("Account_Models"), new AccountSpec(accountId), "Models Root Row", false);
	}

	protected int getModelDepth(Set<String> modelNames) {
		return 3;
	}
	
	@Override
	protected void addAccountRow(String displayId, OrderRow row) {
		getRows().addRow(new AccountRow(this, new AccountSpec(displayId, "Core")));
	}
	
	@Override
	protected void applyUpdate(ModelUpdate update) {
		final TreeRowList rows = getRows();
		HeaderRow modelsRow = (HeaderRow) rows.findRow("Models Root Row");
		AccountSpec spec = update.getAccountSpec();
		AccountRow accountRow = (AccountRow) rows.findRow(spec.getKey());
		if (accountRow == null) {
			accountRow = new AccountRow(this, spec);
			rows.addChild(modelsRow, accountRow);
			// A newly created account row is expanded at once; an existing one keeps its state.
			expandRow(accountRow);
		}
		// The update goes into the account row, then the account row and the root are refreshed in
		// that order.
		accountRow.update(update);
		accountRow.refresh();
		modelsRow.refresh();
	}
	
	public void applyFixSummary(CurrencyPositions currencyPositions) {
		ReallocationController reallocator = getReallocator();
		// Summaries are dropped when no reallocation is running or when the controller does not
		// handle the summary's model.
		if (reallocator != null && reallocator.handles(currencyPositions.getModelId())) {
			AccountBalance cashBalance = currencyPositions.getCurrencyPosition();
			if (cashBalance != null) {
				// The cash value is passed as text through Double.toString, with Integer.MAX_VALUE
				// and the model id as the last arguments, and sent as a one-element array.
				AccountUpdate u = new AccountUpdate(currencyPositions.getAccountSpec(),
						DataType.CASH.name(), cashBalance.getTag(), 0, Double.toString(cashBalance.getValue()),
						cashBalance.getCurrency(), Integer.MAX_VALUE, currencyPositions.getModelId());
				reallocator.applyUpdates(new AccountUpdate[]{u});
			}
		}
	}
}

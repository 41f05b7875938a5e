/*
 * Builds and maintains a tree of models under one root header row. populateRows lays out the root,
 * a core header row and one group row per visible model, then turns reallocation on. While
 * reallocation is on, populateRows returns at once, and applyUpdate creates missing account and
 * model rows on demand, updates the model row and recalculates upward. Position rows of the same
 * model share one set from modelSetsByAccount, which is emptied whenever the reallocating flag
 * actually changes. modelNames, assigned through setModelNames, limits which accounts are included
 * when a single account is selected.
 */
package portfolio;

import jalrotor.def.AccountSpec;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import jclient.ClientContext;
import jclient.HeaderRow;
import jclient.ModelGroupRow;
import jclient.ModelPositionRow;
import jclient.ModelUpdate;
import jclient.OrderRow;

import jtable.row.TreeRowList;

import veldaren.table.HotkeyTableUI;

import trader.common.tag.Tags;

public class ModelsPortfolioPanel extends PortfolioGroupPanel {

	/**
	 * Keyed by model name (the spec's account id); every ModelPositionRow created for that model
	 * receives the same set.
	 */
	private final Map<String, Set<ModelPositionRow>> modelSetsByAccount = new HashMap<String, Set<ModelPositionRow>>();
	/**
	 * Starts empty, so with a single account selected no account passes isAccountIncluded until
	 * setModelNames supplies names.
	 */
	private Set<String> modelNames = Collections.emptySet();
	
	public ModelsPortfolioPanel(IdGenerator app) {
		super(app, LayoutRegistry.MODELS.getLayout());
	}
	
	@Override
	public AccountSpec getAccountSpec() {
		// With all accounts selected the ALL spec is returned, and isAccountIncluded then applies
		// no name filter.
		return getAccountSelection().isAllSelected() ? AccountSpec.ALL : getAccountSelection().getSelectedAccount();
	}
	
	@Override
	protected boolean isAccountIncluded(AccountSpec ams) {
		// Only plain accounts: no virtual, group or model ones
		return ams.isAccount() && !ams.getType().isVirtual() && !ams.getType().isGroup() && !ams.isModel()
         && (getAccountSpec() == AccountSpec.ALL || modelNames.contains(ams.getAccountId()));
	}
	
	@Override
	public void setReallocating(boolean reallocating) {
		// Clearing only on a real change keeps the shared sets when the flag is set to its current
		// value.
		if (reallocating != this.reallocating) {
			modelSetsByAccount.clear();
		}
		super.setReallocating(reallocating);
	}
	
	/**
	 * Shows the investment again: a running reallocation is restarted with fresh row sets, and
	 * the rows are loaded anew.
	 */
	public void refreshInvestment() {
		// Only a running reallocation is restarted; otherwise the rows are simply refreshed.
		if (reallocating) {
			reloadModels();
		}
		refreshRows();
	}

	public void reloadModels() {
		// Off then on always ends with a newly created controller and emptied model sets, whatever
		// the state was before.
		setReallocating(false);
		setReallocating(true);
	}
	
	@Override
	protected void applyUpdate(ModelUpdate update) {
		final TreeRowList rows = getRows();
		// The root is found by the fixed key that populateModels gave it.
		HeaderRow modelsRow = (HeaderRow) rows.findRow("Models Root Row");
		final AccountSpec spec = update.getAccountSpec();
		ModelGroupRow accountRow = (ModelGroupRow) rows.findRow(spec.getKey());
		if (accountRow == null) {
			accountRow = new ModelGroupRow(this, spec.getKey(), false, spec);
			rows.addChild(modelsRow, accountRow);			
		}
		// Model rows are keyed by the spec's model key, so repeated updates for one model reuse
		// its row and only the first update creates it.
		ModelPositionRow modelRow = (ModelPositionRow) rows.findRow(spec.getModelKey());
		if (modelRow == null) {
			final String modelName = spec.getAccountId();
			Set<ModelPositionRow> models = modelSetsByAccount.get(modelName);
			if (models == null) {
				models = new HashSet<ModelPositionRow>();
				modelSetsByAccount.put(modelName, models);
			}
			modelRow = new ModelPositionRow(this, models, spec);
			rows.addChild(accountRow, modelRow);			
		}	
		modelRow.update(update);
		accountRow.recalculate();
		modelsRow.recalculate();	
		fireTableDataChanged();
	}	
	
	@Override
	protected void populateRows(SortedSet<String> names) {
		// Rows are kept while reallocating
		if (reallocating) {
			return;
		}
		stopUpdates();
		resetRows();		
		final TreeRowList rows = getRows();
		rows.clear();
		populateModels(names, rows);
		if (getParentPage() != null && getParentPage().isSummaryEnabled()) {
			addSummaryRow();		
		}	
		((HotkeyTableUI) getTable().getUI()).setNeedsLayout(true);
        fireTableDataChanged();
        // Reallocation is turned on only after the rows exist; from then on, further populateRows
        // calls return early until it is turned off.
        setReallocating(true);
        getTable().setModelChanged(true);
	}

	private void populateModels(SortedSet<String> modelNames, TreeRowList rows) {
		final String accountId = app().getCurrentAccount().getAccountId();
		HeaderRow modelsRow = new HeaderRow(this, Tags.MODELS.text(), new AccountSpec(accountId), "Models Root Row", false);
		rows.addRow(modelsRow);
		addAccountRow(accountId, null);
		rows.setExpanded(modelsRow, true);
        // Hidden models get no group row; each visible one is added under the root, which is
        // already expanded.
        for (String modelName : modelNames) {
			final AccountSpec modelSpec = new AccountSpec(accountId, modelName);
			if (!modelSpec.isHidden()) {
				rows.addChild(modelsRow, new ModelGroupRow(this, modelName, false, modelSpec));
			}
		}
	}

	@Override
	protected void addAccountRow(String displayId, OrderRow row) {
        // The core header row is added at top level, beside the models root rather than under it,
        // after the tree depth is set to 3.
        setTreeDepth(3, false);
		getRows().addRow(new HeaderRow(this, pageTitle, new AccountSpec(displayId, "Core"), "Core", false));
	}
	
	@Override
	protected ReallocationController createReallocator() {
		return new ModelReallocationController(this);
	}

	@Override
	public void destroy() {
		// Deactivating first turns reallocation off in the superclass, then the page is torn down.
		deactivate();
		super.destroy();
	}
	
	static ClientContext appContextForModels() {
		return app();
	}

	static Set setModelNames(ModelsPortfolioPanel modelsPortfolioPanel,
			Set modelNames) {
		// Stores the given set as is; isAccountIncluded reads it on every check while a single
		// account is selected.
		modelsPortfolioPanel.modelNames = modelNames;
		return modelNames;
	}

	static ClientContext appContextForColumns() {
		return app();
	}

	static ClientContext appContextForSummary() {
		return app();
	}

	static ClientContext appContextForTotals() {
		return app();
	}
	
}

/*
 * Represents one model group as a table row and builds its child rows: positions, portfolio
 * positions, cash balances, an optional cash summary and a closing trailer row. updateRows clears
 * the order rows and rebuilds the children from a full portfolio. applyPortfolioUpdate adds rows
 * only for items that no existing row in the page matches. Both finish by making sure the trailer
 * exists, then fire a table change and refresh the summary. The constructor registers the row with
 * the partition registry and the md-buttons manager, and onToggle removes both registrations
 * before delegating. The resolved scope is cached in the scope field.
 */
package feature.partitions.ui;

import feature.activitymonitor.ActivityMonitorConfig;
import feature.activitymonitor.ui.ActivityMonitorModel;
import feature.activitymonitor.ui.ActivityMonitorView;
import feature.combo.position.ComboPositionAggregation;
import feature.mdbuttons.MdButtons;
import feature.mdbuttons.MdButtonsListener;
import feature.mdbuttons.MdButtonsOwner;
import feature.partitions.CashBalance;
import feature.partitions.Model2;
import feature.partitions.ModelTree;
import feature.partitions.PartitionRegistry;
import feature.partitions.Portfolio;
import feature.partitions.PortfolioPosition;
import feature.partitions.PortfolioUpdate;
import feature.partitions.Position;
import feature.partitions.RestoreTargetsButton;
import feature.partitions.SummaryRefresher;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.OrderRow;

import talrenex.calc.ValueCalc;

import jfix.ContractKey;

import jtable.row.BaseRowTable;

import jutils.StringUtils;
import jutils.pattern.functor.Functors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.PortfolioItem;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

public class ModelGroupRow extends AbstractPartitionRow
    implements SummaryRefresher, MdButtonsOwner, MdButtonsListener
{
    private static final Logger LOG = LogManager.getLogger(ModelGroupRow.class);

    /**
     * Passed to every update call made by refreshModel, so it must be set before the first
     * refresh.
     */
    private final Model2 globalRoot;
    private final ActivityMonitorConfig config;
    /**
     * Set by ensureTrailer and cleared only at the start of updateRows, so incremental updates
     * never add a second trailer once one has been placed.
     */
    private boolean trailerAdded;
    /**
     * Filled lazily by getPartition. setScope can replace it, and setting it to null makes the
     * next getPartition resolve it again.
     */
    private Model2 scope;

    public ModelGroupRow(PartitionTableModel page, ActivityMonitorConfig config, Model2 scope,
        int rowIndex, Model2 globalRoot)
    {
        super(page, scope);
        // With no config given, the row uses the activity monitor config from the blotter
        // settings.
        this.config = config == null
            ? getBlotterContext().getSettings().getActivityMonitorSettings().getConfig()
            : config;
        getState().setIndex(rowIndex);
        this.globalRoot = globalRoot;
        // Runs after globalRoot is assigned, because refreshModel passes that field to the update
        // call.
        refreshModel();

        PartitionRegistry registry = getPage().getPartitionRegistry();
        // The page may have no registry, so registration with it is optional.
        if (registry != null) {
            registry.addListener(this);
        }
        getBlotterContext().getServices().getMdButtonsManager().addListener(this);
        getState().setExpanded(true);
    }

    @Override
    public int getRowType()
    {
        return 18;
    }

    @Override
    public boolean isExpandable()
    {
        // Depends on the children of the partition data, not on the rows currently under this row.
        return getPartitionData().hasChildren();
    }

    @Override
    public String getName()
    {
        return getPartitionData().getName();
    }

    /** Whether the row has a label of its own to show. */
    public boolean hasLabel()
    {
        String label = getLabel();
        // Both a null label and an empty label count as having no label.
        return label != null && !label.isEmpty();
    }

    /** The model of the row and the models below it, as one group. */
    public feature.partitions.ModelGroup getModelGroup()
    {
        Model2 partition = getPartition();
        // Builds a new group object on every call. A null partition gives a null group.
        return partition == null ? null : new feature.partitions.ModelGroup(partition);
    }

    @Override
    public Model2 getPartition()
    {
        Model2 scope2 = this.scope;
        if (scope2 == null) {
            // Resolution happens only while the cache is empty. If resolveScope returns null, the
            // cache stays empty and the next call resolves again.
            this.scope = resolveScope(getPartitionData());
        }
        scope2 = this.scope;
        return scope2;
    }

    @Override
    protected PartitionRowState createState()
    {
        return new SectionPartitionState(this, false, true);
    }

    @Override
    protected void bindPage(PartitionTableModel page)
    {
        page.addModelRow(this);
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public String getTitle()
    {
        return getPartitionData().getTitle();
    }

    /** The text the row is found by: the model's title. */
    public String getDescription()
    {
        return getTitle();
    }

    public void setScope(final Model2 partition)
    {
        this.scope = partition;
    }

    private final ActivityMonitorConfig getConfig()
    {
        return this.config;
    }

    private final boolean isAutoFill()
    {
        return getConfig().isAutoFill();
    }

    private void refreshModel()
    {
        getPartitionData().update(1, null, this.globalRoot);
    }

    public RestoreTargetsButton findPartition()
    {
        PartitionRegistry registry = getPage().getPartitionRegistry();
        if (registry == null) {
            return null;
        }
        // Returns null when the page has no registry, the same result as a registry that has no
        // button for this partition.
        return registry.findButton(getPartitionData());
    }

    /**
     * A scope partition is returned unchanged. A valid empty scope is mapped to the child matching
     * both "Core" and the partition's account. For example, if a child matches, the result is a
     * new Model2 for that child's account; if none matches, the result is a new Model2 built only
     * from the account id. An invalid empty scope, or any other partition, falls back to the
     * inherited partition.
     */
    private Model2 resolveScope(Model2 partition)
    {
        if (partition.isScope()) {
            return partition;
        }
        if (PartitionTableModel.isEmptyScope(partition)) {
            if (!partition.isInvalid()) {
                // look up the "Core" partition of the same account
                List<Model2> partitions = new ArrayList<Model2>();
                Functors.select(partition.getChildren(), Functors.and(ModelTree.matches("Core"),
                    ModelTree.matches(partition.getAccount())),
                    partitions);
                if (partitions.isEmpty()) {
                    return new Model2(new AccountSpec(partition.getAccount().getAccountId()));
                }
                // When several children match, only the first selected one is used.
                return new Model2(partitions.get(0).getAccount());
            }
            return super.getPartition();
        }
        return super.getPartition();
    }

    protected boolean isEmptyScope()
    {
        return PartitionTableModel.isEmptyScope(getPartitionData());
    }

    @Override
    public void updateRows(Model2 scope, Portfolio portfolio,
        Map<Integer, Contract2> contracts)
    {
        // A detached row does nothing, so no rows are added to a page it no longer belongs to.
        if (isDetached()) {
            return;
        }
        getChildren().invalidate();
        // Clearing the flag lets ensureTrailer add a trailer again after the children are rebuilt.
        trailerAdded = false;
        PartitionTableModel page = getPage();
        if (getChildren().hasOrderRows()) {
            // The rows are collected into a separate list first, so removal from the page never
            // happens inside the iteration over getOrderRows().
            List<OrderRow> rowsToRemove = new ArrayList<OrderRow>();
            for (OrderRow row : getChildren().getOrderRows()) {
                rowsToRemove.add(row);
            }
            for (OrderRow row : rowsToRemove) {
                page.getRows().remove(row);
            }
        }
        // Is 2 when the children still report order rows at this point, otherwise 1. Every row
        // created below is built with this value.
        final int subIndex = getChildren().hasOrderRows() ? 2 : 1;
        for (Integer conId : portfolio.getConids()) {
            Contract2 contract = contracts.get(conId);
            // Positions whose contract is unknown are dropped before the position itself is looked
            // up.
            if (Contract2.isUnknown(contract)) {
                LOG.debug("Position is ignored because EC is not known for {}",
                    conId);
                continue;
            }
            Position position = portfolio.getPosition(conId.intValue());
            if (position == null) {
                continue;
            }
            final Contract2 ecFromPosition = position.getEc();
            // The EC is filled in before the excluded, inclusion and visibility checks, so even
            // positions skipped by those checks get a usable contract.
            if (ecFromPosition == null || ecFromPosition.isPlaceholder()) {
                position.setEc(contract);
            }
            if (contract.isExcluded()) {
                continue;
            }
            if (!includesPosition(position, getPage().getAggregation(), isAutoFill())) {
                continue;
            }
            if (!getConfig().isVisible(position)) {
                continue;
            }
            final PositionRow positionRow =
                new PositionRow(page, position, contract, subIndex, getPartition(),
                    page.getRowGrouping(position, position.getAccount(), contract));
            // Each new row goes in at index 0, so positions end up in the reverse of the order of
            // portfolio.getConids().
            page.getRows().addChild(this, positionRow, 0);
            addRow(page, positionRow);
            PositionRowTracker.track(positionRow);
        }
        // Portfolio positions keyed by contract skip every filter used above and take their
        // grouping from their own EC contract.
        for (ContractKey ecContract : portfolio.getContractKeys()) {
            final PortfolioPosition position = portfolio.getPortfolioPosition(ecContract);
            if (position != null) {
                final PositionRow positionRow = new PositionRow(page,
                    position, position.getEcContract(), subIndex,
                    getPartition(),
                    page.getRowGrouping(position, position.getAccount(), position.getEcContract()));
                page.getRows().addChild(this, positionRow, 0);
                addRow(page, positionRow);
                PositionRowTracker.track(positionRow);
            }
        }
        // with exactly one currency besides BASE the base balances are not inserted
        final int recCount = portfolio.getCurrencies().size();
        final boolean forceInsert;
        // For example, the currencies {USD, BASE} give a size of 2 with BASE present, so
        // forceInsert is false and the BASE balance is skipped. {USD, EUR, BASE} gives true.
        if (recCount == 2 && portfolio.getCurrencies().contains("BASE")) {
            forceInsert = false;
        } else {
            forceInsert = true;
        }
        // Taken before any cash row is added. A BASE balance goes in at this index, after the
        // position rows and ahead of any non-base balances appended earlier in the loop, while
        // non-base balances go at the current end.
        int insertPosition = getChildren().getEntries().size();
        if (getPage().isShowCash()) {
            for (String tag : portfolio.getCurrencies()) {
                final CashBalance balance = portfolio.getCashBalance(tag);
                if (balance == null) {
                    continue;
                }
                if (balance.isBase() && !forceInsert) {
                    continue;
                }
                final int insertIndex = balance.isBase() ? insertPosition : getChildren().getEntries().size();
                final ModelEntryRow entryRow = new ModelEntryRow(page, new Model2(balance.getAccount()),
                    balance, subIndex);
                page.getRows().addChild(this, entryRow, insertIndex);
                PositionRowTracker.track(entryRow);
            }
        }
        refreshModel();
        // The cash summary is added only when the portfolio has no conids and the row's name
        // equals the cash tag value. Rows built from contract keys above do not prevent it.
        if (portfolio.getConids().isEmpty()) {
            final boolean emptyManagerAccount =
                StringUtils.equals(getName(), Tags.CASH_TAG.getValue());
            if (emptyManagerAccount) {
                final CashSummaryRow cashSummary = new CashSummaryRow(page, scope, subIndex);
                page.getRows().addChild(this, cashSummary, 0);
            }
        }
        ensureTrailer(page);
        // The children were just re-added, so a collapsed row has to be collapsed again in the
        // page.
        if (isCollapsed()) {
            page.getRows().setCollapsed(this, true);
        }
        page.fireTableDataChanged();
        page.updateSummary();
    }

    /**
     * An aggregated position is always included. Otherwise allowPartial must be true and the
     * position must not be hidden. A complex position whose description is non-empty is then
     * included only if the calc reports valid after describe has used it. Every other case is
     * included.
     */
    public static boolean includesPosition(final Position position,
        final ComboPositionAggregation aggregation, final boolean allowPartial)
    {
        final ValueCalc calc = new ValueCalc();
        if (position.isAggregated(aggregation)) {
            return true;
        }
        if (!allowPartial) {
            return false;
        }
        if (position.isHidden()) {
            return false;
        }
        if (position.isComplex()) {
            if (StringUtils.hasText(position.describe(calc))) {
                return calc.isValid();
            }
            return true;
        }
        return true;
    }

    public void ensureTrailer(final ActivityMonitorModel model)
    {
        final int last = getChildren().getEntries().size() - 1;
        // A trailer is added only if the flag is clear and the last child is not already a
        // trailer. With no children, last is -1 and the trailer goes in at index 0.
        if (!trailerAdded
            && (last < 0 || !(getChildren().getEntries().get(last).getRow() instanceof ModelTrailerRow))) {
            model.getRows().addChild(this,
                new ModelTrailerRow(), last + 1);
        }
        // The flag is set even when a trailer was already in place, so later calls leave it alone.
        trailerAdded = true;
    }

    @Override
    public void applyPortfolioUpdate(Model2 scope, PortfolioUpdate portfolio,
        Map<Integer, Contract2> contracts)
    {
        if (isDetached()) {
            return;
        }
        // When contracts are given, the update is skipped only if positions, portfolio positions,
        // cash and summary are all empty. When contracts are empty, only cash and summary decide
        // whether the update is skipped.
        if (!contracts.isEmpty()) {
            if (portfolio.isPositionsEmpty() && portfolio.isPortfolioPositionsEmpty()
                && portfolio.isCashEmpty() && portfolio.isSummaryEmpty()) {
                return;
            }
        } else if (portfolio.isCashEmpty() && portfolio.isSummaryEmpty()) {
            return;
        }
        final PartitionTableModel model = getPage();
        if (model == null) {
            return;
        }
        // Used at the end to choose between a full table refresh and a row-range update.
        final int rowCountBefore = model.getRows().size();
        final List<Position> positionsToBind = portfolio.getPositions();
        final List<Position> noOrdersPositions = new ArrayList<Position>();
        for (final Position position : positionsToBind) {
            final Collection<OrderRow> list = model.getRows()
                .select(new PositionMatcher(this, position));
            // A position that matches no row in the page is queued for a new row. A matched
            // position only gets a missing or placeholder EC filled from the contract of the first
            // matching row.
            if (CollectionUtils2.isEmpty(list)) {
                noOrdersPositions.add(position);
                continue;
            }
            final Contract2 ecContract = position.getEc();
            if (ecContract == null || ecContract.isPlaceholder()) {
                position.setEc(list.iterator().next().getContract());
            }
        }
        final List<PortfolioPosition> portfolioPositions =
            new ArrayList<PortfolioPosition>();
        for (final PortfolioPosition position2 : portfolio.getPortfolioPositions()) {
            Collection<OrderRow> list2 =
                model.getRows().select(new PortfolioPositionMatcher(this, position2));
            if (CollectionUtils2.isEmpty(list2)) {
                portfolioPositions.add(position2);
                continue;
            }
            // Only matched rows that are PositionRows are brought in line with the incoming
            // portfolio position.
            for (final OrderRow rowToEnum : list2) {
                if (rowToEnum instanceof PositionRow) {
                    syncEc(position2, (PositionRow) rowToEnum);
                }
            }
        }
        final List<String> binded = new ArrayList<String>();
        final Set<String> emptyBalances = new HashSet<String>();
        // scan cash
        for (final CashBalance cash : portfolio.getCashBalances()) {
            if (cash == null) {
                continue;
            }
            if (!StringUtils.isNotEmpty(cash.getCurrency())) {
                continue;
            }
            final String group = cash.getCurrency();
            // Every currency in the update is recorded, matched or not. The set feeds the currency
            // count used for forceInsert.
            emptyBalances.add(group);
            if (CollectionUtils2.isEmpty(model.getRows().select(new CurrencyMatcher(this, group)))) {
                // Only currencies without a matching row in the page get a new balance row.
                binded.add(group);
            }
        }
        // Unlike updateRows, the sub index here is derived from this row's own index.
        int subIndex = getState().getIndex() + 1;
        for (final Position position : noOrdersPositions) {
            final Contract2 contract3 = contracts.get(position.getConid());
            // Here a position is dropped when its contract is undefined, and new rows use the
            // default grouping instead of the page's grouping.
            if (Contract2.isUndefined(contract3)) {
                continue;
            }
            if (position == null) {
                continue;
            }
            final Contract2 ecContract2 = position.getEc();
            if (ecContract2 == null || ecContract2.isPlaceholder()) {
                position.setEc(contract3);
            }
            if (contract3.isExcluded()) {
                continue;
            }
            if (!includesPosition(position, getPage().getAggregation(), isAutoFill())) {
                continue;
            }
            if (!getConfig().isVisible(position)) {
                continue;
            }
            final PositionRow positionRow = new PositionRow(model, position, contract3, subIndex,
                getPartition(), getDefaultGrouping());
            model.getRows().addChild(this, positionRow, 0);
            addRow(model, positionRow);
            PositionRowTracker.track(positionRow);
        }

        // Unmatched portfolio positions are added without the exclusion, inclusion or visibility
        // filters.
        for (final PortfolioPosition position2 : portfolioPositions) {
            final PositionRow row = new PositionRow(model, position2, position2.getEcContract(), subIndex,
                getPartition(), getDefaultGrouping());
            model.getRows().addChild(this, row, 0);
            addRow(model, row);
            PositionRowTracker.track(row);
        }
        if (getChildren().hasOrderRows()) {
            for (final OrderRow iter : getChildren().getOrderRows()) {
                if (iter instanceof ModelEntryRow) {
                    // Currencies of existing balance rows are counted as well. For example,
                    // existing USD and BASE rows plus an incoming USD balance give {USD, BASE}, so
                    // forceInsert is false.
                    emptyBalances.add(((ModelEntryRow) iter).getCurrency());
                }
            }
        }
        // with exactly one currency besides BASE the base balances are not inserted
        int uniqCou = emptyBalances.size();
        final boolean forceInsert;
        if (uniqCou == 2 && emptyBalances.contains("BASE")) {
            forceInsert = false;
        } else {
            forceInsert = true;
        }

        int insertPosition = getChildren().getEntries().size();
        if (getPage().isShowCash()) {
            for (final String tag : binded) {
                final CashBalance balance = portfolio.getCashBalance(tag);
                if (balance == null) {
                    continue;
                }
                if (balance.isBase() && !forceInsert) {
                    continue;
                }
                int el = balance.isBase() ? insertPosition : getChildren().getEntries().size();
                final ModelEntryRow entryRow = new ModelEntryRow(model, new Model2(balance.getAccount()),
                    balance, subIndex);
                model.getRows().addChild(this, entryRow, el);
                PositionRowTracker.track(entryRow);
            }
        }
        // If a trailer was placed earlier, the flag is still set and no new trailer is added.
        ensureTrailer(model);
        // When rows were added the whole table is refreshed. Otherwise the update covers every
        // row in the page. With no rows, the range is 0 to -1.
        if (model.getRows().size() != rowCountBefore) {
            model.fireTableDataChanged();
        } else {
            model.fireTableRowsUpdated(0, model.getRows().size() - 1);
        }
        model.updateSummary();
    }

    /**
     * Rows whose item is not a PortfolioPosition are left as they are. A row holding a different
     * PortfolioPosition instance, compared by reference, is switched to the incoming position and
     * its EC contract.
     */
    private void syncEc(final PortfolioPosition position, final PositionRow positionRow)
    {
        if (position == null) {
            return;
        }

        PortfolioPosition currentEc = null;
        PortfolioItem item = positionRow.getPortfolioItem();
        if (item instanceof PortfolioPosition) {
            currentEc = (PortfolioPosition) positionRow.getPortfolioItem();
        }
        if (currentEc == null) {
            return;
        }
        if (position != currentEc) {
            LOG.info("Set ec {} to {}", position.getEcContract(),
                positionRow);
            positionRow.setEc(position.getEcContract());
            positionRow.setPortfolioPosition(position);
        }
    }

    @Override
    public void onToggle(final int index)
    {
        PartitionRegistry registry = getPage().getPartitionRegistry();
        if (registry != null) {
            // Both listener registrations made in the constructor are removed before the toggle is
            // handed on.
            registry.removeListener(this);
        }
        getBlotterContext().getServices().getMdButtonsManager().removeListener(this);
        super.onToggle(index);
    }

    @Override
    public void onTotalValueUpdate()
    {
        recalculate();
    }

    private void addRow(final ActivityMonitorModel model, final AccountRow row)
    {
        // Orders are attached only when the page options show orders. The model must then be a
        // PartitionOrdersPage, or the cast throws ClassCastException.
        if (!model.getOptions().isShowOrders()) {
            return;
        }
        ActivityMonitorView view = model.getRows();
        ((PartitionOrdersPage) model).addOrders(view, row);
    }

    @Override
    public void onModelChanged()
    {
        refreshModel();
    }

    private boolean anyChildMatches(final Model2 branch)
    {
        // Returns true as soon as any direct child of the branch is invalid. A branch with no
        // children gives false.
        Iterator iterator = branch.getChildren().iterator();
        while (iterator.hasNext()) {
            if (((Model2) iterator.next()).isInvalid()) {
                return true;
            }
        }
        return false;
    }

    private void layoutButtons()
    {
        BaseRowTable rowTable = getRowTable();
        // Buttons are laid out only when the row table is a BlotterComponent with a table, so
        // these callbacks are no-ops elsewhere.
        if (!(rowTable instanceof BlotterComponent)) {
            return;
        }
        final CustomTable table = ((BlotterComponent) rowTable).getTable();
        if (table == null) {
            return;
        }
        MdButtons.apply(this, table);
        table.layoutMdButtons();
    }

    @Override
    public void onAccountChanged(final AccountSpec account, final boolean current)
    {
        // This and the next two callbacks ignore their arguments and only lay out the buttons
        // again.
        layoutButtons();
    }

    @Override
    public void onVisibilityChanged(final boolean visible)
    {
        layoutButtons();
    }

    @Override
    public void onModeChanged(final boolean enabled)
    {
        layoutButtons();
    }

    @Override
    public boolean isReadOnly()
    {
        // The row is read-only if any child of its partition is invalid. Otherwise it is read-only
        // when the md-buttons manager does not allow getName2().
        boolean invalidAccount = anyChildMatches(getPartition());
        if (invalidAccount) {
            return true;
        }
        invalidAccount =
            getBlotterContext().getServices().getMdButtonsManager().isAllowed(
                getName2());
        return !invalidAccount;
    }

    @Override
    public int getPageNumber()
    {
        return getPage().getPageId();
    }

    @Override
    public String toString()
    {
        // Prints the scope field directly instead of calling getPartition(), so it shows null
        // until the scope has been resolved or set.
        return "ModelGroupRow id=" + getRowId() + " pageId="
            + getPageNumber() + " scope=" + scope
            + " globalRoot=" + globalRoot;
    }

}

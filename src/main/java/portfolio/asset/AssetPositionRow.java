/*
 * Represents one aggregated, combined blotter row built from an AccountPosition source, a contract
 * key and an account. The constructor stores the source, row type and key, then sets the contract,
 * account and aggregated flag, and sets a details key only when the contract is present.
 * Underlying, description and attribute texts come from the AssetRowType, except that CONTRACT_ROW
 * takes underlying and description text from the base row. Whether the row has content is worked
 * out once from the context's positions for the account and then cached.
 */
package portfolio.asset;

import feature.combo.position.ComboPosition;
import feature.partitions.PartitionedPosition;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.ChangeableRow;
import jclient.BlotterComponent;

import jcolumn.Layout;
import jcolumn.RowStyleProvider;

import jfix.CombinedPositionKey;
import jfix.NameMatchable;
import jfix.ColumnFilter;

import jtable.row.RowAttribute;
import jtable.row.JournalEditorListener;
import jtable.row.DateSpinnerConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.AccountPosition;

/**
 * Table row that aggregates all positions for particular asset ID.
 */
public class AssetPositionRow extends ChangeableRow implements DateSpinnerConfig, JournalEditorListener,
        AssetRowContext {

    private static final Logger LOG = LogManager.getLogger(AssetPositionRow.class);

    /**
     * Replaceable through setSource and allowed to be null, which getState handles.
     */
    private AccountPosition source;
    private final AssetRowType rowType;
    private final String rowKey;

    /**
     * Null until hasContent first runs, then holds that answer for the row's life, since nothing
     * here resets it; volatile makes the stored value visible to other threads, though two threads
     * may both compute it.
     */
    private volatile Boolean contentCache;

    /**
     * @param bc     component
     * @param group  position group on which other positions are combined together
     * @param rowKey row key
     */
    public AssetPositionRow(BlotterComponent bc, AccountPosition group, AccountSpec account, AssetRowType rowType, String rowKey) {
        // Uses the group's own contract as the key, so group must not be null here.
        this(bc, group, group.getContract(), account, rowType, rowKey);
    }

    public AssetPositionRow(BlotterComponent bc, AccountPosition source, Contract2 key, AccountSpec account, AssetRowType rowType,
            String rowKey) {
        super(bc);
        this.source = source;
        this.rowType = rowType;
        this.rowKey = rowKey;

        setContract(key);
        setAccountSpec(account);
        setAggregated(true);

        // The details key is set only for a present contract; an absent one leaves it unset.
        if (!Contract2.isAbsent((NameMatchable) key)) {
            setDetailsKey(key.getDetails().getKey());
        }

        // Guarded so the trace message, which is formatted, is not built when trace logging is
        // off.
        if (LOG.isTraceEnabled())
            logCreation(source, key);
    }

    @Override
    public CombinedPositionKey getPosition() {
        // Only combo and partitioned sources carry a combined key; any other source, including
        // null, yields null.
        return source instanceof ComboPosition ? ((ComboPosition) source).getKey()
                : (source instanceof PartitionedPosition ? ((PartitionedPosition) source).getPosition() : null);
    }

    @Override
    public void setPosition(CombinedPositionKey position) {

    }

    @Override
    public AccountPosition getSource() {
        return source;
    }

    public void setSource(AccountPosition source) {
        this.source = source;
    }

    private void logCreation(AccountPosition position, Contract2 contract) {
        // Only partitioned sources are traced; a null contract prints as an empty description.
        if (position instanceof PartitionedPosition) {
            LOG.trace(String.format("AssetPositionRow-create-for-combo: position=%s; ec=%s", new Object[] { position,
                    (contract == null) ? "" : contract.describe() }));
        }
    }

    @Override
    public String getKey() {
        return rowKey;
    }

    @Override
    public RowStyleProvider getAttributeStyle(RowAttribute attribute) {
        return RowStyleProvider.NONE;
    }

    @Override
    public boolean isCombined() {
        return true;
    }

    @Override
    public String getUnderlyingText(Layout context) {
        // Contract rows use the base class text; every other row type derives its own text from
        // this row.
        return (AssetRowType.CONTRACT_ROW == rowType) ? super.getUnderlyingText(context) : rowType.getUnderlying(this);
    }

    @Override
    public String getDescriptionText(Layout context) {
        return (AssetRowType.CONTRACT_ROW == rowType) ? super.getDescriptionText(context) : rowType.getDescription(this);
    }

    @Override
    public String getAttributeText(RowAttribute attribute) {
        // All attribute text comes from the row type, whatever that type is.
        return rowType.getAttributeValue(this, attribute);
    }

    @Override
    public AssetRowType getAssetRowType() {
        return rowType;
    }

    /** Collapsed while its position rows are not shown. */
    @Override
    public boolean isCollapsed() {
        return !isExpanded();
    }

    @Override
    public ColumnFilter getState() {
        // A row without a source reports no state rather than failing.
        return (source == null) ? ColumnFilter.NONE : source.getState();
    }

    @Override
    public boolean hasContent() {
        // The query passes true to getPositions; once cached, later position changes no longer
        // alter the answer.
        if (contentCache == null) {
            contentCache = !getContext().getPositions(getAccountSpec(), true).isEmpty();
        }
        return contentCache;
    }
}

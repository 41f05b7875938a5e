/*
 * Keeps one class-wide registry of account summary columns, and for each instance an ordered list
 * of the columns a summary table shows. The static initializer calls registerColumns once per
 * section. Each call joins every tag with a suffix to form a key, gives each new key a column id
 * from a Counter shared by all the calls, and fills three maps and ALL_COLUMNS. Instances are
 * built from tags, or rebuilt in update() from an observed Layout; both paths go through
 * resolveColumn, which attaches the registered id and spec list to a column. getDataKeys turns the
 * chosen columns into the data keys to request, and setDrillDownHidden edits both the instance
 * list and the shared ALL_COLUMNS.
 */
package jalrotor.summary;

import feature.configure.panels.custom.monitored_panels.ColumnLayoutPanel$ColumnWrapper;
import feature.configure.panels.custom.monitored_panels.Counter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.ColumnSectionSpec;
import jcolumn.ColumnSpec;
import jcolumn.ColumnSpecList;
import jcolumn.Columns;
import jcolumn.Layout;

import jtable.row.JtsTableLayout;

import jalrotor.TagValueKeyHelper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SummaryLayout extends JtsTableLayout implements Observer {

    private static final Logger LOGGER = LogManager.getLogger(SummaryLayout.class);

    /**
     * The title this layout reports. update() ignores any observed Layout whose title differs, so
     * a layout is applied only if it carries exactly this name.
     */
    private static final String LAYOUT_NAME = "SUMMARY_LAYOUT";

    /**
     * Tag of the expand/collapse column. normalizeColumns inserts a column with this tag at
     * position 0 when the first column does not report isDrillDown().
     */
    final static String DRILL_DOWN = "Drill_Down";

    /** Columns for general account details. */
    private static final String[] COLUMN_TAGS = new String[] { DRILL_DOWN, "Account", "Margin_Type" };

    public static final int FIXED_COLUMN_COUNT = 2;

    /** The balance columns */
    private static final String[] BALANCE_KEYS = new String[] {
        "NetLiquidation",
        "EquityWithLoanValue",
        "PreviousDayEquityWithLoanValue",
        "RegTMargin",
        "RegTEquity",
        "SMA",
        "BuyingPower",
        "GrossPositionValue",
        "TotalCashValue",
        "SettledCash",
        "AccruedCash",
        "AvailableFunds",
        "Leverage"
    };

    /** The margin columns */
    private static final String[] MARGIN_KEYS = new String[] {
        "InitMarginReq",
        "MaintMarginReq",
        "AvailableFunds",
        "ExcessLiquidity",
        "Percentage_Excess_Liquidity",
    };

    /**
     * The first four MARGIN_KEYS entries passed through TagValueKeyHelper.overnightKey and
     * registered under the three overnight sections. Percentage_Excess_Liquidity has no overnight
     * entry here.
     */
    private static final String[] MARGIN_TAG_NAMES = new String[] {
        TagValueKeyHelper.overnightKey("InitMarginReq"),
        TagValueKeyHelper.overnightKey("MaintMarginReq"),
        TagValueKeyHelper.overnightKey("AvailableFunds"),
        TagValueKeyHelper.overnightKey("ExcessLiquidity")
    };

    /** Security balance and margins sections labels. */
    private static final String SECURITIES_BALANCES = "Securities_Balances";

    private static final String CURRENT_SECURITIES_MARGIN = "Current_Securities_Margin";

    private static final String OVERNIGHT_SECURITIES_MARGIN = "Overnight_Securities_Margin";

    /** Commodity balance and margins sections labels. */
    private static final String COMMODITIES_BALANCES = "Commodities_Balances";

    private static final String CURRENT_COMMODITIES_MARGIN = "Current_Commodities_Margin";

    private static final String OVERNIGHT_COMMODITIES_MARGIN = "Overnight_Commodities_Margin";

    /** Total currency balance and margins sections labels. */
    private static final String TOTAL_BALANCES = "Total_Balances";

    private static final String CURRENT_TOTAL_MARGIN = "Current_Total_Margin";

    private static final String OVERNIGHT_TOTAL_MARGIN = "Overnight_Total_Margin";

    // Default columns
    private static final String[] DEFAULT_COLUMN_TAGS = new String[] {
        DRILL_DOWN,
        "Account",
        "NetLiquidation-S",
        "NetLiquidation-C",
        "NetLiquidation",
        "BuyingPower"
    };

    /**
     * Column id to registry key, for example the id given to "NetLiquidation-S". getColumnById
     * reads it when a layout lists columns by id.
     */
    private static final Hashtable<Integer, String> KEY_BY_COLUMN_ID = new Hashtable<>();

    /**
     * Reverse of KEY_BY_COLUMN_ID. A key is present only after registerColumns has given it an id,
     * and resolveColumn treats a missing key as an unknown tag.
     */
    private static final Hashtable<String, Integer> COLUMN_ID_BY_KEY = new Hashtable<>();

    /**
     * Spec list for each column id, holding every ColumnSectionSpec whose section registered that
     * key. resolveColumn hands this same list to each SummaryColumn built for the id.
     */
    private static final Hashtable<Integer, ColumnSpecList> COLUMN_STATE_BY_ID = new Hashtable<>();

    private static final int MAX_COLUMN_ID = 0x7FFF;

    /**
     * Wrapped registered columns in registration order, shared by every instance.
     * setDrillDownHidden removes and reinserts the entry at index 0.
     */
    public static final Columns ALL_COLUMNS = new Columns();

    /**
     * Set by setListener and told through layoutChanged() after update() and reset().
     */
    private SummaryListener m_listener;

    /**
     * The drill-down column and its ALL_COLUMNS wrapper, saved when setDrillDownHidden(false)
     * removes them. setDrillDownHidden(true) puts these same objects back at index 0.
     */
    private SummaryColumn drillDownColumn;

    private ColumnLayoutPanel$ColumnWrapper drillDownColumnWrapper;

    /**
     * Finds the registered column for a key such as "Margin_Type": the key's id selects a wrapper
     * in ALL_COLUMNS, and the wrapped SummaryColumn is returned. With no shared args, an
     * unregistered key or a negative id gives null.
     */
    public static final SummaryColumn getSummaryColumn(
        String key)
    {
        Integer colId = COLUMN_ID_BY_KEY.get(key);
        boolean flag = SummaryPanel.getSharedArgs() == null;
        Column column;
        if (flag && colId == null) {
            column = null;
        } else {
            column = (colId.intValue() < 0) ? null : ALL_COLUMNS.findById(colId.intValue());
        }
        if (flag && column == null) {
            return null;
        }
        // Every entry this class adds to ALL_COLUMNS is a ColumnLayoutPanel$ColumnWrapper, so the
        // cast holds; getRefColumn yields the SummaryColumn it wraps.
        return (SummaryColumn) ((ColumnLayoutPanel$ColumnWrapper) column).getRefColumn();
    }

    /**
     * Registers tag plus suffix for each tag under one section spec. The first sighting of a key
     * creates its id, map entries, spec list and wrapper; later sightings only append cs to the
     * existing spec list. Example: "AvailableFunds" is in both BALANCE_KEYS and MARGIN_KEYS.
     * "AvailableFunds-S" gets one id from the balances call, and the margin call adds the
     * Current_Securities_Margin spec to that same column.
     */
    private static final void registerColumns(
        ColumnSpec cs,
        String[] tags,
        String suffix,
        Counter maxColId,
        Counter anyWidth)
    {
        for (int i = 0; i < tags.length; i++) {
            String key = tags[i] + suffix;
            if (COLUMN_ID_BY_KEY.containsKey(key)) {

                // If the column has already been registered, just add additional
                // info to the ColumnSpec.
                Integer colId = COLUMN_ID_BY_KEY.get(key);
                COLUMN_STATE_BY_ID.get(colId).add(cs);
            } else {
                // An id is taken only for a key not seen before, so duplicate keys use up no ids.
                Integer colId = new Integer(maxColId.next());
                KEY_BY_COLUMN_ID.put(colId, key);
                COLUMN_ID_BY_KEY.put(key, colId);
                ColumnSpecList state = new ColumnSpecList();
                COLUMN_STATE_BY_ID.put(colId, state);
                SummaryColumn col = new SummaryColumn(key);
                col.setColumnId(colId.intValue());
                // setSpecList receives the list object stored in COLUMN_STATE_BY_ID, the one to
                // which later duplicate registrations append their specs.
                col.setSpecList(state);
                col.getSpecList().add(cs);
                ALL_COLUMNS.add(new ColumnLayoutPanel$ColumnWrapper(col, anyWidth.next()));
            }
        }
    }

    static {
        // All sections share one id Counter and one width Counter. Each call gets its own
        // ColumnSectionSpec id from BASE_COLUMN_ID.next(), and call order fixes the order of
        // ALL_COLUMNS. This local MAX_COLUMN_ID hides the static field of the same name.
        Counter MAX_COLUMN_ID = new Counter(0x7FFF);
        Counter notvisible = new Counter();
        Counter BASE_COLUMN_ID = new Counter(1000);
        // With suffix "" the keys are the bare tags, such as "Account" here or "NetLiquidation" in
        // the totals sections; "-S", "-C" and "-F" give keys like "NetLiquidation-S".
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), "Account"), COLUMN_TAGS, "", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), SECURITIES_BALANCES), BALANCE_KEYS, "-S", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), CURRENT_SECURITIES_MARGIN), MARGIN_KEYS, "-S", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), OVERNIGHT_SECURITIES_MARGIN), MARGIN_TAG_NAMES, "-S", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), COMMODITIES_BALANCES), BALANCE_KEYS, "-C", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), CURRENT_COMMODITIES_MARGIN), MARGIN_KEYS, "-C", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), OVERNIGHT_COMMODITIES_MARGIN), MARGIN_TAG_NAMES, "-C", MAX_COLUMN_ID, notvisible);
        // The "-F" sections reuse the commodity labels but get their own ColumnSectionSpec ids and
        // their own keys, such as "NetLiquidation-F".
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), COMMODITIES_BALANCES), BALANCE_KEYS, "-F", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), CURRENT_COMMODITIES_MARGIN), MARGIN_KEYS, "-F", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), OVERNIGHT_COMMODITIES_MARGIN), MARGIN_TAG_NAMES, "-F", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), TOTAL_BALANCES), BALANCE_KEYS, "", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), CURRENT_TOTAL_MARGIN), MARGIN_KEYS, "", MAX_COLUMN_ID, notvisible);
        registerColumns( new ColumnSectionSpec(BASE_COLUMN_ID.next(), OVERNIGHT_TOTAL_MARGIN), MARGIN_TAG_NAMES, "", MAX_COLUMN_ID, notvisible);
    }

    @Override
    public String title() {
        return LAYOUT_NAME;
    }

    public void setListener(
        SummaryListener listener)
    {
        m_listener = listener;
    }

    /**
     * Leaves the column list empty until update() fills it or columns are added.
     */
    public SummaryLayout() {
    }

    /**
     * Wraps each tag in a SummaryColumn and keeps it only when resolveColumn finds a registered
     * id, so unknown tags are dropped rather than added unresolved. Example: createDefault passes
     * six registered tags and gets six columns.
     */
    public SummaryLayout(
        String[] columnTags)
    {
        super();
        final String[] argsOut = SummaryPanel.getSharedArgs();
        int i = 0;
        do {
            if (i >= columnTags.length)
                break;
            SummaryColumn column = new SummaryColumn(columnTags[i]);
            if (argsOut == null) {
                if (resolveColumn(column))
                    add(column);
                i++;
            }
            if (argsOut != null)
                break;
        } while (true);
    }

    /**
     * Gathers the data keys of every listed column into a set, so a key shared by two columns is
     * requested once. It then adds the keys of the registered Margin_Type column, whether or not
     * that column is listed. The order of the returned list follows HashSet iteration and is not
     * fixed.
     */
    public ArrayList<String> getDataKeys()
    {
        int columnCount = size();
        ArrayList<String> keys = new ArrayList<>();
        Set<String> keySet = new HashSet<>();
        final String[] argsOut = SummaryPanel.getSharedArgs();
        SummaryColumn col;
        int i = 0;
        do {
            if (i >= columnCount) {
                col = getSummaryColumn("Margin_Type");
                break;
            }
            col = (SummaryColumn) get(i);
            if (argsOut != null)
                break;
            col.addDataKeys(keySet);
            i++;
        } while (true);
        col.addDataKeys(keySet);

        // "$LEDGER" is added only when the client's ledger feature is on.
        boolean addLedgerPseudoKey = ClientContext.instance().features().showLedger();
        if (argsOut == null) {
            if (addLedgerPseudoKey)
                keySet.add("$LEDGER");

            // Keys needed by the legacy excess liquidity tooltip
            keySet.add("ExcessLiquidity-S");
            keySet.add("ExcessLiquidity-C");

            keys.addAll(keySet);
        }
        return keys;
    }

    /**
     * Makes the first column a drill-down one, inserting a new Drill_Down column when it is not;
     * an empty list gets no insertion. Every column is then re-resolved against the registry, and
     * those that fail are removed through the iterator.
     */
    public void normalizeColumns()
    {
        final String[] argsOut = SummaryPanel.getSharedArgs();
        if (argsOut == null && size() > 0) {
            if (!((SummaryColumn) get(0)).isDrillDown())
                add(0, new SummaryColumn(DRILL_DOWN));
        }
        Iterator<?> i = iterator();
        boolean hasNext = i.hasNext();
        while (hasNext) {
            // resolveColumn's result is used as the keep-or-remove flag; hasNext is then reloaded
            // from the iterator before the next pass.
            hasNext = resolveColumn((SummaryColumn) i.next());
            if (argsOut != null)
                continue;
            if (!hasNext)
                i.remove();
            hasNext = i.hasNext();
        }
    }

    /**
     * Observer callback. arg must be a Layout, because it is cast without a check. A layout titled
     * SUMMARY_LAYOUT clears this list and re-adds a freshly resolved SummaryColumn for each column
     * id it lists, in its order. Ids with no registered key are logged at info level and skipped.
     */
    @Override
    public void update(
        Observable o,
        Object arg)
    {
        final Layout layout;
        final Columns columns;
        layout = (Layout) arg;
        final String[] argsOut = SummaryPanel.getSharedArgs();
        if (!LAYOUT_NAME.equals(layout.title()))
            return;
        columns = layout.getColumns();
        clear();
        for (Column col : columns) {
            SummaryColumn sc = getColumnById(col.getId());
            if (argsOut != null)
                return;
            if (sc != null) {
                add(sc);
            } else {
                LOGGER.info((new StringBuilder()).append("Error: Key not found for ColId=")
                    .append(col.getId())
                    .toString());
            }
        }

        // The listener is told only after the whole list is rebuilt, so it sees the final column
        // order.
        if (argsOut != null || m_listener != null)
            m_listener.layoutChanged();
    }

    /** The column at the position in the layout. */
    public jtable.basic.IColumn columnAt(int index) {
        return get(index);
    }

    /** Shows a hidden column or hides a shown one, unless it is required; the row is repainted. */
    public void toggleColumn(int row) {
        jtable.basic.IColumn column = columnAt(row);
        // For a required column the new value is true whatever its current state, so a hidden
        // required column becomes shown.
        column.setShown(!column.shown() || column.isRequired());
        fireRowsUpdated(row, row);
    }

    /** Tells the layout's listeners that the columns at the positions first to last changed. */
    protected void fireRowsUpdated(int first, int last) {
        fireContentsChanged(first, last);
    }

    /**
     * The flag means show. false removes a leading drill-down column from this list and entry 0
     * from ALL_COLUMNS, saving both. true puts them back at index 0 when the first column is not a
     * drill-down one; this relies on an earlier hide having saved them. ALL_COLUMNS is static, so
     * a hide here also removes the Drill_Down wrapper that getSummaryColumn and every other
     * instance see.
     */
    @Override
    public void setDrillDownHidden(
        boolean showDrillDown)
    {
        SummaryColumn first = (SummaryColumn) columnAt(0);
        final String[] argsOut = SummaryPanel.getSharedArgs();
        boolean isDrillDown = first.isDrillDown();
        if (argsOut != null)
            return;
        if (isDrillDown && !showDrillDown) {
            drillDownColumn = first;
            drillDownColumnWrapper = (ColumnLayoutPanel$ColumnWrapper) ALL_COLUMNS.remove(0);
            remove(0);
            return;
        }
        isDrillDown = first.isDrillDown();
        if (isDrillDown)
            return;
        if (showDrillDown) {
            add(0, drillDownColumn);
            ALL_COLUMNS.add(0, drillDownColumnWrapper);
        }
    }

    /**
     * Maps a column id back to its key and builds a new SummaryColumn resolved against the
     * registry. An unknown id gives null, which update() logs.
     */
    private SummaryColumn getColumnById(
        int colId)
    {
        String key = KEY_BY_COLUMN_ID.get(new Integer(colId));
        if (key == null)
            return null;
        SummaryColumn col = new SummaryColumn(key);
        resolveColumn(col);
        return col;
    }

    /**
     * Attaches the registered id and spec list to a column found by its tag, refreshes it and
     * returns true. A tag with no id that starts with "LookAhead" is retried as "Full" plus the
     * rest: "LookAheadX" becomes "FullX", and the column is renamed only if that key exists. On
     * failure a warning is logged and false returned, which the constructor and normalizeColumns
     * use to drop the column.
     */
    private boolean resolveColumn(
        SummaryColumn column)
    {
        boolean retval = false;
        final String[] argsOut = SummaryPanel.getSharedArgs();
        Integer colId = COLUMN_ID_BY_KEY.get(column.getTag());
        if (argsOut == null && colId == null) {
            String colTag = column.getTag();
            if (colTag != null) {
                colTag = column.getTag();
                if (colTag.startsWith("LookAhead")) {
                    // Fall back from a "LookAhead" tag to its "Full" counterpart
                    colTag = (new StringBuilder()).append("Full").append(column.getTag().substring("LookAhead".length())).toString();
                    colId = COLUMN_ID_BY_KEY.get(colTag);
                    if (colId != null)
                        column.setTag(colTag);
                }
            }
        }
        if (colId != null) {
            column.setColumnId(colId.intValue());
            column.setSpecList(COLUMN_STATE_BY_ID.get(colId));
            column.refresh();
            retval = true;
            if (argsOut == null)
                return retval;
        }
        LOGGER.warn((new StringBuilder()).append("Column tag=").append(column.getTag()).append(" has no ColId assigned").toString());
        return retval;
    }

    /**
     * Runs the base reset, then tells the listener as update() does.
     */
    @Override
    public void reset()
    {
        super.reset();

        // notify listeners
        if (SummaryPanel.getSharedArgs() != null || m_listener != null)
            m_listener.layoutChanged();
    }

    /**
     * Drill-down, account, net liquidation for securities, commodities and total, and buying
     * power; all six tags are registered, so none are dropped.
     */
    public static SummaryLayout createDefault()
    {
        return new SummaryLayout(DEFAULT_COLUMN_TAGS);
    }

    /**
     * Package of the runtime class, so a subclass in another package reports its own package.
     */
    @Override
    public String getLayoutPackage() {
        return this.getClass().getPackage().getName();
    }
}

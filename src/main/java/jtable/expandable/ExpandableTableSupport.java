package jtable.expandable;

import jalrotor.AccountNames;
import jalrotor.def.DefinitionEntry;
import jalrotor.portfolio.DrillDownState;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BiConsumer;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jclient.ClientContext;

import belvalio.ExpandableTableConfiguration;
import belvalio.IContentProvider;

import jtable.basic.CellContext;

import jutils.StringUtils;

import mivalia.ListOfStrings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.buttons.ToggleModel;

/**
 * Add support for hierarchical (expanded/collapsed) table
 */
public class ExpandableTableSupport implements ToggleModel {
    private static final Logger LOGGER = LogManager.getLogger(ExpandableTableSupport.class);

    public static final String MODEL_NAME = "ExpModel";

    public static final String EMPTY_TEXT = "";

    /** Width of indicator column */
    public static final int DEFAULT_WIDTH = 20;

    private final IContentProvider contentProvider;
    private final String configKey;
    private final Map<String, Boolean> expandedStates = new HashMap<>();
    private final Set<String> initialKeys;
    private boolean enabled = true;
    /**
     * Listener to listen on state changes
     */
    private final Set<ChangeListener> changeListeners = new HashSet<>();

    private final AbstractTableModel tableModel;
    private final TableModel sourceModel;
    /** The state map has been changed */
    private boolean dirty = true;
    /** The number of visible rows */
    private int lastRowIndex = Integer.MAX_VALUE;
    /**
     * Map for view row index -> model row index
     */
    private Map<Integer, Integer> rowIndexMap = new HashMap<>();
    /** Selects whether the collapsed keys (true) or the expanded keys (false) are stored */
    private final boolean persistStates;
    /** Listeners to listen on every key change */
    private Set<BiConsumer<String, Boolean>> stateListeners;
    /** key that must exists and be expanded */
    private final Set<String> expandedKeys = new HashSet<>();
    /** Labels expanded through the drill down column */
    private final Set<String> collapsedKeys = new HashSet<>();

    /** State applied to the DepositOnCreditHold row */
    private boolean defaultState;

    @Override
    public boolean isEnabled() {
        return enabled;
    }
    public String getConfigKey(){
        return configKey;
    }
    public Set<String> getInitialKeys(){
        return initialKeys;
    }

    private static final ClientContext getClientContext(){
        return ClientContext.getInstance();
    }

    /**
     * Constructor
     * @param contentProvider Content to read or write configuration from
     * @param key The key identifier in configuration
     * @param tableModel The active table model to show. It must be a {@link ExpandableGroupModel} implementation
     * @param sourceModel Sources of events
     * @param persistStates Selects whether the collapsed keys or the expanded keys are stored in the configuration
     */
    public ExpandableTableSupport(IContentProvider contentProvider, String key, AbstractTableModel tableModel, TableModel sourceModel, Collection<String> initialKeys, boolean persistStates)
    {
        this.contentProvider = contentProvider;
        this.configKey = key;
        this.tableModel = tableModel;
        this.sourceModel = sourceModel;
        this.persistStates = persistStates;
        this.sourceModel.addTableModelListener(new SourceModelListener(this));
        // The keys are copied; null stays null. loadState iterates these keys when persistStates
        // is false and nothing is stored, so they must be non-null in that case.
        this.initialKeys = initialKeys!=null ?  new HashSet<>(initialKeys) : null;
        //Default
        defaultState = AccountNames.isSpecialAccount(getClientContext().getLoginInfo().getUser().getAccount().getName())
                && !getClientContext().getPreferences().isCollapsedByDefault();
    }

    /**
     * Invalidate the row cache
     */
    public void invalidateRowCache() {
        dirty = true;
        rowIndexMap.clear();
    }

    /**
     * Forward a table model event to the table from its parent model
     */
    private void forwardTableModelChange(TableModelEvent e){
        LOGGER.trace("ExpandableTableSupport.forwardTableModelChangeEvent(): key={}", getConfigKey());
        // Cache and child states are rebuilt before the table event goes out, so table listeners
        // read the new mapping.
        invalidateRowCache();
        rebuildRowStates();
        // The event is re-issued with tableModel as its source, keeping the source's row range,
        // column and type.
        tableModel.fireTableChanged(new TableModelEvent(tableModel, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        // Only inserts and deletes change the row count, so only they notify the change listeners
        // here.
        if ((e.getType() == TableModelEvent.INSERT) || (e.getType() == TableModelEvent.DELETE)) {
            fireStateChanged();
        }
    }

    /**
     * Returns the row key.
     * <p/>
     * Note. source is a converted model index
     */
    private String getRowKey(int row) {
        // tableModel must implement ExpandableGroupModel; every row lookup casts it.
        return ((ExpandableGroupModel) tableModel).getKey(row);
    }

    /**
     * Returns the row label.
     * <p/>
     * Note. source is a converted model index
     */
    private String getRowLabel(int row){
        return ((ExpandableGroupModel) tableModel).getLabel(row);
    }

    /**
     * Returns the key column
     */
    public int getKeyColumn()
    {
        return ((ExpandableGroupModel) tableModel).getKeyColumn();
    }

    /**
     * Enable/disable the model
     * @param flag
     */
    @Override
    public void setEnabled(boolean flag){
        // An unchanged flag neither calls enabledChanged nor fires a change.
        if ( enabled == flag ){
            return;
        }
        enabled = flag;
        ((ExpandableGroupModel) tableModel).enabledChanged();
        fireStateChanged();
    }

    /**
     * Store the states in the configuration
     */
    public void saveState(){
        ExpandableTableConfiguration conf = contentProvider.getOrMakeContent().getExpandableTable(configKey);
        // persistStates false stores the expanded keys, true stores the collapsed keys.
        if ( !persistStates ){
            conf.setExpandedKeys(new ListOfStrings(collectKeysWithState(true)));
        }else{
            conf.setCollapsedKeys(new ListOfStrings(collectKeysWithState(false)));
        }
        conf.setEnabled(enabled);
    }

    /**
     * Collect from the state map
     * @param expanded true if search expanded nodes, false if the collapsed nodes
     * @return
     */
    private ArrayList<String> collectKeysWithState(boolean expanded){
        ArrayList<String> found = new ArrayList<>();
        for(Map.Entry<String, Boolean> entry: expandedStates.entrySet()){
            if ( entry.getValue() != expanded ){
                continue;
            }
            // Nested keys are not stored because rebuildRowStates derives them from their parent.
            if ( isNestedKey(entry.getKey())) {
                continue;
            }
            // Forced keys are not stored; applyExpandedKeys sets them again on load.
            if ( expandedKeys.contains(entry.getKey())){
                continue;
            }
            found.add(entry.getKey());
        }
        return found;
    }

    /**
     * Load settings
     */
    public void loadState(){
        ExpandableTableConfiguration conf = contentProvider.getOrMakeContent().getExpandableTable(configKey);
        if ( !persistStates ){
            ListOfStrings closed = conf.getExpandedKeys();
            // A stored list replaces all states, because setAllStates clears the map; without one
            // the initial keys are used.
            if ( closed!=null && closed.size()>0 ){
                setAllStates(closed, true);
            }else{
                setAllStates(initialKeys, true);
            }
            // Runs after the load so forced keys win over the stored states.
            applyExpandedKeys();
        }else{
            //Apply the collapsed lines
            ListOfStrings expanded = conf.getCollapsedKeys();
            if ( expanded!=null && expanded.size()>0) {
                setAllStates(expanded, false);
            }
        }
        // setEnabled returns early when the flag is unchanged, so the cache is cleared explicitly
        // afterwards.
        setEnabled(conf.isEnabled());
        invalidateRowCache();
    }
    /**
     * Set all elements in the states map to expanded or collapsed
     * @param collection The collection to set
     * @param flag true to set expanded, false to set collapsed
     */
    private void setAllStates(Collection<String> collection, boolean flag){
        // Keys missing from the collection lose their state and fall back to the default in
        // computeRowVisibility.
        expandedStates.clear();
        for(String key : collection ){
            expandedStates.put(key, flag);
        }
    }

    /**
     * Fix the width of the indicator key column
     */
    public void fixKeyColumnWidth(JTable table){
        int expColIdx = table.convertColumnIndexToView(getKeyColumn());
        // convertColumnIndexToView returns -1 when the key column is not shown.
        if ( expColIdx<0 || expColIdx>=table.getColumnCount() ){
            return;
        }
        try{
            TableColumn expColumn = table.getColumnModel().getColumn( expColIdx );
            expColumn.setWidth( ComponentUtils.scaleWidth(table.getFont(), DEFAULT_WIDTH));
            // Max and min are both set to the current width, so the column keeps the scaled width.
            expColumn.setMaxWidth(expColumn.getWidth());
            expColumn.setPreferredWidth( ComponentUtils.scaleWidth(table.getFont(), DEFAULT_WIDTH));
            expColumn.setMinWidth(expColumn.getWidth());
            expColumn.setResizable(false);
        }catch(ArrayIndexOutOfBoundsException ex){
            LOGGER.warn(ex);
        }
    }

    /**
     * Adds a change listener
     */
    @Override
    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    /**
     * Adds a change listener
     */
    @Override
    public void registerChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    /**
     * Open/Collapse the indicated drill down row
     * <p/>
     * Note. row is a view index
     */
    public void toggleExpanded(int row){
        row = getVisibleRowIndex(row);
        String key = getRowKey(row);
        if ( key==null ){
            return;
        }
        // Middle and last rows of a group have no toggle of their own.
        if ( isContinued(row) ){
            return;
        }
        // flag is the visibility before the toggle; the map gets its negation, and notifyListener
        // negates it again, so state listeners receive the new state.
        boolean flag = isRowVisible(row);
        expandedStates.put(key, !flag);
        // Change listeners are told only while enabled, but state listeners below are always told.
        if ( enabled ){
            fireStateChanged();
        }
        // The set is a CopyOnWriteArraySet, so iteration runs on a snapshot even if a listener
        // adds or removes listeners.
        Set<BiConsumer<String, Boolean>> listeners = stateListeners;
        if ( listeners!=null ){
            listeners.forEach(( BiConsumer<String, Boolean> listener)-> {
                notifyListener( key, flag, listener);
            });
        }
    }

    /**
     * Toggles the drill down state of the indicated row
     * <p/>
     * Note. row is a view index
     */
    public void toggleDrillDown(int row){
        row = getVisibleRowIndex(row);
        DrillDownState state = getDrillDownState(row);
        String key = getRowLabel(row);
        // Only group headers can be toggled.
        if ( state!=DrillDownState.COLLAPSED && state!=DrillDownState.EXPANDED ) {
            return;
        }
        if ( findLastChildRow(row)<0 ){
            if ( state==DrillDownState.COLLAPSED ){
                collapsedKeys.add(key);
            }else if ( state==DrillDownState.EXPANDED ){
                collapsedKeys.remove(key);
            }
        }
        rebuildRowStates();
        // Fired after rebuildRowStates' fireStateChanged has cleared the row cache.
        tableModel.fireTableDataChanged();
    }

    /**
     * Rebuilds the visibility of child rows from the state of their parent row
     */
    void rebuildRowStates(){
        int rowCount = sourceModel.getRowCount();
        LOGGER.trace("reinitRowStateMap()");
        for(int i=0;i<rowCount;i++ ){
            String rowKey = getRowKey(i);
            if ( isNestedKey(rowKey) ) {
                continue;
            }
            // This row takes the default state; rows after this key are still rebuilt.
            if ( rowKey.equals("DepositOnCreditHold") ){
                expandedStates.put(rowKey, defaultState);
                continue;
            }
            boolean forcedExpected = collapsedKeys.contains(rowKey);
            Boolean state = getState(rowKey);
            // Children of a label in collapsedKeys are shown when the parent's state is true or
            // the support is enabled; all other children are hidden.
            boolean forcedVisible = forcedExpected && (Boolean.TRUE.equals(state) || enabled);
            LOGGER.trace("row: {} {} {} state={}", i, rowKey, forcedExpected?"EXPANDED":"", state );
            //restore state of nested children
            for(int j=i+1;j<rowCount;j++){
                boolean match = StringUtils.isEqual(rowKey, getRowLabel(j));
                if ( !match ){
                    break;
                }
                String nestedRowKey = getRowKey(j);
                expandedStates.put(nestedRowKey, forcedVisible);
                LOGGER.trace("    model: {} {} visible={}", j, nestedRowKey, forcedVisible);
            }
        }
        fireStateChanged();
    }

    /**
     * Get the row indicator state. It is based on the label.
     * <p/>
     * Note. row is a converted model index
     */
    DrillDownState getDrillDownState(int row){
        String label = getRowLabel(row);
        if ( label==null ){
            return DrillDownState.NONE;
        }
        String prevLabel = row>0 ? getRowLabel(row-1) : null;
        String nextLabel = row<sourceModel.getRowCount() -1 ? getRowLabel(row+1) : null;
        boolean matchedPrev = StringUtils.isEqual(label, prevLabel);
        boolean matchedNext = StringUtils.isEqual(label, nextLabel);
        // With labels [X, X, X, Y], row 0 is the header (EXPANDED or COLLAPSED), row 1 is
        // EXP_CONTINUE, row 2 is EXP_LAST and row 3 is NONE.
        if ( !matchedPrev && matchedNext ){
            int rowVert = findLastChildRow(row);
            if ( rowVert>=0 ){
                // a single qualifying child row gets no indicator
                if ( isRowExpanded(rowVert) ){
                    StringUtils.run(new KeyUpdateTask(this, getRowKey(rowVert)));
                }
                return DrillDownState.NONE;
            }else{
                // The header's indicator follows the state of its first child row.
                return isRowExpanded(row+1) ? DrillDownState.EXPANDED : DrillDownState.COLLAPSED;
            }
        }else if ( matchedPrev ){
            if ( matchedNext  ){
                return DrillDownState.EXP_CONTINUE;
            }
            return DrillDownState.EXP_LAST;
        }
        return DrillDownState.NONE;
    }

    /**
     * Returns the index of the only child row when its definition is expandable, else -1.
     * <p/>
     * Notice. row is a model row index
     */
    private int findLastChildRow(int row){
        String label = getRowLabel(row);
        int rowCount = sourceModel.getRowCount();
        int count = 0;
        int firstChild = row+1;
        for(int cursor=firstChild;cursor<rowCount;cursor++){
            boolean matched = StringUtils.isEqual(label, getRowLabel(cursor) );
            if ( !matched ) {
                break;
            }
            count++;
        }
        // Only a group of exactly one child qualifies: a header at row 4 with one matching row 5
        // returns 5, but two matching rows return -1.
        if ( count!=1 || !(sourceModel instanceof CellContext) ){
            return -1;
        }
        Object value = ((CellContext) sourceModel).getCellValue(firstChild, 0);
        // The first child's column 0 value must be a DefinitionEntry whose definition is
        // expandable.
        if ( !(value instanceof DefinitionEntry) || !((DefinitionEntry) value).getDefinition().isExpandable() ){
            return -1;
        }
        return firstChild;
    }

    /**
     * Returns true if the indicator is a middle or last line.
     * <p/>
     * This is denoted by a state that is one of EXP_CONTINUE and EXP_LAST.
     */
    private boolean isContinued(int row){
        DrillDownState state = getDrillDownState(row);
        // True for the rows after the header in a group.
        return state==DrillDownState.EXP_CONTINUE || state==DrillDownState.EXP_LAST;
    }

    /**
     * True when the table shows the group header rows with their children as a tree.
     */
    public boolean isTreeTable(){
        return enabled;
    }

    /**
     * True when the row is not a group header, i.e. has no child rows to expand.
     * <p/>
     * Notice: row is model row index
     */
    public boolean isLeaf(int row){
        DrillDownState state = getDrillDownState(row);
        return state!=DrillDownState.COLLAPSED && state!=DrillDownState.EXPANDED;
    }

    /**
     * Expands or collapses every row and notifies the listeners.
     */
    public void setExpanded(boolean expanded){
        List<String> keys = new ArrayList<>();
        for(int row=0;row<sourceModel.getRowCount();row++){
            String key = getRowKey(row);
            if ( key!=null ){
                keys.add(key);
            }
        }
        setAllStates(keys, expanded);
        invalidateRowCache();
        tableModel.fireTableDataChanged();
        if ( enabled ){
            fireStateChanged();
        }
    }

    /** Expands or collapses every row; the same as setExpanded. */
    public void setAllExpanded(boolean expanded){
        setExpanded(expanded);
    }

    /**
     * Returns the key state. The returned value can be null, false, true
     */
    public Boolean getState(String key){
        return expandedStates.get(key);
    }

    /**
     * Set the state and notify the listeners
     */
    public void setState(String key, Boolean state){
        expandedStates.put(key, state);
        tableModel.fireTableDataChanged();
        if ( enabled ){
            fireStateChanged();
        }
    }

    /**
     * Return true if a key should be visible
     * @param row
     * @return
     */
    public boolean isRowVisible(int row){
        return computeRowVisibility(row, false);
    }

    /**
     * Returns the expand state of the give row
     * <p/>
     * Notice: row is model row index
     */
    public boolean isRowExpanded(int row){
        return computeRowVisibility(row, true);
    }
    /**
     * Compute the row visible or expended state
     *  @param row
     *  @param checkExpanding true if check table level expansion
     */
    private boolean computeRowVisibility(int row, boolean checkExpanding){
        String key = getRowKey(row);
        if ( key==null ){
            return false;
        }
        // While enabled, top-level rows always count as expanded, so they are always mapped to
        // view rows.
        if ( checkExpanding && enabled && !isNestedKey(key) ){
            return true;
        }
        Boolean state = expandedStates.get(key);
        // A missing state gets a default and is stored, so later reads and saveState see the same
        // value.
        if ( state==null ){
            // When collapsed keys are persisted, the default is expanded for everything under the
            // expand-all option, otherwise only for top-level keys.
            if ( persistStates ){
                state = ClientContext.getInstance().getDisplayOptions().isExpandAll() ? true : !isNestedKey(key);
            }else{
                state = false;
            }
            expandedStates.put(key, state);
        }
        return state;
    }

    /**
     * Returns true if the key is nested.
     */
    private boolean isNestedKey(String key){
        // Any dot marks a key as nested, e.g. "A.B". The key must be non-null.
        int cat = key.indexOf('.');
        return cat!=-1;
    }

    /**
     * Returns the image to use or null if not needed
     * @param row
     * @return null if no image is needed, else the needed image
     */
    public ContextKey getRowIndicator(int row){
        // Rows after the header of a group show no indicator.
        if ( isContinued(row) ) {
            return null;
        }else{
            return isRowVisible(row) ? Icons.EXPANDED_ICON : Icons.COLLAPSED_ICON;
        }
    }

    /**
     * Get the model row index from view row index
     * <p/>
     * Note: row is a view index
     */
    public int getVisibleRowIndex(int row){
        // Linear scan over the model counting expanded rows: with expanded flags [T, F, T, T],
        // view row 1 maps to model row 2. A -1 result is not cached.
        Integer value = rowIndexMap.get(row);
        if ( value!=null ){
            return value;
        }
        int distanceCount = 0;
        for( int modelRow=0;modelRow<sourceModel.getRowCount();modelRow++){
            if ( !isRowExpanded(modelRow) ){
                continue;
            }
            if ( distanceCount==row ){
                value = modelRow;
                rowIndexMap.put(row, value);
                break;
            }
            distanceCount++;
        }
        return value!=null ? value : -1;
    }

    private void fireStateChanged(){
        // The cache is cleared before listeners run, so any row lookup they make is recomputed
        // from the new states.
        invalidateRowCache();
        ChangeEvent e = new ChangeEvent(this);
        for(ChangeListener l : changeListeners ){
            l.stateChanged(e);
        }
    }
    /**
     * Add a state change listener
     */
    public void addStateListener(BiConsumer<String, Boolean> listener){
        if ( stateListeners==null ){
            stateListeners = new CopyOnWriteArraySet<>();
        }
        stateListeners.add(listener);
    }
    /**
     * Remove the state change listener
     */
    public void removeStateListener(BiConsumer<String, Boolean> listener){
        if ( stateListeners==null ){
            return;
        }
        stateListeners.remove(listener);
    }
    /**
     * Mark a key is expanded
     */
    public void expandKey(String key){
        // Forced keys stay expanded on every load until collapseKey removes them.
        expandedKeys.add(key);
        setState(key, true);
    }
    /**
     * Mark a key is collapsed
     */
    public void collapseKey(String key){
        expandedKeys.remove(key);
        setState(key, false);
    }
    /**
     * Enforce marked keys to be expanded
     */
    private void applyExpandedKeys(){
        for(String key: expandedKeys){
            if ( !expandedStates.containsKey(key) || expandedStates.get(key)==false ){
                expandedStates.put(key, true);
            }
        }
    }

    /**
     * Returns the number of expanded rows.
     * <p/>
     * Note: row index is model row index
     */
    public int getLastRowIndex(){
        recomputeRows();
        // lastRowIndex is the count of expanded model rows, not an index.
        return lastRowIndex;
    }
    /**
     * If they're row model expanded states change, this may return true.
     */
    private boolean recomputeRows(){
        // dirty starts true, so the first call always counts; invalidateRowCache sets it again.
        if ( !dirty ){
            return false;
        }
        dirty = false;
        lastRowIndex = 0;
        for( int row=0;row<sourceModel.getRowCount();row++){
            if ( isRowExpanded(row) ){
                lastRowIndex++;
            }
        }
        return true;
    }

    /**
     * Size the table
     */
    public void adjustTable(JTable table) {
        sizeTable(table);
    }
    /**
     * Size the table
     */
    public static void sizeTable(JTable table) {
        applyTableLayout(table, -1);
    }

    public static void setViewportHeight(JTable table, int viewportHeight){
        // A positive height is skipped only when it already equals the preferred viewport height
        // and is below the minimum height; sizeTable passes -1, which always resizes to the
        // minimum size.
        if ( viewportHeight>0 && table.getPreferredScrollableViewportSize().height == viewportHeight && viewportHeight < table.getMinimumSize().height){
            return;
        }
        table.setPreferredSize(table.getMinimumSize());
        table.setPreferredScrollableViewportSize( table.getMinimumSize());
    }

    /**
     * Apply a layout if specified and revalidate the hosting dialog/window
     * @param table
     * @param heightForLayout
     */
    public static void applyTableLayout(JTable table, int heightForLayout) {
        setViewportHeight(table, heightForLayout);
        // The enclosing window is revalidated so the new size is laid out; it is null while the
        // table is not in a window.
        Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, table);
        if ( window!=null){
            window.invalidate();
            window.validate();
        }
    }

    /**
     * Notifies the listener
     * @param key
     * @param expanded
     * @param listener The listener to notify
     */
    private static void notifyListener(String key, boolean expanded, BiConsumer listener){
        listener.accept(key,!expanded);
    }

    static void forwardEventTo(ExpandableTableSupport target, TableModelEvent e){
        target.forwardTableModelChange(e);
    }

    /**
     * Returns the live state map, not a copy.
     */
    static Map statesOf(ExpandableTableSupport target){
        return target.expandedStates;
    }

    static void notifyChangedOf(ExpandableTableSupport target){
        target.fireStateChanged();
    }

    static AbstractTableModel tableModelOf(ExpandableTableSupport target){
        return target.tableModel;
    }

public static void setTrapArray( int[] array )
{
    // The array reference is stored itself and is shared with callers.
    ExpandableTableSupport.trapArray = array;
}

public static int[] getTrapArray()
{
    return ExpandableTableSupport.trapArray;
}

private static int[] trapArray = new int[ 5 ];
}

package jcolumn.sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import jclient.BlotterComponent;
import jclient.RowCollector;
import jclient.TableRow;
import jclient.popup.SortType;
import jclient.record.SpreadCalculator;

import jcolumn.Column;

import jtable.basic.IColumn;
import jtable.basic.PageColumnModel;
import jtable.basic.RowCollection;
import jtable.row.TreeRowList;

/**
 * Sorts blotter rows by a column. entries keeps the SortRecord that setSort stored for a row.
 */
public class ColumnSorter extends SortableTableBase {
    private SortType sortType;

    /**
     * Synchronized map. getSortTypeFor also locks it so that containsKey and get are read as one
     * step.
     */
    private final Map<TableRow,SortRecord> entries = Collections.synchronizedMap(new HashMap());

    public boolean hasOddEntries(){
        int aas = SnapshotSortableTickerColumn.modeFlag();
        int size = entries.size();

        if( 0==aas )
            size = (size>0) ? 1 : 0;

        return (size & 1) != 0;
    }

    public SortType getSortType(){
        return sortType;
    }//getSortType()

    /** True while the rows are sorted within a group (an ascending or descending group sort). */
    public boolean isGroupSort(){
        return sortType != null && sortType.thisGroup();
    }

    public ColumnSorter( BlotterComponent comp ) {
        super( comp );
    }//ColumnSorter()

    /** The column model whose sort requests applySort takes; null when made without one. */
    private PageColumnModel columns;
    private RowSortStrategy sortStrategy;
    private ComparatorFactory lastFactory;
    private boolean lastAscending = true;

    /** A sorter that also takes the sort requests of the column model. */
    public ColumnSorter( BlotterComponent comp, PageColumnModel columns ) {
        super( comp );
        this.columns = columns;
    }

    /**
     * Sorts the rows as the request asks, when it is made on this sorter's column model for a
     * column; returns false for a request it does not take. A toggling request without a
     * direction, on the column last sorted by, flips the direction.
     */
    public boolean applySort(SortRequest request) {
        if (request == null || request.getColumn() == null || columns == null || request.getTable() != columns) {
            return false;
        }
        boolean ascending = request.isAscending();
        if (!request.hasAscending() && request.isToggle() && request.getColumn() == lastFactory) {
            ascending = !lastAscending;
        }
        if (request.isSecondary()) {
            ascending = !ascending;
        }
        sort(request.getColumn(), ascending, SpreadCalculator.DEFAULT, null);
        return true;
    }

    /**
     * Sorts the rows with the factory's comparator in the direction, through the sort strategy,
     * and hands the sorted rows to the listener when there is one.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void sort(ComparatorFactory factory, boolean asc, SpreadCalculator spreadCalc, RowsListener listener) {
        Comparator comparator = buildComparator(factory, asc);
        lastFactory = factory;
        lastAscending = asc;
        if (comparator == null) {
            return;
        }
        RowCollection rows = getComponent().getRows();
        RowCollection sorted = getSortStrategy().sortRows(rows, getSortColumn(), comparator, spreadCalc);
        if (sorted != null && sorted != rows) {
            java.util.List copy = sorted.toList();
            rows.clear();
            for (Object row : copy) {
                rows.addRow(row);
            }
        }
        getComponent().fireTableDataChanged();
        if (listener != null) {
            listener.onRowsSorted(sorted != null ? sorted : rows);
        }
    }

    /**
     * The comparator of the factory for the column model's table, reversed for a descending
     * sort; null when the table gives the factory no sort context.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected Comparator buildComparator(ComparatorFactory factory, boolean ascending) {
        Object model = columns == null ? null : columns.getModel();
        Comparator comparator = model instanceof SortContext ? factory.comparatorFor((SortContext) model) : null;
        if (comparator == null) {
            return null;
        }
        return ascending ? comparator : comparator.reversed();
    }

    /** Makes the strategy the rows are sorted with: tree lists keep children under their parent. */
    protected RowSortStrategy createSortStrategy() {
        return getComponent().getRows() instanceof TreeRowList ? new ListSorter(getComponent()) : RowSortStrategy.DEFAULT;
    }

    /** The strategy the rows are sorted with, made on first use. */
    protected RowSortStrategy getSortStrategy() {
        if (sortStrategy == null) {
            sortStrategy = createSortStrategy();
        }
        return sortStrategy;
    }

    @Override
    protected RowCollector buildSortedRows(RowCollection rows, Column col, Comparator comparator, SpreadCalculator calc){
        int aas = SnapshotSortableTickerColumn.guardFlag();
        SortType oType = sortType;

        // With a thisGroup sort, only the rows after the selected row, up to the group end, are
        // sorted. All other rows keep their place.
        if( aas!=0 && oType!=null && oType.thisGroup() ){
            // Rows outside the selected group keep their place, only the group itself is sorted
            RowCollector collector = new RowCollector(rows.size());
            HashMap thisLevel = new HashMap(rows.size());
            HashMap lowLevel = new HashMap();
            int srcIdx1 = BlotterComponent.toModelIndex(rows, getComponent().getTable().getSelectedRow());

            // With no selected row, all rows keep their order.
            if (srcIdx1 < 0) {
                for (int index = 0; index < rows.size(); index++)
                    collector.add((TableRow) rows.get(index));
                RowCollector result = collectResult(collector, thisLevel, lowLevel);
                return result;
            }
            // The group end is searched from the row after the selected one. Rows from srcIdx2 on
            // are copied unchanged after the sorted range.
            int srcIdx2 = BlotterComponent.findGroupEnd(rows, srcIdx1+1 );

            for (int index = 0; index < srcIdx1 ; index++) {
                TableRow row = (TableRow) rows.get(index);
                collector.add(row);
            }

            // The selected row stays ahead of the sorted rows of its group.
            collector.add((TableRow) rows.get(srcIdx1));
            collector.addAll(sortRange(rows, col, comparator, srcIdx1+1/*from*/, srcIdx2/*to*/, thisLevel, lowLevel, calc));
            // The rows after the group are appended only when a non-negative end was found.
            if( 0<=srcIdx2 )
                for( int index = srcIdx2; index<rows.size(); index++ )
                    collector.add((TableRow) rows.get(index));

            RowCollector result = collectResult(collector, thisLevel, lowLevel);
            return result;
        }

        if( (0==aas || oType!=null) && !oType.deactivate() )
                clearSort();

        RowCollector collector = new RowCollector( rows.size() );
        HashMap thisLevel = new HashMap( rows.size()),
                lowLevel = new HashMap();

            // A full-table sort hands the per-row work to PageSortStage. It fills the
            // collector and both level maps.
            PageSortStage erStage = new PageSortStage(this, rows, collector,
                col, comparator, thisLevel, lowLevel, calc);
        processRows(rows, erStage);
        return collectResult(collector, thisLevel, lowLevel);
    }//buildSortedRows(4)

    /**
     * Returns the type recorded for the row only when it was recorded for the same column.
     * Otherwise it returns null.
     */
    public SortType getSortTypeFor(TableRow xRow, IColumn modelEntry ){
        SortType res = null;

        int aas = SnapshotSortableTickerColumn.guardFlag();
        synchronized( entries ) {

            if( 0==aas || entries.containsKey( xRow ) ) {
                SortRecord qSort = entries.get(xRow);

                Column qCol = (0 == aas) ? SortRecord.columnOf(qSort) : (qSort == null ? null : SortRecord.columnOf(qSort));
                if( ( 0==aas || qCol!=null ) && qCol.compareTo( (Column) modelEntry ) == 0 )
                    res = SortRecord.typeOf( qSort );
            }
        }//synchronized
        return res;
    }//getSortTypeFor(2)

    /**
     * A null group, or one that is not thisGroup, turns sorting off. Otherwise the selected row
     * gets a record of type on col. Returns true when something changed, and only then repaints.
     */
    public boolean setSort(SortType type, SortType sortGroup, RowCollection rows, Column col){
        boolean res = false;
        int aas = SnapshotSortableTickerColumn.guardFlag();
        if( 0==aas )
            return sortGroup.thisGroup();

        if( sortGroup==null || !sortGroup.thisGroup() ) {
            setSortActive(false);
            res = true;
        }
        else if (rows != null && col != null) {
            int srcRow = BlotterComponent.toModelIndex(rows, getComponent().getTable().getSelectedRow());
            // Without a selected row nothing is stored and the method returns false.
            if( srcRow>=0 ) {
                sortType = sortGroup;
                TableRow qRow = (TableRow) rows.get( srcRow );

                entries.put(qRow, new SortRecord(type, col));
                res = true;
            }
        }
        if (res)
            getComponent().getTable().repaint();
        return res;
    }//setSort()

    public boolean isSelectedRowSet(){
        int aas = SnapshotSortableTickerColumn.guardFlag();
        int srcRow = BlotterComponent.toModelIndex( getComponent().getRows(),
                getComponent()
                        .getTable()
                        .getSelectedRow() )
                ;
        if( aas!=0 )
            srcRow = (srcRow>=0) ? 1 : 0;

        return (srcRow&1)!=0;
    }//isSelectedRowSet()

    /**
     * Leaves an unset or already deactivated sort untouched. setSortActive(false) resets
     * unconditionally.
     */
    public void clearSort(){
        setSortActive( true );
    }//clearSort()

    private void setSortActive(boolean clear) {
        int aas = SnapshotSortableTickerColumn.modeFlag();
        if( 0==aas ) {
            if ( clear ) {
                SortType effType = sortType;

                if( effType==null || effType.deactivate() )
                    return;
            }

            // A reset drops every per-row record. The refresh event is fired in every case.
            sortType = SortType.DEACTIVATE_SORT;

            entries.clear();
        }
        getComponent().getNotifier().fire( getComponent(), PricingLoader.REFRESH );
    }//setSortActive()

    @Override
    protected TableRow rowAt(RowCollection rows, int rowNo) {
        int aas = SnapshotSortableTickerColumn.modeFlag();

        TableRow res = super.rowAt( rows, rowNo);
        if( 0==aas && res==null && rowNo>=0 )
            res = (TableRow) rows.get( rowNo );
        return res;
    }//rowAt(2)

    @Override
    protected int findSortRow(RowCollection rows, int rowNo) {
        int sz = rows.size();
        int aas = SnapshotSortableTickerColumn.modeFlag();
        int res = -1;
        int gloNo = -1;
        int start = rowNo;

        // Look for a row of type 8, stopping after the first non-group row when not starting at the top
        for ( int result = rowNo; result < sz; result++ ) {
            TableRow row = (TableRow) rows.get( result);

            boolean isInt = TableRow.isGroupRow( row );
            if( aas!=0 ) {
                start = isInt ? 1 : 0;
                break;
            }

            if ( !isInt )
                gloNo = result;

            if( isSpecialRow( row ) )
                return result;
            if( rowNo>0 && gloNo>-1 )
                break;
        }

        for( int result = start; result<sz; result++ ){
            TableRow row = (TableRow) rows.get( result);
            int befNo = rowNo - 1;

            boolean isInt = TableRow.isGroupRow( row );
            if( aas!=0 )
                return isInt ? 1 : 0;

            if( isInt && befNo>=0 && isSpecialRow( (TableRow) rows.get( befNo ) ) ) {
                res = result;
                break;
            }
            if( isSpecialRow( row ) ) {
                res = result;
                break;
            }
        }

        return res;
    }//findSortRow(2)

    /**
     * True only for rows of type 8.
     */
    private static boolean isSpecialRow( TableRow xRow  ){
        int aas = SnapshotSortableTickerColumn.modeFlag();
        int tType = xRow.getRowType();
        if( 0==aas )
            tType = (tType==8) ? 1 : 0;
        return (tType & 1) != 0;
    }

}// ColumnSorter

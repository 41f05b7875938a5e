/*
 * A table model for an option chain that holds call rows and put rows in two parallel RowStores
 * indexed by display row, while the OptionChainModel supplies the column count, the column entries
 * and which columns belong to the call side. Rows are inserted and removed as call/put pairs, and
 * the visible row count is the size of the shorter store. Selection is kept as sets of row indices
 * per side, toggled by mouse clicks according to which side of the split column was hit, with the
 * `right` field naming a side that cannot be selected. Selected rows and contracts are read back
 * by mapping those index sets, or whole stores, to OrderRows and their contracts.
 */
package trader.common.data.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.EntryFilter;
import jclient.OrderRow;
import jclient.RowCollector;
import jclient.RowVisitor;

import jcolumn.Column;
import jcolumn.Layout;

import jfix.ConidExchangePair;
import jfix.OptionRight;

import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionContext;

import jtable.basic.TableView;
import jtable.row.BaseRowTable;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.option.gui.OptionChainTable;

/***
 * 输出JTable的实际数据模型, 源自BaseRowTable
 */
public class TwinDataTableModel extends BaseRowTable implements ContractTable {
    private static final Logger LOGGER = LogManager.getLogger(TwinDataTableModel.class);

    /**
     * One shared filter that collectRows applies to every row it gathers.
     */
    private static EntryFilter defaultStyle = new DefaultRowStyle();

    /**
     * Row indices, not contract ids, for each side; collectSelected skips indices that have no row
     * or whose row has an empty contract.
     */
    private final HashSet<Integer> callKeys = new HashSet<>();
    private final HashSet<Integer> putKeys = new HashSet<>();

    private final RowStore callRowStore = new RowStore();
    private final RowStore putRowStore = new RowStore();

    private final OptionChainModel model;

    /**
     * 不允许选择的期权合约类型
     */
    private OptionRight right;


    @Override
    public Layout getLayout2() {
        return model.getLayout();
    }

    @Override
    public Color adjustColor(Color color) {
        return ClientContext.instance().getSettings().getColorScheme().adjust(color);
    }

    public HashSet<Integer> getCallKeys() {
        return callKeys;
    }

    public HashSet<Integer> getPutKeys() {
        return putKeys;
    }

    public JTable getTable() {
        return model.getTable();
    };

    public OptionChainModel getModel() {
        return model;
    }

    public int getSplitIndex() {
        // Columns below this index are call columns, those above are put columns, and the one
        // equal to it is the middle column; with 11 columns it is 5.
        return getColumnCount() / 2;
    }

    public void setRight(OptionRight right) {
        this.right = right;
    }

    public TwinDataTableModel(OptionChainModel model) {
        this.model = model;
        // The row manager must be created before its layout listener is attached, and the null
        // check covers the case where none is created.
        initRowManager();
        if (getRowManager() != null) {
            getRowManager().attachLayoutListener();
        }
    }

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    public final TableColumnEntry getColumnData(int column) {
        return model.getColumnEntry(column);
    }

    @Override
    public final Column getColumnFor(int column, int row, OrderRow orderRow) {
        return this.getColumnData(column).getColumn();
    }

    /**按行顺序访问Call与Put两侧的OrderRow对象*/
    @Override
    public void forEachRow(RowVisitor visitor) {
        // The loop stops at the shorter store's size, so extra rows on the longer side are not
        // visited; for each row the call row is visited before the put row.
        for(int idx=0, updateCount = getRowCount(); idx < updateCount; ++idx) {
            OrderRow callRow = callRowStore.get(idx);
            if (callRow != null) {
                visitor.visit(callRow);
            }
            OrderRow putRow = putRowStore.get(idx);
            if (putRow != null) {
                visitor.visit(putRow);
            }
        }
    }

    @Override
    public OrderRow getRowAt(int row, int column) {
        if (row >= 0 && column >= 0) {
            OrderRow result;
            // A call column normally reads the call row, but when that row's contract exists and
            // is inactive and the column entry's id is 2, the put row at the same index is
            // returned instead.
            if (this.model.isCallColumn(column)) {
                result = this.callRowStore.get(row);
                if (result != null) {
                    if (result.getContract() != null && !result.getContract().isActive()) {
                        if (this.model.getCallColumns().getEntry(column).getColumnId() == 2) {
                            result = this.putRowStore.get(row);
                        }
                    }
                }
            } else {
                result = this.putRowStore.get(row);
            }

            return result;
        } else {
            return null;
        }
    }

    public Object getRowAt(int row, boolean call) {
        if (row < 0) {
            return null;
        } else {
            return call ? this.callRowStore.get(row) : this.putRowStore.get(row);
        }
    }

    public boolean containsRow(OrderRow row) {
        // Only the call store is checked, so a row present only on the put side gives false.
        return this.callRowStore.contains(row);
    }

    /**行数取Call与Put两侧中较少的一侧*/
    @Override
    public int getRowCount() {
        // For example, 10 call rows and 8 put rows give 8 visible rows.
        return Math.min(callRowStore.size(), putRowStore.size());
    }

    public void removeRowAt(int row) {
        // Each store is trimmed only if it is long enough, so a shorter side is left alone, but
        // the deletion event fires either way.
        if (row < this.callRowStore.size()) {
            this.callRowStore.remove(row);
        }

        if (row < this.putRowStore.size()) {
            this.putRowStore.remove(row);
        }

        this.fireTableRowsDeleted(row, row);
    }

    public int insertRow(OrderRow callRow, OrderRow putRow, int index) {
        // A store may place a row at a different index than the one asked for, so the put side
        // gets a second insert event only when its index differs from the call side's.
        int callIndex = this.callRowStore.insert(callRow, index);
        int putIndex = this.putRowStore.insert(putRow, index);
        this.fireTableRowsInserted(callIndex, callIndex);
        if (putIndex != callIndex) {
            this.fireTableRowsInserted(putIndex, putIndex);
        }

        return callIndex;
    }

    @Override
    public int findRowIndex(Object value) {
        int index = -1;
        // The index cached on the row is trusted only if the store holds that same instance there.
        // Otherwise the call store is searched and its index cached, then the put store only if
        // the call search fails, and -1 is returned for values that are not OrderRows or are not
        // found.
        if (value instanceof OrderRow) {
            OrderRow row = (OrderRow) value;
            index = row.getCallIndex();
            OrderRow found = this.callRowStore.get(index);
            if (found != null && found == value) {
                return index;
            }

            index = row.getPutIndex();
            found = this.putRowStore.get(index);
            if (found != null && found == value) {
                return index;
            }

            // 缓存的索引失效, 重新查找并更新
            index = this.callRowStore.indexOf(row);
            row.setCallIndex(index);
            if (index == -1) {
                index = this.putRowStore.indexOf(row);
                row.setPutIndex(index);
            }
        }

        return index;
    }

    public int indexOfRow(ContractKey key) {
        int index = -1;
        // The call store is searched first, and the index comes from whichever store matched, or
        // -1 if neither did.
        OrderRow row = this.callRowStore.find(key);
        if (row == null) {
            row = this.putRowStore.find(key);
            if (row != null) {
                index = this.putRowStore.indexOf(row);
            }
        } else {
            index = this.callRowStore.indexOf(row);
        }

        return index;
    }

    @Override
    public Object getRowObject(int row) {
        // Unregisters and destroys both rows at this index, then removes them and fires a
        // deletion; the return value is always null. removeRowObject must run before the removals
        // because it finds the row's index through the stores.
        this.removeRowObject(this.callRowStore.get(row));
        this.removeRowObject(this.putRowStore.get(row));
        this.callRowStore.remove(row);
        this.putRowStore.remove(row);
        this.fireTableRowsDeleted(row, row);
        return null;
    }

    @Override
    public void clearRows() {
        // The superclass clears first; then every row on both sides is unregistered and destroyed
        // before the stores are emptied and a full data change is fired.
        super.clearRows();
        Iterator iterator = this.callRowStore.iterator();

        while(iterator.hasNext()) {
            this.removeRowObject((OrderRow)iterator.next());
        }

        iterator = this.putRowStore.iterator();

        while(iterator.hasNext()) {
            this.removeRowObject((OrderRow)iterator.next());
        }

        this.callRowStore.clear();
        this.putRowStore.clear();
        this.fireTableDataChanged();
    }

    private void removeRowObject(OrderRow row) {
        if (row != null) {
            // Unregistering looks up the row's current index, so it must happen before destroy and
            // before the row leaves its store. A null row is only logged.
            this.unregisterRow(this.findRowIndex(row), row);
            row.destroy();
        } else {
            LOGGER.warn("TwinDataTableModel: row is null");
        }
    }

    @Override
    public void collectRows(RowCollector target) {
        // Rows go into a private collector first so the default filter applies only to this
        // table's rows before they are added to the target; a side with no columns adds no rows.
        RowCollector collector = new RowCollector();
        boolean empty = ColumnSource.isEmpty(this.getModel().getCallColumns());
        if (!empty) {
            this.callRowStore.collectInto(collector);
        }

        empty = ColumnSource.isEmpty(this.getModel().getPutColumns());
        if (!empty) {
            this.putRowStore.collectInto(collector);
        }

        collector.applyFilter(defaultStyle);
        target.addAll(collector);
    }

    public ConidExchangePair[] getSelectedContracts() {
        ArrayList list = new ArrayList();

        // The contract is added in each loop's update clause; call contracts come first, and rows
        // whose contract is empty or expired are skipped.
        for(Iterator callIter = this.callRowStore.iterator(); callIter.hasNext(); addContract(list, (OrderRow)callIter.next())) {
        }

        for(Iterator putIter = this.putRowStore.iterator(); putIter.hasNext(); addContract(list, (OrderRow)putIter.next())) {
        }

        return (ConidExchangePair[])list.toArray(new ConidExchangePair[list.size()]);
    }

    private static void addContract(List<ConidExchangePair> list, OrderRow row) {
        if (!Contract2.isEmpty(row.getContract()) && !row.getContract().isExpired()) {
            list.add(new ConidExchangePair(row.getContract()));
        }
    }

    public void collectContracts(List<Contract2> out) {
        // Same filtering and order as getSelectedContracts, but the contracts are appended to the
        // caller's list.
        for(Iterator callIter = this.callRowStore.iterator(); callIter.hasNext(); addContractIfValid(out, (OrderRow)callIter.next())) {
        }

        for(Iterator putIter = this.putRowStore.iterator(); putIter.hasNext(); addContractIfValid(out, (OrderRow)putIter.next())) {
        }

    }

    private static void addContractIfValid(List<Contract2> list, OrderRow row) {
        if (!Contract2.isEmpty(row.getContract()) && !row.getContract().isExpired()) {
            list.add(row.getContract());
        }
    }

    @Override
    public OrderRow findRow(ContractKey key) {
        // When a key matches on both sides, the call row wins.
        OrderRow row = this.callRowStore.find(key);
        if (row == null) {
            row = this.putRowStore.find(key);
        }

        return row;
    }

    @Override
    public void resetRows() {
        // Every ChildOrder on both sides is bound again to this table's option chain model; other
        // row types are left as they are.
        Iterator callRowIter = this.callRowStore.iterator();

        while(callRowIter.hasNext()) {
            OrderRow callRow = (OrderRow)callRowIter.next();
            if (callRow instanceof ChildOrder) {
                ((ChildOrder)callRow).bindModel(this.model);
            }
        }

        Iterator putRowIter = this.putRowStore.iterator();

        while(putRowIter.hasNext()) {
            OrderRow putRow = (OrderRow)putRowIter.next();
            if (putRow instanceof ChildOrder) {
                ((ChildOrder)putRow).bindModel(this.model);
            }
        }
    }

    @Override
    public void prepareRowCell(JTable table, Component component, OrderRow row, Column column, int rowIndex, int columnIndex, boolean selected, boolean focused) {
        if (column != null && column.isCellColumn()) {
            // The base font applies only to cell columns. Layout colors are set before the
            // superclass call so it can override them, and the superclass always gets
            // selected=false because paintMarkedRow paints the real selection state afterwards.
            component.setFont(this.getBaseFont());
        }

        component.setForeground(this.getLayout2().getForeground());
        component.setBackground(this.getLayout2().getBackground());
        super.prepareRowCell(table, component, row, column, rowIndex, columnIndex, false, focused);
        this.paintMarkedRow(component, row, rowIndex, columnIndex, selected);
    }

    @Override
    public void handleMouseClick(TableView view, int row, int column, MouseEvent event) {
        // Without a multi-select modifier the earlier selection is cleared before toggling, and
        // the full data change afterwards repaints the selection marks.
        if (!StringUtils.isMultiSelect(event)) {
            this.clearSelection();
        }

        this.toggleSelection(row, column, event);
        super.handleMouseClick(view, row, column, event);
        this.fireTableDataChanged();
    }

    private void toggleSelection(int row, int column, MouseEvent event) {
        int splitIdx = getSplitIndex();
        SelectionContext context = HotkeyAction.getSelectionContext(event.getSource());
        // For example, with split index 5, column 3 toggles the call side and column 7 toggles the
        // put side, unless that side is blocked.
        if (column < splitIdx) {
            if (!this.isRightEnabled(OptionRight.CALL)) {
                return;
            }

            this.toggleKey(this.callKeys, this.callRowStore, row, column, context);
            return;
        }

        if (column > splitIdx) {
            if (!this.isRightEnabled(OptionRight.PUT)) {
                return;
            }

            this.toggleKey(this.putKeys, this.putRowStore, row, column, context);
            return;
        }

        //点击表格中间列, 选择靠近的一侧Call|Put单条记录
        if (!(event.getSource() instanceof OptionChainTable)) {
            return; //仅允许链式行情点击
        }

        Rectangle cellRect = ((OptionChainTable)event.getSource()).getCellRect(row, column, true);
        // For a click in the middle column, the right half of the cell picks the put side and the
        // left half picks the call side; a cell at x 100 with width 60 picks the put side for
        // clicks at x 130 or more.
        if (event.getPoint().x >= cellRect.x + cellRect.width / 2) {
            if (this.isRightEnabled(OptionRight.PUT)) {
                this.toggleKey(this.putKeys, this.putRowStore, row, column, context);
            }
        } else if (this.isRightEnabled(OptionRight.CALL)) {
            this.toggleKey(this.callKeys, this.callRowStore, row, column, context);
        }
    }

    private boolean isRightEnabled(OptionRight right) {
        // Every side is enabled except the one stored in `right`, so both are enabled while it is
        // null.
        return right != this.right;
    }

    protected void toggleKey(Set<Integer> keys, RowStore rowStore, int row, int column, SelectionContext context) {
        // Only the key set and the row are used: the row index is removed if present and added
        // otherwise.
        boolean removed = keys.remove(row);
        if (!removed) {
            keys.add(row);
        }
    }


    private void addKey(int row, boolean call) {
        (call ? this.callKeys : this.putKeys).add(row);
    }

    public void selectByContract(Contract2 contract) {
        // Unlike a click, this only adds the row, so repeated calls keep it selected; nothing
        // happens when no row holds the contract.
        RowLocation location = this.findRowOf(contract);
        if (location != null) {
            this.addKey(RowLocation.getRow(location), RowLocation.isCall(location));
        }
    }

    /**
     * 获得在本表格中, 当前选中行的Row数组.
     */
    public final OrderRow[] getSelectedRows() {
        // Call rows come before put rows, and within a side the order follows HashSet iteration.
        ArrayList list = new ArrayList();
        this.collectSelected(this.callKeys, this.callRowStore, list);
        this.collectSelected(this.putKeys, this.putRowStore, list);
        return (OrderRow[])list.toArray(new OrderRow[0]);
    }

    private void collectSelected(HashSet<Integer> selectedKeys, RowStore rowStore, ArrayList<OrderRow> out) {
        Iterator iterator = selectedKeys.iterator();
        while(true) {
            OrderRow row;
            // The nested loops move past keys with no row or with an empty contract, and the
            // method returns once the keys are used up.
            do {
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    int selectedKey = (Integer)iterator.next();
                    row = rowStore.get(selectedKey);
                }while (row == null);
            } while(Contract2.isEmpty(row.getContract()));

            out.add(row);
        }
    }

    public void clearSelection() {
        this.callKeys.clear();
        this.putKeys.clear();
    }

    private RowLocation findRowOf(Contract2 contract) {
        // The call store is searched first, and null is returned when neither store has a matching
        // row.
        ContractRowMatcher matcher = new ContractRowMatcher(this, contract);
        int index = -1;
        boolean call = true;
        OrderRow row = this.callRowStore.find(matcher);
        if (row != null) {
            index = this.callRowStore.indexOf(row);
            call = true;
        } else {
            row = this.putRowStore.find(matcher);
            if (row != null) {
                index = this.putRowStore.indexOf(row);
                call = false;
            }
        }

        return index != -1 ? new RowLocation(index, call) : null;
    }
}

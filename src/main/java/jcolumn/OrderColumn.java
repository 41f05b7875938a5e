package jcolumn;

import feature.blotter.columns.IncTktPrevValueColumn;
import feature.blotter.confirm.BlotterQuestion.TYPE;
import feature.blotter.confirm.ConfirmRow;

import norrivio.Attribute;
import norrivio.BooleanAttribute;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.model.ColumnModel2;
import jcolumn.quotedetails.QuoteDetailsColumn;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;
import jcolumn.unit.PriceUnitCell;

import talnozo.IncProcessor;
import talnozo.ScrollWheelHandler;

import jtable.basic.CellContext;
import jtable.basic.TableView;
import jtable.inline.InlineTable;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;
import veldaren.table.sparse.FlowLineEditor;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseCellListener;

import jutils.StringUtils;
import jutils.health.HealthCheck;

import mivalia.DontObfuscate;

import qmor.orders.AdditionalParameterType;
import qmor.orders.CellEditorResult;

import trader.common.page.PageTable;
import trader.order.EditorType;
import trader.permticket.flowline.FlowLineOrderEditorFlavour;

import twslaunch.jutils.thread.DelayedTask;

public abstract class OrderColumn extends Column implements ComparatorFactory, ColumnModel2,
    SparseCellListener, DontObfuscate
{
    public static final int DEFAULT_PRIORITY = 3;

    private transient Comparator    sortComparator;

    protected void setSortComparator(Comparator sortComparator)
    {
        this.sortComparator = sortComparator;
    }

    /** The order the row holds; null for no row or a row without an order. */
    protected Order orderFor(jclient.TableRow row) {
        return row == null ? null : row.getOrder();
    }

    protected Comparator getSortComparator()
    {
        return sortComparator;
    }

    /** The column's cached sort comparator; the same as getSortComparator. */
    protected Comparator getComparator()
    {
        return sortComparator;
    }

    protected void setComparator(Comparator comparator)
    {
        this.sortComparator = comparator;
    }

    /** The model of the cell; columns with one way of showing every cell use the default model. */
    public jcolumn.model.ColumnModel getModelFor(Object value) {
        return jcolumn.model.ColumnModel.defaultModel;
    }

    /** Whether the row's order has a size. */
    public boolean hasSizeHolderValue(OrderRow row) {
        return row != null && row.getOrder() != null && talnozo.Fraction.isValid(row.getOrder().getQuantity());
    }

    /**
     * Shows the value (an entered value or a message about it) in the row's cell of the attribute:
     * it is kept among the order's display attributes, apart from the ones the order is sent with.
     */
    protected void setAttributeValue(OrderRow row, Attribute<?> attribute, Object value) {
        row.getOrder().getDisplayAttributes().setValue(attribute.getClass(), value);
        row.fireChanged();
    }

    /** As setAttributeValue(OrderRow, ..), for any row with an order. */
    protected void setAttributeValue(jclient.TableRow row, Attribute<?> attribute, Object value) {
        row.getOrder().getDisplayAttributes().setValue(attribute.getClass(), value);
        row.fireChanged();
    }

    /** The style of the column's cells in a tickets layout: ticket rows show no tick dots. */
    protected transient jtable.basic.TickDot ticketsCellStyle = jtable.basic.TickDot.NONE;

    /**
     * Builds the column's editor for the row about to be edited, when the column has none yet;
     * columns that edit with a component of their own set it here. By default the column's
     * editor is built as getCellEditor builds it.
     */
    protected void initEditor(CellContext ctx, Object row) {
        getCellEditor();
    }

    /** Whether an edited value is one the row can take: some text, for a row with an order. */
    protected boolean resolveDefault(Object value, jclient.TableRow row) {
        return value != null && !value.toString().trim().isEmpty() && row != null && !Order.isEmpty(row.getOrder());
    }

    /** Whether the column edits its cells with an editor of its own rather than the default one. */
    protected boolean isCustomEditable() {
        return getCellEditor() != null;
    }

    /** The order behind the row; the same as orderOf. */
    protected Order getOrderInfo(OrderRow row) {
        return orderOf(row);
    }

    /** Whether the row carries an order that can still be changed. */
    protected boolean isOrderEditable(OrderRow row) {
        return row != null && row.getOrder() != null && row.getOrder().isModifiable();
    }

    /** Whether an edited value may be written to the row: rows with an order take any value. */
    protected boolean hasValue(Object value, OrderRow row) {
        return value != null && row != null && row.getOrder() != null;
    }

    protected ColumnModel2 resolveModel()
    {
        return delegate != null ? delegate : this;
    }

    public boolean isHovered()
    {
        return hovered;
    }

    @Override
    public Color getHeaderForeground()
    {
        return layout == null ? null : layout.getForegroundColor();
    }

    @Override
    public Color getHeaderBackground()
    {
        return layout == null ? null : layout.getBackgroundColor();
    }

    /**
     * These fields are transient and start at null or false after deserialization.
     */
    transient private ColumnModel2 delegate;
    private transient boolean       pendingRefresh;
    private transient boolean hovered;
    private transient OrderColumns  columns;
    private transient int location;

    public Columns getColumns()
    {
        return columns;
    }

    public void setDelegate(ColumnModel2 delegate)
    {
        this.delegate = delegate;
    }

    /** Sets the model the column looks its rows' values up in; as setDelegate. */
    public void setValueLookup(ColumnModel2 valueLookup)
    {
        setDelegate(valueLookup);
    }

    /** The model the column looks its rows' values up in: the one set, else the column itself. */
    public ColumnModel2 getValueLookup()
    {
        return resolveModel();
    }

    public void setPendingRefresh(boolean refresh)
    {
        this.pendingRefresh = refresh;
    }

    public OrderColumn(int location, ColumnCategory category)
    {
        super(location, location, category);
        this.location = location;
    }

    public OrderColumn(int id, int location, ColumnCategory category)
    {
        super(id, location, category);
        this.location = id;
        // Only ids 900 to 904 and 950 to 951 may give a location that differs from the id. Any
        // other id logs an error, but construction still completes, and the stored location is
        // always the id.
        if ((id >= 950 && id <= 951)
            || (id >= 900 && id <= 904))
            return;
        StringUtils.logError("Error: order columns should not use posLoc");
    }

    public OrderColumn(int id, BrList list)
    {
        this(id, id, list);
    }

    public OrderColumn(int id, int location, BrList list)
    {
        super(id, location, list);
        this.location = id;
    }

    @Override
    public Color getForeground() {
        return needsForegroundPaint() ? getHeaderForeground()
                : super.getForeground();
    }

    @Override
    public Color getBackground() {
        return needsBackgroundPaint() ? getHeaderBackground()
                : super.getBackground();
    }

    @Override
    public void initialize(ClientContext ctx, Layout layout, int id)  {
        super.initialize(ctx, layout, location);
        // Only quote-details columns rebuild their column set here, and only while no refresh is
        // pending.
        if (!pendingRefresh && (this instanceof QuoteDetailsColumn)) {
            refreshColumns();
        }
    }

    @Override
    public EditorType editorTypeFor(CellContext ctx)
    {
        return ctx instanceof OrderEntryTable ? EditorType.ORDER_ENTRY : EditorType.PAGE_GRID;
    }

    /** The tag naming the column; its header tag unless the column names another. */
    public trader.common.tag.Tag columnTag()
    {
        return getTag();
    }

    /** How the column takes part in the additional parameters of an order row; by default it does not. */
    public qmor.orders.AdditionalParameterType getAdditionalParameterType(jclient.TableRow row)
    {
        return qmor.orders.AdditionalParameterType.EXCLUDE;
    }

    /** Whether the row holds what the column shows; columns tied to order attributes narrow this. By default any row with an order. */
    public boolean matchesAttributes(jclient.TableRow row)
    {
        return row != null && row.getOrder() != null;
    }

    public boolean hasAttributes(OrderRow row, Attribute... attribsToCheck)
    {
        return hasAttributes(row, true, attribsToCheck);
    }

    /** hasAttributes for any kind of row; rows other than order rows hold none. */
    public boolean hasAttributes(jclient.TableRow row, Attribute... attribsToCheck)
    {
        return row instanceof OrderRow ? hasAttributes((OrderRow) row, attribsToCheck) : row == null;
    }

    /** hasAttributes with a default for any kind of row; rows other than order rows give the default. */
    public boolean hasAttributes(jclient.TableRow row, boolean defaultValue, Attribute... attribsToCheck)
    {
        return row instanceof OrderRow ? hasAttributes((OrderRow) row, defaultValue, attribsToCheck) : defaultValue;
    }

    /** Whether the row's order may change any of the attributes; the default when the row has no order. */
    public boolean isAttributeModifiable(OrderRow row, boolean defaultValue, Attribute... attribsToCheck)
    {
        Order order = row == null ? null : resolveData(row);
        if (order == null) return defaultValue;
        for (Attribute attribute : attribsToCheck)
        {
            if (attribute.isEditable(order)) return true;
        }
        return false;
    }

    public boolean hasAttributes(OrderRow row, boolean defaultValue, Attribute... attribsToCheck)
    {
        if (row != null) {
            Order order = resolveData(row);
            // When isOrderValid rejects the order, the attribute list is not consulted and
            // defaultValue is returned unchanged.
            if (!Order.isOrderValid(order)) return defaultValue;
            boolean hasAttributes = false;
            loop: for (Attribute attribute : attribsToCheck)
            {
                if (attribute.isSet(order)) {
                    hasAttributes = true;
                    break loop;
                }

                // A BooleanAttribute also counts when the order is flagged and its attribute set
                // holds that attribute's class, even if isSet reported false.
                if (attribute instanceof BooleanAttribute
                    && order.isFlagged()
                    && order.getAttributeSet().contains(attribute.getClass())) {
                    hasAttributes = true;
                    break loop;
                }
            }
            return hasAttributes;
        }
        // A null row yields defaultValue, which is true through the two-argument overload.
        return defaultValue;
    }

    /** isExtendedFlavour for any kind of row; only order rows are edited in a flavour. */
    protected boolean isExtendedFlavour(jclient.TableRow row)
    {
        return row instanceof OrderRow && isExtendedFlavour((OrderRow) row);
    }

    protected boolean isExtendedFlavour(OrderRow row)
    {
        boolean extendedFlavour = false;
        if (row instanceof FlowLineEditor) {
            FlowLineOrderEditorFlavour flavour = ((FlowLineEditor) row).getFlavour();
            extendedFlavour = flavour == FlowLineOrderEditorFlavour.EXTENDED_ORDER_ENTRY
                || flavour == FlowLineOrderEditorFlavour.CROSS_ALLOCATION;
        }
        return extendedFlavour;
    }

    @Override
    public Order resolveData(OrderRow row)
    {
        // Without a delegate, the row's own order is used, and a null row gives null.
        if (delegate == null) {
            return row == null ? null : row.getOrder();
        }
        return delegate.resolveData(row);
    }

    /** Gives the component the column's colours and, for text components, its alignment. */
    @Override
    public void attach(java.awt.Component component)
    {
        if (component == null)
            return;
        java.awt.Color fg = getForeground();
        if (fg != null)
            component.setForeground(fg);
        java.awt.Color bg = getBackground();
        if (bg != null)
            component.setBackground(bg);
        if (component instanceof javax.swing.JLabel)
            ((javax.swing.JLabel) component).setHorizontalAlignment(getAlignment());
        else if (component instanceof javax.swing.JTextField)
            ((javax.swing.JTextField) component).setHorizontalAlignment(getAlignment());
    }

    /** The order of any row: order rows go through resolveData(OrderRow), other rows give their own order. */
    public Order resolveData(jclient.TableRow row)
    {
        return row instanceof OrderRow ? resolveData((OrderRow) row) : row == null ? null : row.getOrder();
    }

    public static Order getDataFor(Object val, ColumnModel2 delegate)
    {
        // Values that are not an OrderRow always give null.
        if (val instanceof OrderRow) {
            return delegate != null ? delegate.resolveData((OrderRow)val) : ((OrderRow)val).getOrder();
        }
        return null;
    }

    @Override
    public boolean isEditable(CellContext ctx, Object object)
    {
        return false;
    }

    @Override
    public void handleMouseEvent(TableView table, MouseEvent mouseEvent) {
        // The event is consumed when the page table switches to compressed view, so super never
        // handles that click.
        if (table instanceof PageTable && ((PageTable) table).switchToCompressedView(this))
        {
            mouseEvent.consume();
        }
        else {
            super.handleMouseEvent(table, mouseEvent);
        }
    }

    @Override
    public Comparator comparatorFor(SortContext ctx)
    {
        // The comparator is built lazily, once per column, and kept until setSortComparator
        // replaces it. The field is transient, so it is rebuilt after deserialization.
        if (sortComparator == null) {
            sortComparator = new OrderComparator(this);
        }
        return sortComparator;
    }

    protected Object getValue2(OrderRow row) {
        return extractValue(row);
    }

    protected void updateRowSelection(CellContext ctx, OrderRow row, boolean selected, boolean jump)
    {
        if (!(ctx instanceof InlineTable)) return;
        TableView table = ((InlineTable) ctx).getTableView();
        if (table == null) return;
        int rowCount = table.getRowModel().indexOf(row);
        if (rowCount >= 0 && table.isRowSelected(rowCount) != selected) {
            // The row is animated into view only when a jump was requested and HealthCheck reports
            // healthy.
            boolean animate = jump && HealthCheck.isHealthy();
            table.setRowSelected(row, selected, animate);
            return;
        }
        // A deselection that could not be applied here is dropped. Only a selection request is
        // scheduled again through DelayedTask.
        if (!selected) return;
        // Retry the selection after a short delay.
        int delay = 100;
        DelayedTask.schedule(delay, new ScheduledSelection(this, table, row));
    }
    
    public boolean matchesFilter(Object object, OrderRow row)
    {
        return super.matchesFilter(object, row, resolveModel());
    }
    
    public static void installScrollWheel(TableCellEditor cellEditor, IncProcessor incProcessor)
    {
        // A PriceUnitCell is handled before the generic check and returns early. A null editor, or
        // one without a JTSCombo, gets no scroll handler.
        if (cellEditor instanceof PriceUnitCell)
        {
            ((PriceUnitCell) cellEditor).combo().scrollWheelIncrementProcessor(incProcessor);
            return;
        }
        JTSCombo jtsCombo = null;
        if (cellEditor instanceof JTSCellEditor) {
            if ((jtsCombo = ((JTSCellEditor)cellEditor).jtsCombo()) != null) {
                jtsCombo.scrollWheelIncrementProcessor(incProcessor);
            }
        }
    }

    @Override
    public TableCellEditor getCellEditorFor(CellContext ctx, Object object) {
        if (this.cellEditor == null) {
            initEditor(ctx, object);
        }
        TableCellEditor cellEditor = super.getCellEditorFor(ctx, object);
        installScrollWheel(cellEditor, new ScrollWheelHandler(object, this));
        return cellEditor;
    }

    public AdditionalParameterType getAdditionalParameterType(OrderRow row)
    {
        return AdditionalParameterType.INCLUDE_IF_NOT_NULL_OR_EDITABLE;
    }

    public String getTooltip(OrderRow row)
    {
        return null;
    }

    public Object getSortValue(OrderRow row)
    {
        return extractValue(row);
    }

    public Icon getIcon(OrderRow row)
    {
        return null;
    }

    public boolean canEdit(CellContext ctx, OrderRow row)
    {
        return isEditable(ctx, row);
    }

    public CellEditorResult prepareEditor(JTable table, CellContext ctx, OrderRow row)
    {
        if (isEditable(ctx, row)) {
            TableCellEditor editor = getCellEditorFor(ctx, row);
            if (editor == null) return null;
            // The editor component is fetched unselected at row 0, column 0, and gets its text
            // field updated only when non-null.
            Component component = editor.getTableCellEditorComponent(table, extractValue(row), false, 0, 0);
            if (component != null) {
                updateTextField(ctx, row, component, false);
            }
            return new CellEditorResult(editor, component);
        }
        return null;
    }

    public String getHeaderTextFor(OrderRow row)
    {
        // Row must be non-null when this column implements HeaderTextProvider.
        return this instanceof HeaderTextProvider ?
                ((HeaderTextProvider) this).headerTextFor(row.getOrder()) :
                getHeaderText();
    }

    private void refreshColumns()
    {
        // This builds a fresh collection instead of mutating the old one. It holds at most one
        // entry, the default column copy for this column id.
        OrderColumns newColumns = new OrderColumns();
        Column alternateColumn =
                OrderColumns.defaults.findColumnCopy(getColumnId(), true);
        if (alternateColumn != null)
        {
            newColumns.add(alternateColumn);
        }
        columns = newColumns;
    }

    /** getCancelValue for any kind of row; only confirm rows, which are order rows, have one. */
    protected final Object getCancelValue(jclient.TableRow row)
    {
        return row instanceof OrderRow ? getCancelValue((OrderRow) row) : null;
    }

    protected final Object getCancelValue(OrderRow row)
    {
        if (!(row instanceof ConfirmRow)) return null;
        ConfirmRow confirmRow = (ConfirmRow) row;
        if (confirmRow.getQuestion() == null) return null;
        if (confirmRow.getQuestion().getType() != TYPE.CANCEL) return null;
        if (Order.isOrderValid(confirmRow.getQuestion().getOrder())) return null;
        
        int prevIndex = getPrevIndex();
        // An excluded previous-value index shows "-" for a cancel, while getModifyValue returns
        // null in the same case.
        if (layout.isIndexExcluded(prevIndex)) return "-";
        
        IncTktPrevValueColumn prevValueColumn = getPrevValueColumn();
        return prevValueColumn == null ?
            null :
            prevValueColumn.extractValue(row);
    }

    /**
     * The defaults of -1 and null make both confirm-value helpers return null, so subclasses
     * override these to show a previous value.
     */
    protected int getPrevIndex()
    {
        return -1;
    }

    protected IncTktPrevValueColumn getPrevValueColumn()
    {
        return null;
    }

    /** getModifyValue for any kind of row; only confirm rows, which are order rows, have one. */
    protected final String getModifyValue(jclient.TableRow row)
    {
        return row instanceof OrderRow ? getModifyValue((OrderRow) row) : null;
    }

    protected final String getModifyValue(OrderRow row)
    {
        if (!(row instanceof ConfirmRow)) return null;
        ConfirmRow confirmRow = (ConfirmRow) row;
        if (confirmRow.getQuestion() == null) return null;
        if (confirmRow.getQuestion().getType() != TYPE.MODIFY) return null;
        if (Order.isOrderValid(confirmRow.getQuestion().getOrder())) return null;
        if (Order.isOrderValid(confirmRow.getQuestion().getNewOrder())) return null;
        
        int prevIndex = getPrevIndex();
        if (layout.isIndexExcluded(prevIndex)) return null;
        
        IncTktPrevValueColumn prevValueColumn = getPrevValueColumn();
        return prevValueColumn == null ?
            null :
            prevValueColumn.getModifyText(row);
    }

    @Override
    public void onMouseEnter(OrderRow row, MouseEvent event) {
        // Repaint only when the hover state actually changes, so mouse events inside the cell
        // cause no repeated repaints.
        if (!hovered)
        {
            hovered = true;
            event.getComponent().repaint();
        }
    }    

    @Override
    public void onMouseExit(OrderRow row, MouseEvent event) {
        if (hovered)
        {
            hovered = false;
            event.getComponent().repaint();
        }
    }

    @Override
    public void onMouseMoved(OrderRow row, MouseEvent event)
    {
    }

    /** Whether the column is allowed for the row: by default where it applies to the row. */
    public boolean isAllowed(jclient.TableRow row) {
        return isApplicable(row);
    }

    /**
     * Shows the message for a moment (2 seconds) in a popup over the row in the context's table,
     * then runs whenDone; without a table or a shown row whenDone runs at once.
     */
    /** Shows the text in the row's cell for a moment, then runs the action. */
    protected void updateTextWithAction(jtable.basic.CellContext<?> context, Object row, String text, Runnable action) {
        showCellMessage(context, row, text, action);
    }

    protected void showCellMessage(jtable.basic.CellContext<?> context, Object row, String message, Runnable whenDone) {
        JTable table = context == null ? null : context.getTable();
        int modelRow = context == null ? -1 : context.indexOfRow(row);
        int viewRow = table == null || modelRow < 0 || modelRow >= table.getModel().getRowCount() ? -1 : table.convertRowIndexToView(modelRow);
        if (table == null || viewRow < 0 || !table.isShowing()) {
            if (whenDone != null) {
                whenDone.run();
            }
            return;
        }
        java.awt.Rectangle cell = table.getCellRect(viewRow, 0, true);
        java.awt.Rectangle visible = table.getVisibleRect();
        java.awt.Point at = new java.awt.Point(Math.max(cell.x, visible.x), cell.y + cell.height);
        javax.swing.SwingUtilities.convertPointToScreen(at, table);
        javax.swing.JToolTip tip = table.createToolTip();
        tip.setTipText(message);
        javax.swing.Popup popup = javax.swing.PopupFactory.getSharedInstance().getPopup(table, tip, at.x, at.y);
        popup.show();
        javax.swing.Timer timer = new javax.swing.Timer(2000, e -> {
            popup.hide();
            if (whenDone != null) {
                whenDone.run();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Reports a value entered for the attribute of the row's order that could not be taken: the
     * message, with the text entered when there is one, goes on the session's message bus and
     * into the order services' error log.
     */
    protected void applyAttribute(jclient.TableRow row, Attribute<?> attribute, String message, String text) {
        Order order = row == null ? null : row.getOrder();
        String full = text == null || text.isEmpty() ? message : message + ": " + text;
        getContext().getServices().getMessageBus().publish(
                new trader.order.proc.BusinessProcessMessage(order, row, attribute, full));
        getContext().getOrderSession().getErrors().add(new trader.order.proc.OrderError(order, row, attribute, full));
    }


}

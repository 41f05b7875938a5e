/*
 * Swing view of an InnerQuoteTable that adds column layout persistence, tooltips, contract drag
 * export, popup menus, row deletion, sorting and market-data overlines. The constructor registers
 * the table as both a table model listener and a row listener on the model. destroy removes those
 * registrations, disposes the tooltips and popup menu, and drops access-level listeners from child
 * order rows. Row add and remove callbacks attach and detach overlines. Access-level changes queue
 * an OverlineChangeTask, and processOverlineChange decides whether a row's market-data overline is
 * shown. Column moves and resizes are written into the TableModelHolder layout.
 */
package trader.common.quote;

import feature.mdbuttons.OverlineFactory;
import feature.mdbuttons.OverlineOwner;
import feature.ui.CryptoToolTip;
import feature.ui.UpdatableToolTip;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import app.marketdata.MarketDataType;

import jclient.Page;
import jclient.Page.TooltipColumn;
import jclient.CancelRequest;
import jclient.LabelTextSync;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.OptionChainMenu;
import jclient.InstrumentState;
import jclient.page.PageLookup;
import jclient.OrderRow;
import jclient.ChildOrder;
import jclient.popup.PortfolioPopupMenu;
import jclient.record.AccessLevelRecord;
import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;
import jclient.record.KeepAlivePreference;

import jcolumn.AskPriceColumn;
import jcolumn.BidPriceColumn;
import jcolumn.Layout;
import jcolumn.sort.Sortable;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.GroupSelector;

import belvalio.IContentProvider;

import jtable.basic.IColumn;
import jtable.basic.RowListener;
import jtable.basic.TableView;
import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineModel;
import jtable.row.BaseRowTable;

import veldaren.ComboLeg;
import veldaren.TableKind;

import jutils.StringUtils;

import trader.common.data.ContractTransferHandler;
import trader.common.data.DataComponent;
import trader.common.data.table.DataTable;
import trader.common.data.table.TableColumnEntry;
import trader.common.data.table.TableModelHolder;
import trader.common.hotkey.HotkeyHandler2;

public class QuoteTable extends DataTable implements DataComponent, 
        OverlineOwner<RecordEvent>, 
        RowListener<ChildOrder>, 
        Sortable
{
    /**
     * Column index handed to setSortColumn when the table is built.
     */
    public static final int DEFAULT_SORT_COLUMN = 5;
    public static final int DEFAULT_DRAG_ACTION = DnDConstants.ACTION_COPY;
    /**
     * Pixels added once, on top of the per-row heights, in computeSize.
     */
    private static final int EXTRA_SIZE = 43;
    private static final String UNDERLYING_TABLE_TITLE = "Underlying Table";

    private final InnerQuoteTable m_quoteTableModel;
    private final HotkeyHandler2 m_hotkeyHandler;
    
    /**
     * Kept so destroy can unregister the same listener instance it registered.
     */
    private final TableModelListener m_tableModelListener;
    private RightPopupMenu m_customizedRightPopupMenu;
    // created on the first popup trigger
    private trader.common.action.ActionPopupMenu m_popupMenu;
    /**
     * The three tooltips below are built lazily in createToolTip, reused on later calls and
     * disposed in destroy.
     */
    private UpdatableToolTip m_incompleteMDTooltip;
    private UpdatableToolTip m_customTooltip;
    private UpdatableToolTip m_cryptoTooltip;
    /**
     * Built on the first layoutUpdated call and reused afterwards.
     */
    private Runnable m_layoutChangedTask;

    public InnerQuoteTable quoteTableModel()
    {
        return m_quoteTableModel;
    }

    public TableModelHolder layoutColumnModel()
    {
        return (TableModelHolder) getColumnModel();
    }

    protected boolean useCustomizedComboTip()
    {
        return false;
    }

    @Override
    public boolean supportUpdatableToolTip()
    {
        return true;
    }

    public void customizedRightPopupMenu(RightPopupMenu menu)
    {
        m_customizedRightPopupMenu = menu;
    }

    /**
     * The model is installed through the superclass before the listeners are added, so the table
     * is fully set up before the model can notify it.
     */
    public QuoteTable(InnerQuoteTable model, TableModelHolder columnModel, IContentProvider p, 
            Layout l, HotkeyHandler2 hotkeyHandler)
    {
        super(p, l, UNDERLYING_TABLE_TITLE, model, columnModel, TableKind.QUOTE_TABLE);
        m_quoteTableModel = model;
        m_hotkeyHandler = hotkeyHandler;
        
        addMouseMotionListener(new ComboLeg(new QuoteDragHandler(this)));
        
        setDragAction(DEFAULT_DRAG_ACTION);
        setSortColumn(DEFAULT_SORT_COLUMN);
        m_tableModelListener = new TableModelChangeListener(this);
        getTableHeader().setReorderingAllowed(true);
        m_quoteTableModel.addTableModelListener(m_tableModelListener);
        m_quoteTableModel.addRowListener(this);
    }

    @Override
    public void columnMoved(TableColumnModelEvent e)
    {
        super.columnMoved(e);
    }

    /**
     * Records the current width of every column by its view position, then saves the layout once
     * after the loop; for example, three columns give three recordWidth calls and one save.
     */
    public void onColumnResized()
    {
        for (int column = 0; column < columnModel.getColumnCount(); ++column)
        {
            TableColumn tm = columnModel.getColumn(column);
            columnLayout().recordWidth(this, column, tm.getWidth());
        }
        columnLayout().save();
    }

    /**
     * Rebuilds columns from the layout data, picks AUTO_RESIZE_ALL_COLUMNS when the layout
     * auto-resizes and AUTO_RESIZE_OFF otherwise, then reinstalls the column model and grid color.
     */
    private void layoutChanged()
    {
        layoutColumnModel().updateColumns();
        boolean modelAutoResizing = layoutColumnModel().layoutData().isAutoResizing();
        int autoResizeMode = modelAutoResizing ? JTable.AUTO_RESIZE_ALL_COLUMNS : JTable.AUTO_RESIZE_OFF;
        setAutoResizeMode(autoResizeMode);
        setColumnModel(layoutColumnModel());
        setGridColor(layoutColumnModel().layoutData().gridColor());
    }

    @Override
    public boolean onColumnMove(int moveFrom, TableColumn received, MouseEvent ev)
    {
        // A move is attempted only for a non-negative source index and a non-null column, which
        // must be a TableColumnEntry.
        boolean rc = moveFrom >= 0 && received != null && layoutColumnModel().moveColumn(
                (TableColumnEntry) received, moveFrom, layoutColumnModel().layoutData());
        if (rc)
        {
            // Clears the header's drag state before the relayout, so the header stops tracking the
            // column that was just moved.
            getTableHeader().setDraggedColumn(null);
            getTableHeader().setDraggedDistance(0);
            layoutChanged();
        }
        return rc;
    }

    /**
     * Tooltip choice in order of priority: the incomplete market data tooltip, then the custom
     * tooltip, then the crypto tooltip, and the default one when none applies or there is no page
     * lookup.
     */
    @Override
    public JToolTip createToolTip()
    {
        PageLookup h = m_quoteTableModel.pageLookup();
        if (h != null)
        {
            if (h.hasTooltipColumn(Page.TooltipColumn.INCOMPLETE_MD))
            {
                // An existing incomplete-data tooltip is switched off before being switched back
                // on; the net effect is that it ends up active.
                active(false, m_incompleteMDTooltip);
                if (m_incompleteMDTooltip == null)
                {
                    m_incompleteMDTooltip = UpdatableToolTip.create(this, this);
                }
                active(true, m_incompleteMDTooltip);
                return m_incompleteMDTooltip;
            }

            if (h.hasCustomTooltip())
            {
                if (m_customTooltip == null)
                {
                    m_customTooltip = UpdatableToolTip.create(this, this);
                }
                active(true, m_customTooltip);
                return m_customTooltip;
            }
            if (h.isCrypto())
            {
                if (m_cryptoTooltip == null)
                {
                    // The crypto text is read only when this tooltip is first built; later calls
                    // reuse it as it is.
                    m_cryptoTooltip = CryptoToolTip.create(this, String.valueOf(h.cryptoText()), true);
                }
                m_cryptoTooltip.setActive(true);
                return m_cryptoTooltip;
            }
        }
        return super.createToolTip();
    }

    /** Starts or stops the updates of a tooltip built earlier; one not built yet is skipped. */
    private static void active(boolean active, UpdatableToolTip tip)
    {
        if (tip != null)
        {
            tip.setActive(active);
        }
    }

    @Override
    public Point getToolTipLocation(MouseEvent e)
    {
        // Uses the position from PageLookup.locate when it returns one, and the standard tooltip
        // location otherwise.
        PageLookup h = m_quoteTableModel.pageLookup();
        Point p = null;
        if ((p = PageLookup.locate(h, e, this)) != null)
        {
            return p;
        }
        
        return super.getToolTipLocation(e);
    }

    /**
     * Ignores selections without a contract and contracts with no matching row.
     */
    @Override
    public void delete(HotkeySelection2 s, CancelRequest whenFocused)
    {
        Contract2 contract = s.contract();
        if (contract == null)
        {
            return;
        }
        OrderRow row = m_quoteTableModel.findRow(new trader.common.data.table.ContractMatcher(contract));
        if (row != null)
        {
            // The index is taken before removal because fireTableRowsDeleted needs the row's old
            // position. With three rows, the row at index 2 is removed; with a single row, index 0
            // is kept.
            int index = m_quoteTableModel.indexOf(row);
            // the last row stays when it is the only one
            if (index == m_quoteTableModel.getRowCount() - 1)
            {
                if (m_quoteTableModel.getRowCount() <= 1)
                {
                    return;
                }
            }
            m_quoteTableModel.removeRow(row);
            m_quoteTableModel.fireTableRowsDeleted(index, index);
        }
    }

    @Override
    public boolean keepAliveAllowed()
    {
        return true;
    }

    @Override
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
    {
        // The model sees every key event before the normal key-binding processing, whose result is
        // returned.
        m_quoteTableModel.handleKeyEvent(e);
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    /**
     * Exports the contract of the selected row's first column as a drag. Nothing happens without a
     * ContractTransferHandler, when no row is selected (-1), or when the selection is outside the
     * model's row count.
     */
    protected void onMouseDragged(MouseEvent e)
    {
        TransferHandler handler = getTransferHandler();
        if (!(handler instanceof ContractTransferHandler))
        {
            return;
        }
        ContractTransferHandler fh = (ContractTransferHandler) handler;
        final int row = getSelectedRow();
        BaseRowTable model = (BaseRowTable) getModel();
        if (row < 0)
        {
            return;
        }
        if (row < model.getRowCount())
        {
            fh.setContract(model.rowAt(row, 0).contract());
            fh.exportAsDrag(this, e, DEFAULT_DRAG_ACTION);
        }
    }

    @Override
    protected void onPopupTrigger(MouseEvent e)
    {
        // When the customized menu consumes the event, the default popup below is skipped.
        if (m_customizedRightPopupMenu != null) //customized right-popup menu takes priority
        {
            m_customizedRightPopupMenu.handle(e);
        }
        if (!e.isConsumed())
        {
            if (m_popupMenu == null)
            {
                m_popupMenu = PortfolioPopupMenu.create(
                        this, 
                        m_hotkeyHandler, 
                        Context.getQuoteTableContextBy(m_hotkeyHandler));
            }
            if (m_popupMenu != null)
            {
                // The menu is shown only when the selection for its own context is non-empty.
                if (GroupSelector.hasSelection(getSelections(m_popupMenu.selectionContext())))
                {
                    m_popupMenu.show(e);
                }
                boolean whnIsAnOptionChain = m_popupMenu instanceof OptionChainMenu;
                if (whnIsAnOptionChain)
                {
                    // For an option chain menu, a QuoteTableRefreshTask is queued on the Swing
                    // event thread.
                    SwingUtilities.invokeLater(new QuoteTableRefreshTask(this));
                }
            }
        }
    }

    /**
     * Height for a row count: for row height 16 and margin 1, ten rows give (16 + 1 + 1) * 10 + 43
     * = 223.
     */
    public int computeSize(int rowCount)
    {
        return (getRowHeight() + getRowMargin() + 1) * rowCount + EXTRA_SIZE;
    }

    @Override
    public void destroy()
    {
        super.destroy();
        if (m_popupMenu != null)
        {
            m_popupMenu.destroy();
        }
        // Undoes both registrations made in the constructor so the model no longer calls back into
        // this view.
        m_quoteTableModel.removeTableModelListener(m_tableModelListener);
        m_quoteTableModel.removeRowListener(this);
        if (m_incompleteMDTooltip != null)
        {
            m_incompleteMDTooltip.dispose();
        }
        if (m_customTooltip != null)
        {
            m_customTooltip.dispose();
        }
        if (m_cryptoTooltip != null)
        {
            m_cryptoTooltip.dispose();
        }
        removeAccessListeners();
    }

    private void removeAccessListeners()
    {
        // Only ChildOrder rows with a non-null contract that report an access listener are
        // unregistered.
        for (Object r : m_quoteTableModel.rows())
        {
            if (r instanceof ChildOrder)
            {
                ChildOrder co = (ChildOrder) r;
                Contract2 c = co.contract();
                if (!Contract2.isNull(c) && co.hasAccessListener())
                {
                    c.accessManager().forRecord((AccessLevelRecord) co).removeListener(this); //remove listener
                }
            }
        }
    }

    @Override
    public boolean canDelete(HotkeySelection2 s)
    {
        // Applies the same rule as delete: with one row its single row cannot be deleted, while
        // with two rows either can.
        Contract2 c = s.contract();
        if (c == null)
        {
            return false;
        }
        OrderRow row = m_quoteTableModel.findRow(new trader.common.data.table.ContractMatcher(c));
        final int index = m_quoteTableModel.indexOf(row);
        return index != m_quoteTableModel.getRowCount() - 1 || 
                m_quoteTableModel.getRowCount() > 1;
    }

    /**
     * Adds a row for the contract unless it is already present and selects it
     */
    public void appendECRow(Contract2 comboContract)
    {
        if (!m_quoteTableModel.containsContract(comboContract))
        {
            // indexOf finds where the new row landed. addRowSelectionInterval extends the current
            // selection by that single row rather than replacing it.
            final trader.common.data.table.DataRow row = m_quoteTableModel.createRow(comboContract);
            final int rowIndex = m_quoteTableModel.indexOf(row);
            if (rowIndex >= 0)
            {
                final int startIndex = rowIndex;
                final int endIndex = rowIndex;
                addRowSelectionInterval(startIndex, endIndex);
            }
        }
    }

    @Override
    public OverlineModel<JtsRow> createOverlineModel(OverlineDataType type)
    {
        // Overlines use top-of-book market data and accept cached data.
        return OverlineFactory.create(type, MarketDataType.TOP,
                KeepAlivePreference.CACHE_IS_OK, false);
    }

    @Override
    public void onAccessLevelChanged(RecordEvent source, IAccessLevelListener.Action action)
    {
        // Only InstrumentState sources are handled, and the work is queued through
        // StringUtils.execute instead of running here.
        if (source instanceof InstrumentState)
        {
            StringUtils.execute(new OverlineChangeTask(this, source));
        }
    }

    @Override
    public void processOverlineChange(JtsRow row)
    {
        if (!(row instanceof ChildOrder))
        {
            return;
        }
        ChildOrder r = (ChildOrder) row;
        Contract2 c = r.baseContract();
        boolean overlined = isOverlineShown(row, OverlineDataType.MARKET_DATA);
        final boolean traded = r.isTraded();
        // Stays false when the base contract is null, so such rows never gain the overline.
        boolean permissioned = false;
        if (!Contract2.isNull(c))
        {
            permissioned = c.accessManager().forRecord((AccessLevelRecord) r).isPermitted();
        }

        // untraded rows with market data permission get the overline, traded rows lose it
        if (!traded && permissioned && !overlined)
        {
            setOverlineShown(row, OverlineDataType.MARKET_DATA, true);
            return;
        }
        // All other combinations are left unchanged. For example, an untraded row without
        // permission keeps whatever overline state it had.
        if (traded && overlined)
        {
            setOverlineShown(row, OverlineDataType.MARKET_DATA, false);
        }
    }

    @Override
    public void onRowRemoved(ChildOrder o)
    {
        // Detaches the overline set up for the row in onRowAdded.
        OverlineFactory.detach(o, (TableView) this);
    }

    @Override
    public void onRowAdded(ChildOrder o)
    {
        OverlineFactory.attach(o, this);
    }
    
    @Override
    public void layoutUpdated()
    {
        if (m_layoutChangedTask == null)
        {
            m_layoutChangedTask = OverlineFactory.layoutTask(this);
        }
        // The same task instance is queued on every layout update.
        StringUtils.execute(m_layoutChangedTask);
    }

    /**
     * Sets the top data priority on every row that has a contract
     */
    public void propagateTopDataPrio(int topPriority)
    {
        InnerQuoteTable t = quoteTableModel();
        for (int i = 0; i < t.getRowCount(); i++)
        {
            OrderRow r = t.rowAt(i);
            if (r != null && !Contract2.isNull(r.contract()))
            {
                r.setTopDataPriority(topPriority);
            }
        }
    }
    
    @Override
    public String getToolTipText(MouseEvent ev)
    {
        String fixedSizeTip = super.getToolTipText(ev);        
        // The debit-or-credit client property is cleared on every call before the tip is chosen.
        putClientProperty("UseDebitOrCreditTip", null);
        // The plain tip is returned unless this class enables customized combo tips and the tip is
        // a combo tip; the base implementation never enables them.
        if (!useCustomizedComboTip() || !trader.option.combo.ComboToolTips.isComboTip(fixedSizeTip))
        {
            return fixedSizeTip;
        }
        // Bid and ask price columns get the tip decorated with the matching tag, and any other
        // column gets the plain tip.
        IColumn column = getMouseoverColumn(this, ev);
        if (column instanceof BidPriceColumn)
        {
            return trader.option.combo.ComboToolTips.decorate(
                    this, 
                    trader.common.tag.Tags.BID, 
                    fixedSizeTip);
        }
        if (column instanceof AskPriceColumn)
        {
            return trader.option.combo.ComboToolTips.decorate(
                    this, 
                    trader.common.tag.Tags.ASK, 
                    fixedSizeTip);
        }
        return fixedSizeTip;
    }
    
    /**
     * Returns null when the pointer is outside any row or column, or when the cell renderer is not
     * a JLabel. The view column is converted to a model index, while the row is used as it is.
     */
    private static IColumn getMouseoverColumn(TableView t, MouseEvent e)
    {
        int row = t.rowAtPoint(e.getPoint());
        int col = t.columnAtPoint(e.getPoint());
        if (row < 0)
        {
            return null;
        }
        if (col < 0)
        {
            return null;
        }
        int m_col = t.convertColumnIndexToModel(col);

        if (t.getCellRenderer(row, col) instanceof JLabel)
        {
            return t.columns().columnAt(m_col, row);
        }
        return null;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void sort()
    {
        List r = quoteTableModel().rows().asList();
        // Lists with zero or one row are left as they are.
        if (r.size() > 1)
        {
            // Selected data rows are saved before the in-place sort and restored after it, so the
            // selection follows the rows, not the indexes.
            OrderRow[] selections = getSelectedDataRows();
            Collections.sort(r, quoteTableModel().comparator());
            
            // Every row is reported as updated; five rows give fireTableRowsUpdated(0, 4).
            quoteTableModel().fireTableRowsUpdated(0, quoteTableModel().getRowCount() - 1);

            setSelectedDataRows(selections);
        }
    }

    // accessors for the helper classes of this package
    static void _access$000(QuoteTable table)
    {
        table.refresh();
    }

    /**
     * Returns null until the first popup trigger that no customized menu consumed.
     */
    static trader.common.action.ActionPopupMenu _access$100(QuoteTable table)
    {
        return table.m_popupMenu;
    }

    static InnerQuoteTable _access$200(QuoteTable table)
    {
        return table.m_quoteTableModel;
    }
}

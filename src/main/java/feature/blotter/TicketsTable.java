/*
 * A blotter table of tickets and orders that keeps selection, popups, tooltips and sorting in step
 * with blotter state. The constructor registers a revision focus tracker with FocusTrackerRegistry
 * and adds an algo selection listener to the TicketSelectionModel. destroy removes that listener
 * and, in live mode, unregisters the tracker and disposes the shares-allocated tooltip.
 * runTaskPreserveSelection and rearrangeRows change content with manageable selection listeners
 * switched off. Sort state lives in the host settings' TicketSortInfo, which resortIfNeeded
 * consults, while TicketsSortComparator orders the rows.
 */
package feature.blotter;

import feature.blotter.columns.SharesAllocatedColumn;
import feature.blotter.columns.SharesAllocatedTooltip;
import feature.ui.ESGDisplayConfig;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.sort.PageSorter;
import jcolumn.sort.SortKey;

import pelbetec.HotkeyMgr;
import pelbetec.selection.HotkeyTarget;

import jtable.basic.BorderPainter;
import jtable.basic.PageColumnModel;
import jtable.basic.RowCollection;
import jtable.jtsrow.Row;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.table.PanelRow;

public class TicketsTable extends TemplaterTable<BlotterContext2> implements HotkeyTarget, trader.common.data.table.TableMenuModel {

    /**
     * logger
     */
    private static final Logger logger = LogManager.getLogger(TicketsTable.class);


    /** tooltip for text of sharesAllocated column*/
    private SharesAllocatedTooltip m_sharesAllocatedColumnTooltip;
    /** custom tooltip */
    private ESGDisplayConfig m_customTooltip;

    private final ListSelectionListener m_algoSelectionListener = new AlgoSelectionListener(this);

    private final RevisionFocusTracker m_ticketRevisionFocusTrackerClient;

    @Override
    protected boolean isOrderTable() {
        return false;
    }

    @Override
    public TicketSelectionModel getSelectionModel() {
        // The cast holds while the model in use is the TicketSelectionModel built by
        // createDefaultSelectionModel.
        return (TicketSelectionModel) super.getSelectionModel();
    }

    private BlotterTable ticketsModel() {
        return (BlotterTable) page();
    }

    private TicketSortInfo ticketSortInfo() {
        // The sort info is read from the host settings on each call, so a change to the settings
        // is seen at once.
        return panel().host().settings().ticketSortInfo();
    }

    /** Where the tickets' sort is kept and asked for. */
    static TicketSortInfo sortTarget(TicketsTable table) {
        return table.ticketSortInfo();
    }

    /** The sort the server reports for the table's tickets. */
    static TicketSortInfo columnModel(TicketsTable table) {
        return table.ticketSortInfo();
    }

    /** The id of the column the table is sorted by locally, or -1. */
    int sortedColId() {
        jcolumn.sort.ColumnSortModel model = jcolumn.sort.ColumnSortModel.of(this);
        // The result is -1 when no ColumnSortModel exists for this table or when its sort column
        // is not a jcolumn.Column.
        return model != null && model.sortColumn() instanceof jcolumn.Column ? ((jcolumn.Column) model.sortColumn()).id() : -1;
    }

    @Override
    protected final TicketSelectionModel createDefaultSelectionModel() {
        return new TicketSelectionModel();
    }


    /** The header menu's items for a clicked column: one that hides the column. */
    @Override
    public List<javax.swing.JMenuItem> createItems(jcolumn.Column column, pelbetec.selection.Context context) {
        javax.swing.JMenuItem hide = new javax.swing.JMenuItem(ji18n.Language.get("Hide_Column"));
        // page() is resolved when the item is chosen, so the column is hidden in the layout
        // current at that moment.
        hide.addActionListener(e -> page().getLayout().hideColumn(column.getColumnId()));
        return java.util.Collections.singletonList(hide);
    }

    public TicketsTable(BlotterTable model, BlotterContext2 panel) {
        super(model, panel);
        m_ticketRevisionFocusTrackerClient = new RevisionFocusTrackerClient(this);
        FocusTrackerRegistry.instance().register(m_ticketRevisionFocusTrackerClient);
        getSelectionModel().addListSelectionListener(m_algoSelectionListener);
    }

    @Override
    public BorderPainter getSelectionRenderer() {
        return BlotterSelectionHighlighter.instance();
    }

    @Override
    public boolean isCellClickable(int row, int col) {
        // With simulation off, a cell is clickable only when both the superclass and
        // BlotterContext.isClickable agree; in simulated mode the superclass decides alone.
        boolean sim = BlotterManager.isSimulated();
        boolean defaultBehaviour = super.isCellClickable(row, col);
        if(!sim) {
            if(!defaultBehaviour) {
                return false;
            }
            defaultBehaviour = BlotterContext.isClickable(getModel(), panel(), row, col, false);
        }

        if(sim) {
            return defaultBehaviour;
        } else if(defaultBehaviour) {
            return true;
        }

        return false;

    }

    @Override
    protected PageSorter createPageSorter(BlotterComponent co, PageColumnModel cs) {
        return new TicketsSortComparator(this, co, cs);
    }

    @Override
    protected void onPopupTrigger(MouseEvent e) {
        boolean sim = BlotterManager.isSimulated();
        List<OrderRow> orders = getSelectedRowObjectsList();
        // With simulation off, a single selected row goes first to the actions' popup handler, and
        // if it handles the event nothing else is shown. In simulated mode any selection
        // suppresses the popup, while an empty selection falls through to the default.
        if(!sim) {
            if(orders.size() == 1 && panel().actions().popupHandler().handlePopup(orders.get(0), panel(), e)) {
                return;
            }
        } else if(!orders.isEmpty()) {
            return;
        }

        // Ends as the showPanel value shared by every selected row, or null when the rows disagree
        // or none is selected. For example, a row with a panel gives true and a plain row gives
        // false, so the state becomes null and no menu appears.
        Boolean orderTooltipState = null;
        for(OrderRow or : orders) {
            if(sim) {
                break;
            }
            if(!sim) {
                if(orderTooltipState == null) {
                    orderTooltipState = showPanel(or);
                    if(!sim) {
                        continue;
                    }
                }
                if(orderTooltipState == showPanel(or)) {
                    continue;
                }
            }
            orderTooltipState = null;
            break;
        }

        if(!sim) {
            if(orderTooltipState == null) {
                return; // no selection
            }
        }

        // When every selected row has a panel, the panel menu replaces the default popup; when
        // none has one, the default popup is shown.
        if(!sim) {
            if(orderTooltipState == Boolean.TRUE) {
                panel().showPanelMenu(e);
                if(!sim) {
                    return;
                }
            }
        }
        super.onPopupTrigger(e);
    }

    @Override
    public Rectangle actionBounds() {
        boolean lv = BlotterManager.isLiveMode();
        jtable.basic.TableView view = this;
        // In live mode bounds exist only for exactly one selected row, measured in the page's
        // table view; otherwise they are measured in this table.
        if(lv) {
            if(getSelectedRowCount()!=1) {
                return null;
            }
            view = page().tableView();
        }
        // The rectangle of column 0 of the selected row is converted to screen coordinates
        // relative to the page's table view.
        Rectangle bounds = view.getCellRect(getSelectedRow(), 0, true);
        Point point = new Point(bounds.x, bounds.y);
        SwingUtilities.convertPointToScreen(point, page().tableView());
        return new Rectangle(point.x, point.y, bounds.width, bounds.height);
    }

    protected boolean showPanel(OrderRow row) {
        boolean sim = BlotterManager.isSimulated();
        // With simulation off, only a PanelRow whose hasPanel is true counts; in simulated mode
        // any PanelRow is enough.
        boolean flag = row instanceof PanelRow;
        if(!sim) {
            if(!flag) {
                return false;
            }
            flag = ((PanelRow) row).hasPanel();
        }

        if(sim) {
            return flag;
        } else if(flag) {
            return true;
        }
        return false;
    }

    @Override
    public HotkeyMgr hotkeyMgr() {
        return panel().host().hotkeyMgr();
    }

    @Override
    protected void initDragAndDrop() {
    }

    @Override
    protected void layoutChanged() {
        boolean lv = BlotterManager.isLiveMode();
        // In live mode a null page ends the method, and each BlotterTable2 row refreshes its
        // layout while other rows are skipped. Outside live mode the loop stops after the first
        // row.
        super.layoutChanged();
        BlotterComponent page = page();
        if(lv) {
            if(page==null) {
                return;
            }
        }
        for (Object row : page.rows()) {
            if(lv) {
                if(row instanceof BlotterTable2) {
                    ((BlotterTable2) row).refreshLayout();
                }
            } else {
                ((BlotterTable2) row).refreshLayout();
            }
            if(!lv) {
                break;
            }
        }
    }

    /**
     * all table columns could be sorted, by column sorters
     * @return true in any case
     */
    @Override
    public boolean sortingAllowed(SortKey asc) {
        return true;
    }


    public void resortIfNeeded(TicketSortInfo$UpdateType updateType) {
        // In live mode needsReSort on the current TicketSortInfo decides whether a sort is needed,
        // and each resort is logged with the page's display name; outside live mode every call
        // sorts.
        if(BlotterManager.isLiveMode()) {
            if (!updateType.needsReSort(ticketSortInfo()))
                return;

            logger.info("Re-sorting tickets table on {}, updateType: {}", ticketsModel().pageSettings().displayName(), updateType);
        }
        sort();
    }

    /**
     * Executes task which change table content while preserving selection of old elements. Doesn't select anything new
     */
    public void runTaskPreserveSelection(Set<OrderRow> newElements, Runnable task) {
        // The selection is captured before the task so it can later be restored by row object
        // rather than by index.
        List<OrderRow> selectedRowObjectsList = getSelectedRowObjectsList();

        boolean sim = BlotterManager.isSimulated();
        boolean selectionListenersEnabledPrev;
        {
            boolean selectionListenersEnabledPrev2 = false;
            boolean interrupted = false;
            for(OrderRow newEl : newElements) {
                selectionListenersEnabledPrev2 = selectedRowObjectsList.contains(newEl);
                if(sim) {
                    interrupted = true;
                    break;
                }

                // A new element that was already selected is only logged, and the restore pass
                // keeps it selected because it is in the old selection.
                if (selectionListenersEnabledPrev2) {
                    logger.warn("New ticket shouldn't be selected. {} ", newEl.order());
                }
            }

            if(!interrupted) {
                // The listeners' current enabled state is saved so it can be restored once the
                // task is done.
                selectionListenersEnabledPrev2 = areManageableSelectionListenersEnabled();
            }
            selectionListenersEnabledPrev = selectionListenersEnabledPrev2;
        }

        // Manageable selection listeners stay off while the task and the restore pass change the
        // selection, so they do not fire for the intermediate states.
        enableManageableSelectionListeners(false);

        task.run();

        boolean sel;
        // Each row's selection is made to match whether its row object was selected before. For
        // example, if the task inserts a new row Z at index 0 and selected row X moves from 0 to
        // 1, index 0 is deselected and index 1 is selected.
        for (int i = 0, n = getRowCount(); i < n; i++) {
            sel = getSelectionModel().isSelectedIndex(i);
            boolean contains = selectedRowObjectsList.contains(getModel().getRowObject(i));

            if(sim) {
                return;
            }

            if (sel) {
                if (!contains) {
                    getSelectionModel().removeSelectionInterval(i, i);
                }
            } else if (contains) {
                getSelectionModel().addSelectionInterval(i, i);
            }
        }

        enableManageableSelectionListeners(selectionListenersEnabledPrev);
    }

    @Override
    protected boolean rearrangeRows(RowCollection rows) {
        boolean listenersState = areManageableSelectionListenersEnabled();

        boolean lv = BlotterManager.isLiveMode();

        // The listeners' earlier state is read first, then they are switched off for the
        // rearrangement.
        enableManageableSelectionListeners(false);

        boolean res = super.rearrangeRows(rows);

        if(lv) {
            if(res) {//don't need to do that unless anything really changed!
                getSelectionModel().refresh();
            }

            // In live mode the listeners get their earlier state back after any refresh.
            enableManageableSelectionListeners(listenersState);
        }

        return res;
    }

    public List<Order> getSelectedTicketsAndOrders() {
        return getSelectedTicketsAndOrdersStream().collect(Collectors.toList());
    }

    private Stream<Order> getSelectedTicketsAndOrdersStream() {
        // Rows without an order are dropped, so the stream can be shorter than the selection.
        return getSelectedRowObjectsList().stream().map(OrderRow::order).filter(Objects::nonNull);
    }

    public final List<Order> getSelectedTickets() {
        return getSelectedTicketsAndOrdersStream().filter(isTicket()).collect(Collectors.toList());
    }

    public Set<Order> getSelectedOrders() {
        // Collecting into a set means an order reached from several selected rows appears only
        // once.
        return getSelectedRowObjectsList().stream().map(OrderRow::order).filter(Objects::nonNull).filter(isTicket().negate()).collect(Collectors.toSet());
    }

    private Predicate<Order> isTicket() {
        return Order::isTicket;
    }

    public Set<Contract2> getSelectedECs() {
        // Yields one entry per distinct contract among the selected tickets and orders.
        return getSelectedTicketsAndOrdersStream().map(Order::contract).collect(Collectors.toSet());
    }

    /** Switches the custom tooltip on or off. */
    private static void active(boolean on, ESGDisplayConfig tooltip) {
        if (tooltip != null) {
            tooltip.setActive(on);
        }
    }

    @Override
    public JToolTip createToolTip() {
        boolean bv = BlotterManager.isLiveMode();
        jclient.page.PageLookup pageLookup = page().lookup();
        if(bv) {
            if(pageLookup==null) {
                return super.createToolTip();
            }
        }
        boolean oS;
        if(bv) {
            oS = pageLookup.isSharesAllocated();
        } else {
            oS = false;
        }
        // The shares-allocated tooltip is created once and reused. It is returned with the order
        // of the row under the mouse; with the mouse off the table, or no row object there, the
        // default tooltip is used. Outside live mode oS stays false, so this branch is skipped.
        if(oS) {
            TicketsTable t = this;
            OrderRow or;
            int rw;
            if(bv) {
                if(m_sharesAllocatedColumnTooltip == null) {
                    m_sharesAllocatedColumnTooltip = SharesAllocatedColumn.createTooltip(this);
                }
                t = this;
            }

            Point point = t.getMousePosition();
            if(point != null) {
                rw = this.rowAtPoint(point);
                or = getModel().getRowObject(rw);
                if(bv) {
                    if(or != null) {
                        m_sharesAllocatedColumnTooltip.setOrder(or.order());
                        return m_sharesAllocatedColumnTooltip;
                    }
                } else {
                    return m_sharesAllocatedColumnTooltip;
                }
            }
            return super.createToolTip();
        }
        if(bv) {
            if(pageLookup == null) {
                return super.createToolTip();
            }
        }

        if(pageLookup.hasCustomTooltip()) {
            ESGDisplayConfig cusTTip = m_customTooltip;
            // In live mode the custom tooltip is created on first use, switched on through active,
            // and returned.
            if(bv) {
                if(m_customTooltip == null) {
                    m_customTooltip = ESGDisplayConfig.create(this, this);
                }
                active(true, m_customTooltip);
                cusTTip = m_customTooltip;
            }

            return cusTTip;
        }

        return super.createToolTip();
    }

    @Override
    public void destroy() {
        boolean bv = BlotterManager.isLiveMode();

        // The superclass is destroyed first, and then this table's own registrations are removed.
        super.destroy();

        TicketsTable t = this;
        if(bv) {
            if(m_sharesAllocatedColumnTooltip != null) {
                m_sharesAllocatedColumnTooltip.destroy();
            }
            FocusTrackerRegistry.instance().unregister(m_ticketRevisionFocusTrackerClient);
            t = this;
        }
        // The algo selection listener is removed in every mode.
        t.getSelectionModel().removeListSelectionListener(m_algoSelectionListener);
    }

}

/*
 * Base table for blotter pages tied to a panel and backed by a BlotterModel2, able to show a
 * TemplateQuantityColumn and to keep the market data subscriptions that column needs.
 * templateQuantity inserts or removes the column and passes the order selection and settings to
 * the model. passes and collectAffectedRows apply the same selection rules to single rows and to
 * the whole table. subscribeTemplaterNeeds uses the affected rows to subscribe their contracts to
 * records and the three average volume ticks, and to unsubscribe contracts that only unaffected
 * rows use. A group of selection listeners can also be detached from the selection model and
 * reattached together.
 */
package feature.blotter;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import torlerel.TorleRelType;

import jclient.AppContext;
import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.Order;
import jclient.OrderRow;
import jclient.SubscriptionSettings;
import jclient.TableControl;
import jclient.TickListener;
import jclient.record.RecordHandle;

import jcolumn.Column;
import jcolumn.DummyColumn;

import belvalio.BlotterSettings2;

import jutils.StringUtils;
import jutils.collection.ArrayUtils;
import jutils.data.Pair;
import jutils.pattern.functor.Functors;
import jutils.pattern.functor.Transformer2;

import trader.common.tag.Tags;
import trader.order.UpdatePricesParameters;

public abstract class TemplaterTable<TPanel extends Object>
    extends CustomTable
{
    /**
     * The panel this table belongs to, fixed at construction.
     */
    private final TPanel m_panel;
    protected TPanel panel()
    {
        return m_panel;
    }
    protected abstract boolean isOrderTable();


    @Override
    public BlotterModel2 getModel()
    {
        // The cast expects the model given to CustomTable to be a BlotterModel2;
        // getModel().setTemplateSettings and refresh below go through it.
        return (BlotterModel2)super.getModel();
    }

    public TemplaterTable(BlotterComponent xtxt, TPanel panel)
    {
        super(xtxt);
        m_panel = panel;
    }

    /** How the table outlines its selected rows: as blotters do. */
    public jtable.basic.BorderPainter getSelectionRenderer()
    {
        return BlotterSelectionHighlighter.instance();
    }

    /** The sorter of the page's rows: by the column whose header is clicked. */
    protected jcolumn.sort.PageSorter createPageSorter(BlotterComponent page, jtable.basic.PageColumnModel columns)
    {
        return new jcolumn.sort.ColumnSortModel(page, columns);
    }

    /**
     * The template quantity column while it is shown, null otherwise; templateQuantity tests it so
     * the column is inserted once and removed only when present.
     */
    private TemplateQuantityColumn m_templateQuantCol;

    /** The session services the column and layout work goes through. */
    protected TableControl control()
    {
        return tableControl();
    }
    /**
     * With b true in live mode the column is created and inserted once, next to the column
     * afterTemplateQuantity finds, the pair goes to the model and the rows refresh. With b false
     * in live mode a shown column is removed through the column manager and the field cleared
     * before the refresh.
     */
    public void templateQuantity(boolean b, Pair<UpdatePricesParameters.WhichOrders, BlotterSettings2> pair)
    {
        boolean live = BlotterManager.isLiveMode();
        
        if(b){
            if(live){
                if(m_templateQuantCol == null){
                    m_templateQuantCol =
                        new TemplateQuantityColumn();
                    Column pc = afterTemplateQuantity();
                    insertColumn(m_templateQuantCol, pc);
                    // Order tables also get the newly inserted column highlighted.
                    if(this instanceof OrdersPanel$OrdersTable){
                        ((OrdersPanel$OrdersTable)this).highLightTempCol();
                    }
                }
                // The pair is passed even when the column already exists, so changed settings or
                // selection take effect without inserting the column again.
                getModel().setTemplateSettings(pair);
            }
            getModel().refresh();
            if(live){
                return;
            }
        }
        if(live){
            // With no column shown there is nothing to remove, and the method returns without
            // refreshing.
            if(m_templateQuantCol == null){
                return;
            }
            control().getClient().getColumnManager().removeColumn(this, m_templateQuantCol);
            m_templateQuantCol = null;
        }
        getModel().refresh();
    }



    @Override
    public void onLayout(ActionEvent e)
    {
        // Opens the layout editor over this table's window with the page's layout and the blotter
        // layout tag's text.
        control().getLayoutEditor().open(SwingUtilities.getWindowAncestor(this), page().getLayout(), Tags.BLOTTER_LAYOUT.getText());
    }

    /**
     * Every listener added as manageable, kept whether or not it is attached right now, so
     * enabling the group can attach it again.
     */
    private final List<javax.swing.event.ListSelectionListener> manageableListeners = new ArrayList<>();
    private boolean manageableListenersEnabled = true;

    /** Adds a selection listener that bulk changes of the rows may switch off for their duration. */
    public void addManageableSelectionListener(javax.swing.event.ListSelectionListener listener)
    {
        manageableListeners.add(listener);
        // While the group is switched off the listener is only recorded; it joins the selection
        // model when the group is enabled.
        if(manageableListenersEnabled){
            getSelectionModel().addListSelectionListener(listener);
        }
    }

    public void removeManageableSelectionListener(javax.swing.event.ListSelectionListener listener)
    {
        manageableListeners.remove(listener);
        // Taken from the selection model as well; Swing ignores removal of a listener that isn't
        // registered.
        getSelectionModel().removeListSelectionListener(listener);
    }

    protected boolean areManageableSelectionListenersEnabled()
    {
        return manageableListenersEnabled;
    }

    /** Switches the manageable selection listeners off (taken from the selection model) or on again. */
    protected void enableManageableSelectionListeners(boolean enabled)
    {
        // Returning on an unchanged state keeps a listener from being added to the selection model
        // twice.
        if(enabled == manageableListenersEnabled){
            return;
        }
        manageableListenersEnabled = enabled;
        for(javax.swing.event.ListSelectionListener listener : manageableListeners){
            if(enabled){
                getSelectionModel().addListSelectionListener(listener);
            } else{
                getSelectionModel().removeListSelectionListener(listener);
            }
        }
    }

    /** The observed column layout changed: the table takes its columns again. */
    protected void layoutChanged(java.util.Observable layout)
    {
        layoutChanged();
    }

    /** Whether the rows may be sorted by the key: whenever the table can sort at all. */
    public boolean sortingAllowed(jcolumn.sort.SortKey key)
    {
        return sortingPossible();
    }

    /** The popup menu of the table's contracts, acting through the default hotkeys in the page's context. */
    protected jclient.popup.PortfolioPopupMenu createTickerPopupMenu()
    {
        return jclient.popup.PortfolioPopupMenu.create(this, trader.common.hotkey.HotkeyHandler2.DEFAULT,
                pelbetec.selection.Context.getByPage(page()));
    }

    /**
     * The layout column the template quantity column is inserted against, found by a fixed id; a
     * placeholder column stands in when the layout lacks it.
     */
    protected Column afterTemplateQuantity(){
        Column res = page().getLayout().getColumn(3287);
        if(res == null){
            return DummyColumn.SECOND_PLACEHOLDER;
        }
        return res;
    }


    /**
     * Drops the reporter's record subscription and its three average volume tick subscriptions on
     * the contract of each order in the model. In offline mode the loop stops after the first
     * order.
     */
    public static <T extends Object & RecordHandle & TickListener>
    void desubscribeTemplaterNeeds(TemplaterTable<?> table, T reporter)
    {
        List<?> objects = table.getModel().getOrders();
        
        boolean offline = BlotterManager.isOfflineMode();
        
        for(Iterator<?> it = objects.iterator(); it.hasNext();){
            Order order = (Order)it.next();
            order.getContract().getSubscriptions().unsubscribeRecord(reporter);
            order.getContract().getSubscriptions().unsubscribeTick(TorleRelType.AVERAGE_VOLUME, reporter);
            order.getContract().getSubscriptions().unsubscribeTick(TorleRelType.AVERAGE_OPENING_VOLUME, reporter);
            order.getContract().getSubscriptions().unsubscribeTick(TorleRelType.AVERAGE_CLOSING_VOLUME, reporter);
            if(offline){
                break;
            }
        }
    }

    /**
     * Whether the order selection covers the row; in live mode a null selection means selected
     * orders only. Kind 1 passes every row, 2 only selected rows, 3 rows the active predicate
     * rejects, 4 rows it accepts, and any other kind is logged and passes. Outside live mode only
     * the lowest bit of the kind decides.
     */
    public static boolean passes(OrderRow rw, UpdatePricesParameters.WhichOrders val)
    {
        boolean live = BlotterManager.isLiveMode();

        UpdatePricesParameters.WhichOrders selection = val;
        if(live && selection == null){
            selection = UpdatePricesParameters.WhichOrders.SELECTED_ORDERS_ONLY;
        }
        int kind = cJ.a[selection.ordinal()];
        if(!live){
            return (kind & 1) != 0;
        }
        switch (kind) {
            case 1:
                return true;
            case 2:
                return rw.isSelected(false);
            case 3:
                return Functors.not(activePredicate()).apply(rw);
            case 4:
                return activePredicate().apply(rw);
            default:
                StringUtils.logError("Unexpected case in switch:"+selection);
                return true;
        }
    }

    /**
     * Builds a new ActivePredicate on each call.
     */
    private static final Transformer2<OrderRow, Boolean> activePredicate()
    {
        return new ActivePredicate();
    }

    /**
     * Moves the reporter's subscriptions onto the contracts of the rows the selection covers.
     * Contracts used only by other rows are unsubscribed first, then each affected contract gets a
     * record subscription at the computed quality level and the three average volume ticks.
     */
    public static <T extends Object & RecordHandle & TickListener>
    void subscribeTemplaterNeeds(TemplaterTable<?> table, T reporter,
            UpdatePricesParameters.WhichOrders ord)
    {
        OrderRow[] selRows = collectAffectedRows(table, ord);

        boolean live = BlotterManager.isLiveMode();
        
        SubscriptionSettings limits = AppContext.getInstance().getSubscriptionSettings();
        double how = ArrayUtils.coverage(selRows);
        // Half the configured subscription threshold is the boundary for the record subscription's
        // level.
        double half = limits.getThreshold() / 2.0;

        int qos;
        if(live){
            // In live mode the level is 6 once the affected rows' coverage reaches that half, else
            // 1; e.g. threshold 40 gives half 20, so coverage 25 gives 6 and coverage 10 gives 1.
            qos = how >= half ? 6 : 1;
        }else{
            qos = how > half ? 1 : how == half ? 0 : -1;
        }

        Set<Contract2> sels = new HashSet<>();

        collectEcs(sels, selRows);

        Set<Contract2> nonSels = new HashSet<>();
        collectEcs(nonSels, table.getAllRowObjects());

        // Contracts shared with affected rows are removed here, so they aren't unsubscribed only
        // to be subscribed again below.
        nonSels.removeAll(sels);
        Iterator<Contract2> it = nonSels.iterator();
        boolean stoppedEarly = false;
        while(it.hasNext()){
            Contract2 ec = it.next();
            ec.getSubscriptions().unsubscribeTick(TorleRelType.AVERAGE_VOLUME, reporter);
            ec.getSubscriptions().unsubscribeTick(TorleRelType.AVERAGE_OPENING_VOLUME, reporter);
            ec.getSubscriptions().unsubscribeTick(TorleRelType.AVERAGE_CLOSING_VOLUME, reporter);
            ec.getSubscriptions().unsubscribeRecord(reporter);
            if(!live){
                stoppedEarly = true;
                break;
            }
        }
        // outside live mode a loop handles one entry only, and the second loop continues on the first iterator
        if(!stoppedEarly){
            // In live mode the second loop gets a fresh iterator over the affected contracts.
            it = sels.iterator();
        }
        while(it.hasNext()){
            Contract2 cont = it.next();
            // Only the record subscription takes the quality level; tick subscriptions take none.
            cont.getSubscriptions().subscribeRecord(reporter, qos);
            cont.getSubscriptions().subscribeTick(TorleRelType.AVERAGE_VOLUME, reporter);
            cont.getSubscriptions().subscribeTick(TorleRelType.AVERAGE_OPENING_VOLUME, reporter);
            cont.getSubscriptions().subscribeTick(TorleRelType.AVERAGE_CLOSING_VOLUME, reporter);
            if(!live){
                break;
            }
        }
    }

    /**
     * Adds the contract of each row's order to the set, skipping rows without an order; the set
     * holds each contract once however many rows share it. Outside live mode it stops at the first
     * row without adding.
     */
    private static void collectEcs(Set<Contract2> set, OrderRow[] selRows)
    {
        boolean live = BlotterManager.isLiveMode();
        
        for(OrderRow orr : selRows){
            Order ord = orr.getOrder();
            if(live && ord != null){
                set.add(ord.getContract());
            }
            if(!live){
                break;
            }
        }

    }

    private static OrderRow[] collectAffectedRows(TemplaterTable<?> table, UpdatePricesParameters.WhichOrders ord)
    {
        OrderRow[] selRows;
        
        boolean live = BlotterManager.isLiveMode();
        
        UpdatePricesParameters.WhichOrders selection = ord;
        if(live && selection == null){
            selection = UpdatePricesParameters.WhichOrders.SELECTED_ORDERS_ONLY;
        }
        // One predicate instance serves both kind 3 (negated) and kind 4.
        Transformer2<OrderRow, Boolean> predicate = activePredicate();
        if(!live){
            // Outside live mode the selected rows are used whatever the selection says.
            return table.getSelectedRowObjects();
        }
        // Kind 1 takes every row, 2 the selected rows, 3 and 4 the page rows the predicate rejects
        // or accepts; an unknown kind is logged and falls back to the selected rows.
        switch (cJ.a[selection.ordinal()]) {
            case 1:
                selRows = table.getAllRowObjects();
                break;
            case 2:
                selRows = table.getSelectedRowObjects();
                break;
            case 3:
                selRows = ArrayUtils.toArrayIf(OrderRow.class,
                                            Functors.not(predicate), ArrayUtils.asIterable(table.page().getRows().iterator()));
                break;
            case 4:
                selRows = ArrayUtils.toArrayIf(OrderRow.class,
                                                        predicate, ArrayUtils.asIterable(table.page().getRows().iterator()));
                break;
            default:
                StringUtils.logError("Unexpected case in switch:"+selection);
                selRows = table.getSelectedRowObjects();
        }
        return selRows;
    }



    /**
     * Runs a SubscriptionTask on a new thread over a copy of the rows and waits for perc latch
     * counts, or at most how milliseconds, whichever comes first. run is true during the wait and
     * goes false in finally, after a count, a timeout or an interruption. A perc of zero or less
     * starts nothing.
     */
    private static void ensureDataAvailable(OrderRow[] selRows, int perc, long how)
    {
        // Copying into an ArrayList gives the task a resizable list, unlike the fixed-size view
        // Arrays.asList returns.
        List<OrderRow> olexList = new ArrayList<>(Arrays.asList(selRows));
        final AtomicBoolean run = new AtomicBoolean();
        if(perc > 0){
            final CountDownLatch latch = new CountDownLatch(perc);
            final Thread thread = new Thread(new SubscriptionTask(run, olexList, latch));
            try{
                // run is set before the thread starts, so the task finds it true from its first
                // step.
                run.set(true);
                thread.start();
                latch.await(how, TimeUnit.MILLISECONDS);
            }
            catch(InterruptedException ex){
                StringUtils.logException("Blotter subscription process interrupted", ex);
            }
            finally{
                run.set(false);
            }
        }
    }

}

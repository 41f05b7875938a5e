/*
 * Shows the execution history of one ticket inside a read-only blotter tile. onTicket builds a
 * HistoryQuery from the order's ticket id, its latest known time and the selected days, and
 * showState cancels the previous query before asking the model for the new one, with
 * onDetailsReceived as the consumer. Incoming details are kept only when a status filter is active
 * or their source date falls on a selected weekday. Connection events switch the toolbar status,
 * and a disconnect clears the query, the shared details cache and the model. destroy undoes the
 * registrations made in initUi and showState.
 */
package feature.blotter.tickets.history;

import feature.blotter.BlotterSettings;
import feature.blotter.BlotterTicketView;
import feature.blotter.ClearTargetPctButton;
import feature.blotter.OrderRules;
import feature.blotter.OrderTicket;
import feature.configure.plugins.custom.BlotterLayoutPlugin;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ComponentFinder;
import jclient.FontChangeListener;
import jclient.Order;

import jconnection.ConnectionListener;

import talrenex.ExecTableColumnMgr;
import talrenex.history.HistoryRequirements;
import talrenex.history.HistoryDetails;
import talrenex.history.HistoryQuery;

import jfix.FixOrderStatusRequest;
import jfix.TicketId;

import ralrolia.data.StatusMessage;

import veldaren.chart.ChartToolbar;

import jutils.CalendarDate;
import jutils.CalendarUtils;
import jutils.ColorPalette;
import jutils.ThreadUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.tab.Tab;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.trader.common.Disposable;

public class TicketHistoryPanel extends TileContent implements BlotterTicketView
{
    private static final Logger log = LogManager.getLogger(TicketHistoryPanel.class);

    /**
     * Owning tile; it supplies settings, the selected days, the decorator and the listener
     * registry.
     */
    private final TicketDetailsPanel context;
    private final ExecTableColumnMgr columnManager;
    private HistoryTable table;
    /**
     * Created lazily by ensureModel; the first call comes from initUi during construction, so it
     * is non-null afterwards.
     */
    private HistoryModel model;
    private final ScrollToNewestListener tickHandler = new ScrollToNewestListener();
    private ChartToolbar toolbar = new ChartToolbar(new ChartModel(this));

    private final FontChangeListener fontListener = this::onFontChanged;
    /**
     * Cached so that request, cancel and removeConsumer all receive the same instance rather than
     * a fresh method reference each time.
     */
    private Consumer<HistoryDetails> detailsConsumer;
    /**
     * The query currently requested; empty means nothing is outstanding and nothing needs
     * cancelling.
     */
    private HistoryQuery receiptState = HistoryQuery.empty();
    private DetailsListener stateListener = new DetailsListenerImpl(this);
    private ConnectionListener connectionListener;
    /**
     * Set by applyFilter or applyGroupFilter and cleared by showState; while set, all incoming
     * details are accepted under its FixOId.
     */
    private FixOrderStatusRequest selectedTicket;
    public TicketHistoryPanel(TicketDetailsPanel context)
    {
        super(context);
        this.context = context;
        // The column manager has to exist before initUi, because ensureModel builds the model from
        // it.
        columnManager = createColumnManager();
        initUi();
        context.onLoaded();
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler()
    {
        return getContext().getHotkeyHandler();
    }

    /**
     * Adds the days of week of the model's day range, counting back from today.
     */
    protected void collectDays(Set<DayOfWeek> set)
    {
        LocalDate dayOfWeek = LocalDate.now();
        // The model's day count is read again on every pass; with a count of 3 on a Wednesday the
        // set gets Wednesday, Tuesday and Monday, a count of 0 adds nothing, and 7 or more covers
        // every weekday.
        for ( int i = 0; i < ensureModel(columnManager).getDayCount() ; i++, dayOfWeek = dayOfWeek.minusDays(1))
        {
            set.add(dayOfWeek.getDayOfWeek());
        }
    }

    public TicketDetailsPanel getContext()
    {
        return context;
    }

    private static jclient.ClientContext getClientContext()
    {
        return jclient.ClientContext.getInstance();
    }

    public HistoryModel getModel()
    {
        return model;
    }


    private Consumer<HistoryDetails> getDetailsConsumer()
    {
        return detailsConsumer == null ?  detailsConsumer = this :: onDetailsReceived : detailsConsumer;
    }


    public void initUi() {
        // Axis value 1 is BoxLayout.Y_AXIS, so children stack vertically.
        setLayout(new BoxLayout(this, 1));
        table = new HistoryTable(context, ensureModel(columnManager));
        JScrollPane pane = new JScrollPane(table);
        JPanel panel = new JPanel(new BorderLayout());
        add(panel);
        panel.add(toolbar, BorderLayout.NORTH);
        panel.add(pane, BorderLayout.CENTER);

        // These registrations are undone in destroy.
        getClientContext().getFontManager().addFontListener(getFontType(), fontListener);
        applyColor(getSettings().getColors().background());
        context.addListener(stateListener);
        applyFont();
    }

    void onConnected()
    {
        ThreadUtils.runLater(this :: showLoaded);
    }

    void onDisconnected()
    {
        // The query is dropped so that the next showState does not try to cancel a request made on
        // the lost connection.
        receiptState = HistoryQuery.empty();
        getClientContext().getExecutionServices().getHistoryService().getDetailsCache().clear();
        model.clear();
    }

    private void applyFont()
    {
        ComponentUtils.applyFont(getFontType().font(), this);
    }

    public void applyColor(Color backgroundColor)
    {
        table.applyColor(backgroundColor);
        ComponentFinder.applyBackground(this, backgroundColor);
    }

    @Override
    public BlotterSettings getSettings()
    {
        return getContext().getBlotterSettings();
    }

    public OrderRules createTicketFilter()
    {
        return new OrderRulesImpl(this, new ClearTargetPctButton());
    }

    @Override
    public void clearSelection()
    {
    }

    @Override
    public HistoryRequirements getFlags()
    {
        return null;
    }

    @Override
    public void activate()
    {
    }

    @Override
    public void deactivate()
    {
    }

    @Override
    public void refresh()
    {
    }

    /**
     * The view only displays history: it is read-only, never has a selection and owns no tickets.
     */
    @Override
    public boolean isReadOnly()
    {
        return true;
    }

    @Override
    public Collection<Order> getSelectedOrders()
    {
        return Collections.emptyList();
    }

    @Override
    public boolean hasSelection()
    {
        return false;
    }

    @Override
    public Optional<OrderTicket> findTicket(Order order)
    {
        return Optional.empty() ;
    }

    void onTicket(Order order) {
        if (getClientContext().isConnected()) {
            ThreadUtils.runLater(this::hideLoading);
        }

        // Stays empty for a null order, one without a ticket id, or one with no known time, in
        // which case showState only cancels the old query.
        HistoryQuery newState = HistoryQuery.empty();

        if (order != null && order.hasTicketId())
        {
            TicketId ticketId = order.getTicketId();
            Set<DayOfWeek> daySet = context.getDays();
            // The last time is preferred, then the submit time, then the receipt time.
            CalendarDate dateTime = ThreadUtils.firstNonNull(
                    order.getTimes().getLastTime(),
                    order.getTimes().getSubmitTime(),
                    order.getTimes().getReceiptTime());

            if (dateTime != null)
            {
                // acceptTicket runs here only when no days are selected, and with
                // ordinarySelection true it leaves the decorator alone.
                boolean accepted = !CollectionUtils2.isEmpty(daySet) ||
                        acceptTicket(order, true);

                if (!accepted)
                {
                    // Example: with no days selected, a working ticket last traded on a Tuesday is
                    // not accepted, so Tuesday is added and the query asks for Tuesday.
                    DayOfWeek receiptDay = CalendarUtils.getDayOfWeek(dateTime);
                    if (receiptDay != null)
                        daySet.add(receiptDay);
                }

                newState = new HistoryQuery(daySet, ticketId, dateTime, order.getGroupId());
            }
            else
            {
                log.info("Receipt time is non-determinable for ticket: {}", ticketId);
            }
        }

        showState(newState);
        // Runs for every order, null included, to set the decorator's visibility; a null order
        // hides it.
        acceptTicket(order, false);
    }

    /**
     * Replaces the currently requested history with the given query.
     */
    protected void showState(HistoryQuery newState)
    {
        if (connectionListener == null)
        {
            // Registered on first use only and removed in destroy when present.
            connectionListener = new ConnectionListenerImpl(this);
            getClientContext().getConnectionManager().addListener(connectionListener);
        }
        log.trace("panel is requesting {}", newState);
        HistoryModel model = ensureModel(columnManager);
        model.clear();
        // A status filter does not carry over to a new query.
        selectedTicket = null;

        boolean shouldCancel = !receiptState.isEmpty();
        // Cancels with the same cached consumer that made the earlier request.
        if (shouldCancel)
            model.cancel(getDetailsConsumer(), receiptState);

        boolean needRequest = !newState.isEmpty();
        if (needRequest)
            model.request(getDetailsConsumer(), newState);

        // Stored even when empty, so the next call skips the cancel.
        receiptState = newState;
    }

    public void applyFilter(String filter)
    {
        // The returned status request becomes the key for the details that arrive next.
        selectedTicket = getModel().requestStatus(getDetailsConsumer(), filter);
    }

    public void applyGroupFilter(String filter)
    {
        selectedTicket = getModel().requestGroupStatus(getDetailsConsumer(), filter);
    }

    @Override
    public void destroy() {
        if (connectionListener != null)
            getClientContext().getConnectionManager().removeListener(connectionListener);

        context.removeListener(stateListener);

        super.destroy();

        // getDetailsConsumer creates the consumer here if it was never used, so removal always has
        // an instance to pass.
        getClientContext().getExecutionServices().getHistoryService().getDetailsCache().removeConsumer(getDetailsConsumer(), new HistoryQuery[0]);
        getClientContext().getFontManager().removeFontListener(getFontType(), fontListener);
        ThreadUtils.dispose((Disposable) table);
    }

    private HistoryModel ensureModel(ExecTableColumnMgr mgr)
    {
        return model == null ? (model = new DefaultHistoryModel(this, mgr, getSettings().getColors())) : model;
    }

    private ExecTableColumnMgr createColumnManager()
    {
        // Columns come from the page's column settings and layout key.
        return BlotterLayoutPlugin.createColumnManager(context.getPageSettings().getColumnSettings(), context.getPageSettings().getLayoutKey());
    }

    /**
     * @param order ticket
     * @return true if the ticket is not working and is either '1' time in force or was received before today
     */
    private boolean acceptTicket(Order order, boolean ordinarySelection)
    {
        boolean rc = false;
        if (order != null && !Order.isWorking(order))
        {
            // rc is true only for a non-working order whose type code is '1' or whose receipt time
            // is not today.
            if (order.getTypeCode() == '1')
                rc = true;
            else if (order.getTimes().getReceiptTime() != null &&
                    !order.getTimes().getReceiptTime().isToday())
                rc = true;
        }
        // '0' marks a DAY ticket
        if (order != null && !Order.isWorking(order) && order.getTypeCode() == '0')
        {
            CalendarDate receiptTime = order.getTimes().getReceiptTime();
            if (receiptTime != null && !receiptTime.isToday())
                log.warn("DAY ticket has non-today receipt time {}: {}", order.getTimes().getReceiptTime(), order);
        }
        // Only non-ordinary calls change the decorator.
        if (!ordinarySelection)
            context.setDecoratorVisible(rc);
        return rc;
    }

    /* TileContent */
    @Override
    public TileBase getTile() { return getContext(); }
    @Override
    public Tab getTab() { return getContext(); }

    /* Toolbar */
    private void hideLoading() {
        toolbar.setStatus(StatusMessage.NONE);
        toolbar.setVisible(false);
    }
    private void showLoaded() {
        toolbar.setVisible(true);
        toolbar.setStatus(new StatusMessage(Tags.HISTORY_STATUS.label(), ColorPalette.STATUS_TEXT));
        // The toolbar is sized to fit the new status, and invalidate makes the container lay out
        // again.
        toolbar.setSize(toolbar.getPreferredSize());
        invalidate();
    }

    private void onDetailsReceived(HistoryDetails details)
    {
        // The scroll handler is attached to the table on every delivery.
        tickHandler.attach(table);
        log.debug("Details has been received from {} for panel grouped: {} with ticketId:{}",
                details.getSource(),
                getContext().isGrouped(),
                receiptState.getTicketId());
        // Without a status filter, details are kept only if their source date's weekday is
        // currently selected.
        if (selectedTicket != null || context.getDays().contains(details.getSource().getDate().getDayOfWeek()))
        {
            model.addDetails(
                    selectedTicket == null ? receiptState.getTicketId() : selectedTicket.getFixOId() ,
                    details);
            log.debug("{} is part of selection -> accepting", details.getSource());
        }
        else
        {
            log.debug("{} is no longer part of selection -> skipping", details.getSource());
        }
    }

    private void onFontChanged(Font font)
    {
        // The font argument is ignored; the configured table font type is applied again.
        applyFont();
    }
}

/*
 * Renders an interactive bid/mid/ask overlay inside an order entry row and turns pointer gestures
 * over it into price events for the table's data model. updateCell does most of the work: it
 * builds a price renderer for each ticker column, derives a status from the hovered component and
 * the press flag, computes the rounded midpoint and ruler price, passes everything to
 * BidAskView.render, and then may queue a throttled re-layout through invokeLater. The mouse
 * callbacks only update the shared hoveredComp, pressed and pressEvent fields and fire a data
 * change, so the next updateCell acts on them. onMouseClick and the tooltip methods read the
 * prices, texts and visibility left behind by the last render. initialize must run before any
 * render, because it creates the view, renderer, columns and ruler popup; destroy drops the view
 * and makes later renders return at once.
 */
package trader.permticket.interactivebidask;

import feature.crossentry.PopupHostPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import jclient.TopView;
import jclient.LabelTextSync;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.Blocker;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jcolumn.AbstractYieldColumn;
import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.PriceTextRenderer;
import jcolumn.TickerColumns;
import jcolumn.YieldAskColumn;
import jcolumn.YieldBidColumn;
import jcolumn.ColumnType;
import jcolumn.LayoutKeys;
import jcolumn.ColumnAware;
import jcolumn.ColumnSelectable;
import jcolumn.quotedetails.AbstractQuoteDetailsColumn;
import jcolumn.quotedetails.PricesGroupColumn.EventColIdUsage;
import jcolumn.quotedetails.QuoteDetailsColumn;

import pelbetec.HotkeyMouseEvent;

import talnozo.MarketRules;

import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.CellContext;
import jtable.overline.OverlineDataSource;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import veldaren.ColorPair;
import veldaren.table.sparse.LayoutOrientation;
import veldaren.table.sparse.SparseCellListener;
import veldaren.table.sparse.SparseConstants;
import veldaren.table.sparse.SparseHoverListener;
import veldaren.table.sparse.SparseKeyListener;
import veldaren.table.sparse.SparseMouseListener;
import veldaren.table.sparse.SparseSelectionListener;
import veldaren.table.sparse.SparseTable;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseDataModel;
import veldaren.table.sparse.EmbedColumn;

import jutils.ColorPalette;
import jutils.StringUtils;
import jutils.EventBus;
import jutils.ClickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import qmor.tickdot.TickDotColumn;
import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotState;

import trader.common.Icons;
import trader.common.RowListener;
import trader.common.document.DocumentFactory;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.OrderPriceRoundingStrategy;
import trader.permticket.TicketPermissions;
import trader.permticket.embed.EmbedContext;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.embed.EmbedPanel;
import trader.permticket.embed.EmbedArea;
import trader.permticket.header.HeaderListener;
import trader.permticket.header.TicketHeader;
import trader.permticket.header.TicketHeaderRow;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveCompId;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus;

/**
 * Interactive, configurable Bid/Mid/Ask column.
 */
public class InteractiveBidAskGroupColumn extends AbstractQuoteDetailsColumn implements SparseCellListener, SparseMouseListener, OverlineHost, OverlineDataSource, ColumnSelectable,
        SparseKeyListener, SparseSelectionListener, QuoteDetailsColumn, TicketHeader, SparseHoverListener, HeaderListener, ColumnAware, EmbedColumn
{

    /**
     * Only the static helpers write to this logger: createRenderers for an unexpected cell
     * context, and findHoveredIndex for an unsupported layout orientation.
     */
    private static final Logger LOG = LogManager.getLogger(InteractiveBidAskGroupColumn.class);

    /** {@inheritDoc} */
    @Override
    public TickerColumns getInitialColumns() {
        // Set only by the first setInitialColumns call, so it is null until then; buildCellText
        // reads the price cells from it.
        return initialColumns;
    }

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public boolean isOverlayEnabled() {
        // A null overlayVisible means no row has been rendered yet; it counts as enabled so that
        // the first render gets to decide.
        return overlayVisible == null ? true : overlayVisible;
    }

    /**
     * Returns the ticket context
     */
    @Override
    public EmbedContext getEmbedContext() {
        return embedContext;
    }

    public BidAskView getBidAskView() {
        return bidAskView;
    }

    @Override
    public void setActive(boolean active)
    {
        this.active = active;
    }

    @Override
    public Tag getTooltipTag() {
        return null;
    }

    @Override
    public boolean isInteractive() {
        // Needs both the active flag and a shown overlay. setEmbedContext clears active, so after
        // a context change the column stays non-interactive until setActive(true) is called again.
        return active ? (overlayVisible == null ? true : overlayVisible) : false;
    }

    public InteractiveMode getInteractiveMode()
    {
        return mode;
    }

    public boolean isModeFixed() {
        return modeFixed;
    }

    @Override
    public boolean isFrozen() {
        return false;
    }

    @Override
    public CellColoringRule getCellColoringRule(Object value) {
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override
    public boolean isMouseAware() {
        return true;
    }

    /**
     * getOffset returns this same Point instance to every caller.
     */
    private static final Point OFFSET = new Point(0, 1);
    /**
     * updateCell schedules a re-layout only while layoutPauseCount + 1 is below this limit, that
     * is for counts 0 and 1. After two scheduled passes at a steady size, scheduling stops until
     * the size changes, updateLayout reports a change, or refresh resets the count.
     */
    private static final int LAYOUT_PAUSE_LIMIT = 3;

    /**
     * Replaced as a whole by setTickerColumns. updateCell needs one price renderer per entry here,
     * and buildCellText reads entries 0 and 2 of it.
     */
    private transient TickerColumns columns;
    private transient InteractiveBidAskRenderer renderer;
    private transient BidAskView bidAskView;
    /**
     * The first and third renderers of the latest overlay render. getTooltipText hands them to
     * findHoveredIndex to find the tick dot under the pointer; the field stays null until an
     * overlay has been rendered.
     */
    private transient List<Component> hoverRenderers;

    /** May be null */
    private transient Order quoteContext;

    /**
     * Created on first need and reused for every later scheduled layout; destroy clears it.
     */
    private transient Runnable refreshTask;
    /**
     * Preferred width and height from the previous overlay render. updateCell compares them with
     * the new size, allowing 4 pixels either way, to tell whether the layout has settled.
     */
    private transient int lastWidth;
    private transient int lastHeight;
    /**
     * Number of layout passes scheduled while the size stayed steady; compared against
     * LAYOUT_PAUSE_LIMIT.
     */
    private transient int layoutPauseCount;
    /**
     * Set once by destroy; after that updateCell, refresh and a second destroy return at once.
     */
    private transient boolean destroyed;

    /** Listeners notified when the overlay visibility changes */
    private transient Set<RowListener> listeners = new HashSet<>();

    /**
     * The overlay part under the pointer, written only by updateHoverState and set to NONE by
     * initialize. updateCell turns it into a status, and onMouseDrop checks it.
     */
    private transient InteractiveCompId hoveredComp;
    /**
     * True from a press until the release. updateHoverState also clears it whenever the hovered
     * part changes, so a press dragged onto another part no longer counts as pressed there.
     */
    private transient boolean pressed;
    private transient TickerColumns initialColumns;
    private transient EmbedContext embedContext;
    private transient boolean active;

    /** Whether the overlay is displayed, null until the first render. */
    private transient Boolean overlayVisible;

    /**
     * Double.MAX_VALUE stands for no price. updateCell resets both at the start of every render,
     * and dispatchMouseEvent only dispatches a price that StringUtils.isValidPrice accepts.
     */
    private transient double midPrice, rulerPrice;
    /**
     * rulerPriceText is not reset between renders, so the spread branch in updateCell passes along
     * whatever text the last valid ruler price left. lastTooltip feeds the change detection used
     * by getHighlightPoint.
     */
    private transient String rulerPriceText, lastTooltip;
    /**
     * Tooltip anchor cached by getHighlightPoint and reused while the tooltip text is unchanged
     * and the pointer stays nearby.
     */
    private transient Point tooltipPoint;
    private transient boolean tooltipChanged;
    private transient RulerPriceWandPopup rulerPopup;
    /**
     * The most recent press, kept so that a later render can open the ruler popup or act on the
     * mode toggle at the point where the press happened.
     */
    private transient MouseEvent pressEvent;

    /** When set, spread rows are rendered with an empty overlay. */
    private transient boolean pendingRefresh;

    private transient boolean tooltipSuppressed;
    /**
     * Set just before a refresh task is queued and cleared by refresh(); while it is set,
     * updateCell queues no further task. Package code reaches it through getLayoutPending.
     */
    private transient AtomicBoolean layoutPending = new AtomicBoolean(false);

    /**
     * Written by setMode and initialize and read by isClamped; the field is volatile, so a write
     * is seen by reads on other threads.
     */
    private transient volatile InteractiveMode mode = InteractiveMode.PRICE_LINE;

    /** If true then mode is fixed by the layout flags */
    private transient boolean modeFixed;

    /** The ticket area the column lines up with; null while none. */
    private transient EmbedArea embed;

    /** Whether the column offers a click point in the ticket's area. */
    private transient boolean clickable = true;

    /** The columns the header's cell spans, set by setSpan. */
    private transient int spanFirst = -1;
    private transient int spanLast = -1;

    public InteractiveBidAskGroupColumn()
    {
        // No view is built here. Until initialize runs, bidAskView is null, and updateCell and the
        // mouse helpers do nothing.
        super(2026, 101, ColumnType.DEFAULT);
    }

    public Order getQuoteContext() {
        return quoteContext;
    }

    public void setMode(InteractiveMode mode)
    {
        this.mode = mode;
        // Also stores the mode in the session's trading mode settings.
        getContext().getSessionState().getTrading().getModeSettings().setMode(this.mode);
    }

    /**
     * Closes open popups when the market of the new context is not supported by the current one.
     *
     * @param quoteContext
     */
    public void setQuoteContext(Order quoteContext) {
        // When a context is already set, the new context must be non-null, since its market is
        // read. Popups are closed only when an existing context is replaced by one routed to
        // another exchange.
        if(this.quoteContext!=null && !StringUtils.sameText(this.quoteContext.getExchange(), quoteContext.getExchange())) {
            closePopups();
        }

        this.quoteContext = quoteContext;
    }

    @Override
    public void setEmbedContext(EmbedContext embedContext)
    {
        this.embedContext = embedContext;
        active = false;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void addListener(RowListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(RowListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setDisplayed(boolean visible)
    {
    }

    @Override
    public void setSpan(int first, int last) {
        // buildCellText sets this to 3..6 on each bid or ask tooltip it builds for an order entry
        // table.
        spanFirst = first;
        spanLast = last;
    }

    public void setPendingRefresh(boolean b) {
        // Only takes effect in updateCell's fallback branch, and there only for spread contracts.
        pendingRefresh = b;
    }

    public void setTooltipSuppressed(boolean b) {
        tooltipSuppressed = b;
    }

    /** The order the column prices for; null clears it. */
    public void setOrder(Order order) {
        // A null order bypasses setQuoteContext, so open popups stay open and no exchange
        // comparison is made.
        if (order == null) {
            quoteContext = null;
            return;
        }
        setQuoteContext(order);
    }

    /**
     * Lets the next render lay the view out anew, as after a change of contract or order: the
     * pause on steady sizes is lifted and a pending layout is dropped.
     */
    public void refresh() {
        // Clears the steady-size memory, so the next render sees a size change and schedules a
        // layout without first pausing.
        if (destroyed) {
            return;
        }
        layoutPauseCount = 0;
        lastWidth = 0;
        lastHeight = 0;
        layoutPending.set(false);
    }

    /** The ruler handle of the view the ticket's click point lines up with; null without a view. */
    public BidAskButton getButton() {
        // Builds a new wrapper around the current view and its slider on each call.
        return bidAskView == null ? null : new BidAskButton(bidAskView, bidAskView.getSlider());
    }

    @Override
    public EmbedArea getEmbed() {
        return embed;
    }

    @Override
    public void setEmbed(EmbedArea embed) {
        this.embed = embed;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /** In the price line mode the click point stays on the ruler, inside the embedded area. */
    @Override
    public boolean isClamped() {
        // Derived from the current mode on each call; it is not a stored flag.
        return mode == InteractiveMode.PRICE_LINE;
    }

    public void notifyListeners() {
        // Called by updateCell when the overlay's visibility first becomes known or flips.
        for(RowListener l: listeners) {
            l.onChange();
        }
    }

    @Override
    public Object clone()
    {
        // The copy gets its own listener set and pending flag instead of the original's.
        // initialize then builds a fresh view, renderer, column set and ruler popup for it, using
        // the original's context.
        InteractiveBidAskGroupColumn iaircolumn = (InteractiveBidAskGroupColumn)super.clone();
        iaircolumn.listeners = new HashSet<>();
        iaircolumn.layoutPending = new AtomicBoolean(false);

        iaircolumn.initialize(getContext(), iaircolumn.getLayout(), iaircolumn.getColumnId());

        return iaircolumn;
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int id)
    {
        super.initialize(context, layout, id);

        // With a read-only context, bidAskView stays null, so rendering, hit testing, getButton
        // and getHighlightPoint all do nothing.
        if(context.isReadOnly()){
            //Read-only context leaves mode and view uninitialized
            return;
        }
        // Without streaming, the mode is forced to PRICE_LINE and written to the session, but
        // modeFixed stays false.
        if(!context.getOptions().isStreaming()) {
            mode = InteractiveMode.PRICE_LINE;
            context.getSessionState().getTrading().getModeSettings().setMode(InteractiveMode.PRICE_LINE);
        }else {
            // A layout accepted by LayoutKeys.PRICE_LINE locks the mode. Any other layout, or
            // having no layout key, takes the session's default mode.
            if(layout!=null && layout.getKey() != null) {
                //A price line layout locks the mode
                if(LayoutKeys.PRICE_LINE.acceptsLayout(layout)) {
                    mode = InteractiveMode.PRICE_LINE;
                    modeFixed = true;
                }else {
                    mode = context.getSessionState().getTrading().getModeSettings().getDefaultMode();
                }
            }else {
                mode = context.getSessionState().getTrading().getModeSettings().getDefaultMode();
            }
        }

        // The renderer wraps the view, so the view has to exist first.
        bidAskView = new BidAskView(context, this);
        renderer = new InteractiveBidAskRenderer(bidAskView);
        hoveredComp = InteractiveCompId.NONE;

        // Any id for which the factory returns null is dropped, so the column set can hold fewer
        // than four entries.
        setTickerColumns(4, 28, 5, 29);

        // Column 29 is set bare (alternate format) only when it is a yield column.
        Column column = getColumns().findById(29);
        if (column instanceof AbstractYieldColumn) {
            ((AbstractYieldColumn) column).setAlternateFormat(true);
        }

        column = getColumns().findById(28);
        if (column instanceof AbstractYieldColumn) {
            ((AbstractYieldColumn) column).setAlternateFormat(true);
        }

        // The popup gets a freshly created document; closePopups and destroy both work on this
        // instance.
        rulerPopup = new RulerPriceWandPopup();
        rulerPopup.setDocument(DocumentFactory.create(4, false));
    }

    public void closePopups() {
        rulerPopup.closeAllPopups();
    }

    @Override
    public Object getCellValue(OrderRow row) {
        // The column supplies no value of its own. updateCell and the tooltip code treat the value
        // the table passes them as the OrderRow.
        return null;
    }

    @Override
    public boolean isApplicable(OrderRow row)
    {
        // Applies to a null row, to futures contracts and to suspended contracts; every other row
        // gets no overlay.
        return row == null || Contract2.isFutures(row.getContract()) || row.getContract().isSuspended();
    }

    @Override
    public void destroy()
    {
        // Repeated calls return at once. rulerPopup is destroyed but keeps its reference, and
        // bidAskView becomes null, which stops later renders.
        if(destroyed){
            return;
        }
        if (bidAskView != null)
        {
            bidAskView.destroy();
            bidAskView = null;
        }

        if (rulerPopup != null)
        {
            rulerPopup.destroy();
        }

        destroyed = true;

        refreshTask = null;
    }

    @Override
    public Point getOffset() {
        return OFFSET;
    }

    @Override
    public TableCellRenderer getCellRenderer(CellContext context)
    {
        return renderer;
    }

    @Override
    public Columns getColumns() {
        return columns;
    }

    /** {@inheritDoc} */
    @Override
    public void updateCell(CellContext context, Object value, Component renderer, boolean isSelected, boolean hasFocus) {
        if(destroyed){
            return;
        }
        if ((bidAskView == null))
        {
            return;
        }

        final OrderRow row = (OrderRow) value;
        final Contract2 contract = row.getContract();

        InteractiveBidAskRenderer interactiveRenderer = (InteractiveBidAskRenderer) renderer;

        // The previous visibility decides whether the row is collapsed below. oldValue lets a
        // ruler-price change trigger a repaint. Resetting both prices means a render that finds no
        // price leaves Double.MAX_VALUE behind.
        Boolean oldOverlayVisibility = overlayVisible;
        double oldValue = rulerPrice;
        midPrice = Double.MAX_VALUE;
        rulerPrice = Double.MAX_VALUE;

        //0 - bid/1- mid/2- ask
        List<PriceTextRenderer> renderers = createRenderers(context, value, getColumns(), renderer, isSelected, hasFocus);

        boolean visible = false;

        // The overlay is only built when every column produced a price renderer and the contract
        // is not a spread; otherwise the spread fallback below may apply.
        if (renderers != null && renderers.size() == getColumns().size() && !Contract2.isSpread(contract))
        {
            // State is looked up with the row's keep-alive preference. The overlay is drawn only
            // when that state has the row's top view and the contract reports itself suspended.
            final InstrumentState state = contract.getStateMap().get(getKeepAlivePreference(row));
            boolean isHalted = state.isHalted();

            final TopView topView = row.getTopView();
            if (state.hasTopView(topView) && contract.isSuspended())
            {
                // The first and third renderers are kept for tooltip hit testing.
                hoverRenderers = new ArrayList<>();
                hoverRenderers.add(renderers.get(0));
                hoverRenderers.add(renderers.get(2));

                InteractiveStatus status = InteractiveStatus.NONE;
                String midPriceText = null;

                // When halted, the halted icon is set on every label renderer, the view gets the
                // empty snapshot with interaction off, and the status is HALTED whatever the
                // pointer is over.
                if (isHalted)
                {
                    for(Component c : renderers) {
                        if(c instanceof JLabel) {
                            ((JLabel)c).setIcon(isHalted? Icons.HALTED.getIcon() : null);
                        }
                    }
                    status = InteractiveStatus.HALTED;
                    bidAskView.updateSnapshot(TickSnapshot.NONE, false);

                } else
                {
                    TickSnapshot snap = state.getSnapshot(topView);

                    // The status follows the hovered part. BID needs a bid, ASK needs an ask, and
                    // MID and RULER need both; the buttons need no quote. For example, hovering
                    // MID with only a bid present leaves the status at NONE.
                    if (hoveredComp == InteractiveCompId.BID && snap.hasBid())
                    {
                        status = pressed ? InteractiveStatus.BID_PRESSED : InteractiveStatus.BID_MOUSEOVER;
                    } else if (hoveredComp == InteractiveCompId.MID && snap.hasBid() && snap.hasAsk())
                    {
                        status = pressed ? InteractiveStatus.MID_PRESSED : InteractiveStatus.MID_MOUSEOVER;
                    } else if (hoveredComp == InteractiveCompId.ASK && snap.hasAsk())
                    {
                        status = pressed ? InteractiveStatus.ASK_PRESSED : InteractiveStatus.ASK_MOUSEOVER;
                    } else if (hoveredComp == InteractiveCompId.RULER && snap.hasBid() && snap.hasAsk())
                    {
                        status = pressed ? InteractiveStatus.RULER_PRESSED : InteractiveStatus.RULER_MOUSEOVER;
                    } else if (hoveredComp == InteractiveCompId.MODE_TOGGLE)
                    {
                        status = (pressed ? InteractiveStatus.MODE_TOGGLE_PRESSED : InteractiveStatus.MODE_TOGGLE_MOUSEOVER);
                    } else if (hoveredComp == InteractiveCompId.RELATIVE_MODE_SCROLL_LEFT_BUTTON)
                    {
                        status = (pressed ? InteractiveStatus.SCROLL_LEFT_PRESSED : InteractiveStatus.SCROLL_LEFT_MOUSEOVER);
                    } else if (hoveredComp == InteractiveCompId.RELATIVE_MODE_SCROLL_RIGHT_BUTTON)
                    {
                        status = (pressed ? InteractiveStatus.SCROLL_RIGHT_PRESSED : InteractiveStatus.SCROLL_RIGHT_MOUSEOVER);
                    } else if (hoveredComp == InteractiveCompId.RELATIVE_PRICE_BUTTON)
                    {
                        status = (pressed ? InteractiveStatus.RELATIVE_PRICE_BUTTON_PRESSED : InteractiveStatus.RELATIVE_PRICE_BUTTON_MOUSEOVER);
                    } else if (hoveredComp == InteractiveCompId.RECENTER_BUTTON)
                    {
                        status = (pressed ? InteractiveStatus.RECENTER_BUTTON_PRESSED : InteractiveStatus.RECENTER_BUTTON_MOUSEOVER);
                    } else if (hoveredComp == InteractiveCompId.RULER_PANEL)
                    {
                        status = InteractiveStatus.RULER_PANEL_MOUSEOVER;
                    }
                    // The view's snapshot is marked interactive only when the state is neither
                    // suspended nor closed.
                    bidAskView.updateSnapshot(snap, !state.isSuspendedState()&&!state.isClosed());

                    if (snap.hasBid() && snap.hasAsk())
                    {
                        // Raw midpoint before tick rounding. Bid 100 and ask 102 give 101, which
                        // rules.roundPrice then moves onto a valid tick using the more aggressive
                        // rounding.
                        double mid = (snap.getBid() + snap.getAsk()) / 2d;
                        // The same market rules round and format both the midpoint and the ruler
                        // price.
                        MarketRules rules = snap.marketRules(MarketDataUnit.MIDPOINT_PRICE);

                        // Starts as buy; it is passed to the more-aggressive rounding strategy, so
                        // the side decides which way a price off the tick grid moves.
                        char tickGrowth = '1';
                        boolean tickOk;
                        // The quote context's side is used only when the contract trades on its
                        // exchange; otherwise the side stays '1' (buy).
                        if(quoteContext==null){
                            tickOk = getContext().canTrade(contract);
                        }else {
                            tickOk = contract.getExchanges().getCodes().contains(quoteContext.getExchange());
                            if(tickOk) {
                                tickGrowth = quoteContext.getSide();
                            }

                            tickOk = getContext().canTrade(contract);
                        }
                        // When trading is allowed but the contract is blocked, the midpoint keeps
                        // no price and shows the no-price label.
                        if (tickOk && Blocker.isBlocked(contract))
                        {
                            midPrice = Double.MAX_VALUE;
                            midPriceText = Tags.NO_PRICE.getLabel();
                        } else
                        {
                            midPrice = rules.roundPrice(mid, OrderPriceRoundingStrategy.MORE_AGGRESSIVE.round(tickGrowth));
                            midPriceText = rules.format(midPrice, contract);
                        }

                        // value2 holds the unrounded candidate price, and validPrice records
                        // whether there is one.
                        double value2 = Double.MAX_VALUE;
                        boolean validPrice = false;
                        //Ruler price comes from the scale position, relative price button from the view
                        if (hoveredComp == InteractiveCompId.RULER)
                        {
                            double scale = bidAskView.getScale().getValue();

                            if (StringUtils.isValidPrice(scale))
                            {
                                validPrice = true;
                                // A scale of 0 gives the ask and 1 gives the bid. With bid 100,
                                // ask 102 and scale 0.25: 102 + (100 - 102) * 0.25 = 101.5, which
                                // is then rounded onto the tick grid.
                                value2 = snap.getAsk() + (snap.getBid() - snap.getAsk()) * scale;
                            }

                        } else if (hoveredComp == InteractiveCompId.RELATIVE_PRICE_BUTTON)
                        {
                            value2 = bidAskView.priceOf(rules);
                            validPrice = StringUtils.isValidPrice(value2);
                        }
                        if (validPrice)
                        {
                            // Rounded with the same side-dependent strategy as the midpoint, so
                            // both prices fall on valid ticks.
                            rulerPrice = rules.roundPrice(value2, OrderPriceRoundingStrategy.MORE_AGGRESSIVE.round(tickGrowth));
                            rulerPriceText = rules.format(rulerPrice, contract);

                            // Because rulerPrice was reset at the start, oldValue holds the
                            // previous render's price, so the repaint runs only when the rounded
                            // price actually moved.
                            if(oldValue != rulerPrice){
                                if(context instanceof OrderEntryTable) {
                                    SparseTable table = ((OrderEntryTable)context).getTable();
                                    SwingUtilities.invokeLater(new PendingPaint(this, table));
                                }
                            }
                        }

                        // The popup opens only with a quote context and an active ruler press; it
                        // gets the press location from pressEvent and the font of the first
                        // renderer.
                        if (quoteContext != null && status == InteractiveStatus.RULER_PRESSED)
                        {
                            rulerPopup.showMe(context, quoteContext, rules, row, snap, rulerPrice, rulerPriceText, midPrice, midPriceText, pressEvent, renderers.get(0).getFont());
                        }
                    }

                    // Button presses take effect during the render itself, using the stored press
                    // event or a scroll step, rather than in a click handler.
                    if (status == InteractiveStatus.MODE_TOGGLE_PRESSED)
                    {
                        bidAskView.onPress(pressEvent);
                        repaintPanel();
                    } else if (status == InteractiveStatus.SCROLL_LEFT_PRESSED)
                    {
                        bidAskView.scrollLeft(true);
                        updateOverlayVisibility();
                    } else if (status == InteractiveStatus.SCROLL_RIGHT_PRESSED)
                    {
                        bidAskView.scrollRight(true);
                        updateOverlayVisibility();
                    }
                }

                // The view is rendered with whatever texts were derived above; in the halted case
                // midPriceText stays null.
                bidAskView.render(row, contract, getColumns(), renderers, midPriceText, rulerPriceText, status);
                visible = true;
            }

        }else if(pendingRefresh){
            boolean isSpread = Contract2.isSpread(contract);
            if(isSpread) {
                hoverRenderers = new ArrayList<>();
                hoverRenderers.add(renderers.get(0));
                hoverRenderers.add(renderers.get(2));
                InteractiveStatus status = InteractiveStatus.NONE;
                bidAskView.render(row, contract, getColumns(), renderers, null, rulerPriceText, status);
                visible = true;
            }
        }
        // Listeners hear about the first known visibility and about every flip, not about renders
        // that leave it unchanged.
        if(overlayVisible == null || overlayVisible != visible) {
            notifyListeners();
        }
        overlayVisible = visible;

        interactiveRenderer.setOpaque(false);

        // Size and layout handling below only applies inside an order entry table.
        if (!(context instanceof OrderEntryTable))
        {
            return;
        }
        SparseTable table = ((OrderEntryTable) context).getTable();

        // Spread rows never take part in the row collapse or the layout throttling.
        if (table != null && !Contract2.isSpread(row.getContract()))
        {
            Dimension pref = null;
            if (!overlayVisible)
            {
                // The row collapses to a 1x0 size only when the overlay goes from shown or unknown
                // to hidden. If it stays hidden, pref remains null and no layout work is done.
                if (oldOverlayVisibility == null || oldOverlayVisibility)
                {
                    //Collapse the row once the overlay got hidden
                    pref = new Dimension(1, 0);
                }
            }else
            {
                // A preferred height of 1 or less is treated as not laid out yet and ignored.
                Dimension size = renderer.getPreferredSize();
                if (size.height > 1)
                {
                    pref = size;
                }
            }

            // With snapping on, the view is handed the table and the pause logic is skipped.
            if (getContext().getOptions().isSnapEnabled())
            {
                if (pref == null)
                {
                    return;
                }
                bidAskView.setTable(table);
                return;
            }

            if (pref != null)
            {
                // schedule uses the count from before this render. For example, at count 2 a size
                // jump resets the count to 0 but still skips scheduling this time, and the next
                // render schedules.
                int layoutPause = layoutPauseCount + 1;
                boolean schedule = layoutPause < LAYOUT_PAUSE_LIMIT && !layoutPending.get();

                // From 300x40 to 302x41 counts as steady because both changes are within 4 pixels.
                // A steady render with schedule set raises the count, so the first two steady
                // renders queue a layout and the third does not.
                if (isWithinTolerance(lastWidth, pref.width))
                {
                    if (isWithinTolerance(lastHeight, pref.height))
                    {
                        // When updateLayout reports a change, the pause starts over and a layout
                        // is forced unless one is already queued.
                        if (bidAskView.updateLayout(table, lastWidth))
                        {
                            layoutPauseCount = 0;
                            if (!layoutPending.get())
                            {
                                schedule = true;
                            }
                        }
                        if (schedule)
                        {
                            layoutPauseCount++;
                        }
                    } else
                    {
                        layoutPauseCount = 0;
                    }
                } else
                {
                    layoutPauseCount = 0;
                }

                // Stored even when nothing is scheduled, so the next comparison is made against
                // this render.
                lastWidth = pref.width;
                lastHeight = pref.height;

                if (!schedule)
                {
                    return;
                }

                if (refreshTask == null)
                {
                    refreshTask = new PendingRefresh(this, table);
                }
                // The flag is set before the task is queued, so renders that run before the task
                // keep seeing a pending layout and do not queue a second one.
                layoutPending.set(true);
                SwingUtilities.invokeLater(refreshTask);
            }
        }
    }

    /**
     * Acts only inside an EmbedPanel: it hides that panel's overlay, revalidates and repaints the
     * panel, and flags a repaint on the session.
     */
    private void repaintPanel() {
        JPanel rowPanel = findEnclosingPanel();
        if(!(rowPanel instanceof EmbedPanel)) {
            return;
        }
        EmbedPanel ep = (EmbedPanel) rowPanel;
        if (ep.getOverlay() != null) {
            ep.getOverlay().setVisible(false);
        }
        rowPanel.revalidate();
        rowPanel.repaint();
        getContext().getSessionState().getRefresh().setRepaint(true);
    }

    private static boolean isWithinTolerance(int a, int b)
    {
        // A difference of 4 pixels counts as steady: 100 against 104 is within tolerance, 100
        // against 105 is not.
        return Math.abs(a - b) <= 4;
    }

    @Override
    public String getTooltipText(CellContext context, Object value, MouseEvent event)
    {
        // There is no tooltip until a render has shown the overlay.
        if (overlayVisible == null || !overlayVisible)
        {
            return null;
        }

        if (!tooltipSuppressed)
        {
            // The row's own explanation, when present, replaces the column's tooltip entirely.
            String tt = getBaseTooltipText(context, value);

            if (tt != null)
            {
                return tt;
            }

            // Away from bid and ask, the formatted text is returned directly, and a change is
            // flagged so that getHighlightPoint recomputes its anchor.
            InteractiveCompId comp = findComponentAt(event, EventColIdUsage.TOOLTIP);
            if(comp != InteractiveCompId.BID && comp != InteractiveCompId.ASK) {
                tt = LabelTextSync.format(tt, this, value);
                if(!StringUtils.sameText(tt, lastTooltip)){
                    tooltipChanged = true;
                    lastTooltip = tt;
                }
                return tt;
            }
            // A click event is posted to the shared bus before the bid or ask tooltip is built.
            EventBus.INSTANCE.post(new ClickEvent(event, false));

            StringBuilder sb = new StringBuilder();
            OrderRow row = (OrderRow) value;

            // The hovered tick dot is only looked up while the session's layout info is showing;
            // otherwise no tick dot text is added.
            int hovered = getContext().getSessionState().getLayoutInfo().isShowing() ? findHoveredIndex(context, value, event, hoverRenderers, LayoutOrientation.HORIZONTAL, 2) : -1;

            if (hovered != -1)
            {
                String payload = getCellDisplayText(context, value, event, hovered);

                if (StringUtils.isNotEmpty(payload))
                {
                    appendHtml(sb, "<html>" + payload + "</html>");
                }
            }

            Contract2 contract = row.getContract();

            // Futures get their bid or ask text from buildCellText, with the hovered part mapped
            // to a hit id through getColumnIndex.
            if (Contract2.isFutures(contract))
            {
                tt = buildCellText(context, value, this, getColumnIndex(comp));
            } else
            {
                //Display halted status
                final InstrumentState state = contract.getStateMap().get(getKeepAlivePreference(row));
                if (state.isHalted())
                {
                    // The halted header is the uppercased contract title followed by the footer
                    // label, plus a wrapped note when the state carries one.
                    tt = "<html><b>" + Tags.TITLE_FORMAT.format(new String[]{contract.getDisplayName()}).toUpperCase() + "</b><br>" + Tags.TOOLTIP_FOOTER.getLabel() + "</html>";
                    appendHtml(sb, tt);
                    if (state.hasExtraNote()){
                        appendHtml(sb, StringUtils.wrap(Tags.NOTE_PREFIX.getLabel(), "<br>", 70), true);
                    }
                    tt = buildCellText(context, value, this, getColumnIndex(comp));
                } else
                {
                    tt = buildCellText(context, value, this, getColumnIndex(comp));
                }

            }

            if (StringUtils.isNotEmpty(tt))
            {
                appendHtml(sb, "<html>" + tt + "</html>");
            }

            // The help footer and the columns' identifiers always come after the cell text.
            appendHtml(sb, Tags.HELP_FOOTER.getLabel());

            appendHtml(sb, buildText(context));

            tt = sb.toString();

            // The lock state is added only for special records whose top view is not
            // REGULAR_OR_SNAPSHOT, never for spreads, and only when the state is suspended or
            // locked.
            if(isSpecialRecord(row) && row.getTopView()!= TopView.REGULAR_OR_SNAPSHOT) {
                //Append the lock state of suspended or locked instruments
                if(!Contract2.isSpread(contract)) {
                    if(contract.getStateMap().get(getKeepAlivePreference(row)).isSuspendedState()) {
                        tt = LabelTextSync.joinLockState(tt, contract.getStateMap().get(getKeepAlivePreference(row)).isLocked());
                    }else if(contract.getStateMap().get(getKeepAlivePreference(row)).isLocked()) {
                        tt = LabelTextSync.joinLockState(tt, contract.getStateMap().get(getKeepAlivePreference(row)).isLocked());
                    }
                }
            }

            // A changed text sets tooltipChanged, so getHighlightPoint moves its anchor.
            if(!StringUtils.sameText(tt, lastTooltip)){
                tooltipChanged = true;
                lastTooltip = tt;
            }
            return tt;
        }

        return null;
    }

    /**
     * Builds bid or ask text for hit ids 4 and 5, the values getColumnIndex returns for BID and
     * ASK; any other id gives null. As a side effect, in an order entry table with at least two
     * columns, it sets the header's span to 3..6.
     */
    public static String buildCellText(CellContext context, Object value, TicketHeader header, int hitId) {
        String tt = null;

        if (hitId == 4 || hitId == 5) {
            OrderRow row = (OrderRow) value;
            String yield = null;

            String price = null, spread = null;

            final boolean isTable = context instanceof OrderEntryTable;

            if (isTable && header.getColumns().size() >= 2)
            {
                header.setSpan(3, 6);

                if (header.getInitialColumns().size() >= 2)
                {
                    //Yield is shown only for priced non-futures instruments
                    final boolean hasYield = !Contract2.isFutures(row.getContract()) && row.getContract().isPriced();

                    // Hit 4 reads initial column 0 and column 0; hit 5 reads initial column 1 and
                    // column 2. Yield text is only fetched for priced contracts that are not
                    // futures.
                    switch (hitId)
                    {
                    case 4:
                        price = StringUtils.toText(header.getInitialColumns().get(0).getCellValue(row));
                        spread = StringUtils.toText(header.getColumns().get(0).getCellValue(row));
                        if (hasYield) {
                            yield = YieldBidColumn.buildTooltip(row, quoteOf(row));
                        }
                        break;
                    case 5:
                        price = StringUtils.toText(header.getInitialColumns().get(1).getCellValue(row));
                        spread = StringUtils.toText(header.getColumns().get(2).getCellValue(row));
                        if (hasYield) {
                            yield = YieldAskColumn.getAskTooltip(row, quoteOf(row));
                        }
                        break;
                    default:
                        break;
                    }
                }
            }

            if (StringUtils.isNotEmpty(spread) && StringUtils.isNotEmpty(price))
            {
                // The result is the spread text, " x ", then the price, so "5" and "101.25" give
                // "5 x 101.25". When yield text is added, every "<p>" that appendHtml inserts, or
                // that the yield text contains, is removed again.
                tt = spread + " x " + price;

                if(StringUtils.isNotEmpty(yield)) {
                    StringBuilder sb = new StringBuilder(tt);
                    appendHtml(sb, yield);
                    tt = sb.toString().replaceAll("<p>", "");
                }
            }
        }

        return tt;
    }

    /** The market data of the row's contract, as the row's keep-alive preference asks. */
    private static InstrumentState quoteOf(OrderRow row) {
        // Looks the state up with the row's own keep-alive preference, the same lookup updateCell
        // uses.
        return row.getContract().getStateMap().get(getKeepAlivePreference(row));
    }

    /**
     * The row's own explanation for the cell (the reason its order was rejected), which takes
     * precedence over the column's text; null when there is none.
     */
    private String getBaseTooltipText(CellContext context, Object value) {
        // Anything other than an OrderRow gets null, which lets the column's own tooltip through.
        return value instanceof OrderRow ? getTooltipText((OrderRow) value) : null;
    }

    /**
     * Maps BID to 4 and ASK to 5, the same ids used for hotkey dispatch and buildCellText; every
     * other part gives -1.
     */
    int getColumnIndex(InteractiveCompId id) {
        int out = -1;
        if(id == InteractiveCompId.BID) {
            out = 4;
        }else if(id == InteractiveCompId.ASK) {
            out = 5;
        }
        return out;
    }

    @Override
    public Point getHighlightPoint(MouseEvent event)
    {
        if(bidAskView==null) {
            return null;
        }
        // No anchor is given when there is no tooltip text or when the pointer's y is not strictly
        // between 0 and the view's preferred height.
        boolean hideTooltip = !StringUtils.isNotEmpty(lastTooltip) || !(event.getPoint().getY() > 0.0d) || !(event.getPoint().getY() < bidAskView.getPreferredSize().height);
        if (hideTooltip) {
            return null;
        }
        // While the text is unchanged, the cached anchor is reused if the pointer's x is within 25
        // pixels of it: with a cached x of 100, x 120 reuses it and x 130 makes a new one.
        if(!tooltipChanged) {
            if(tooltipPoint!=null && Math.abs(event.getX()-tooltipPoint.getX())<25.0d) {
                return tooltipPoint;
            }
        }
        JPanel popupHost = findEnclosingPanel();
        if(popupHost==null) {
            return null;
        }
        // The anchor sits at the pointer's x and at a y equal to the host panel's height.
        tooltipPoint = new Point(event.getX(), popupHost.getHeight());
        tooltipChanged = false;
        return tooltipPoint;
    }

    private JPanel findEnclosingPanel()
    {
        // An enclosing EmbedPanel is preferred, then a PopupHostPanel; null when the view sits in
        // neither.
        JPanel popupHost = (JPanel) SwingUtilities.getAncestorOfClass(EmbedPanel.class, bidAskView);
        if(popupHost!=null) {
            return popupHost;
        }
        popupHost = (JPanel) SwingUtilities.getAncestorOfClass(PopupHostPanel.class, bidAskView);
        return popupHost;
    }

    @Override
    public void onMouseWheel(CellContext cellContext, MouseWheelEvent mouseEvent) {
        // A negative rotation scrolls left and anything else, including zero, scrolls right. The
        // indicator and hover state are then updated, and the table is scrolled by 10.
        if ((cellContext instanceof OrderEntryTable) && bidAskView != null)
        {
            OrderEntryTable et = (OrderEntryTable) cellContext;
            double rotation = StringUtils.wheelRotation(mouseEvent);

            if (rotation < 0d)
            {
                bidAskView.scrollLeft(false);
            } else
            {
                bidAskView.scrollRight(false);
            }
            updateOverlayVisibility();
            updateHoverState(findComponentAt(mouseEvent, EventColIdUsage.HIGHLIGHT), mouseEvent);
            BidAskView.scrollBy(10, et.getTable());
        }
    }

    /**
     * Only ever shows the indicator, and only when the panel exists, is visible and shows its
     * overlay; it never hides it.
     */
    private void updateOverlayVisibility() {
        InteractiveBidAskPanel container = bidAskView.getPanel();
        if(container!=null && bidAskView.isPanelVisible() && bidAskView.isOverlayShown()) {
            container.getIndicator().setVisible(true);
        }
    }

    @Override
    public void onMouseClick(CellContext context, Object value, MouseEvent event) {
        // Clicks are only handled in an order entry table, whose data model receives the resulting
        // event.
        if (!(context instanceof OrderEntryTable)) {
            return;
        }
        OrderEntryTable model = (OrderEntryTable) context;
        SparseDataModel dataModel = model.getTable().getDataModel();
        dispatchMouseEvent(dataModel, value, event);
    }

    private void dispatchMouseEvent(SparseDataModel dataModel, Object value, MouseEvent event) {
        // BID and ASK become hotkey events with ids 4 and 5. MID, RULER and the relative price
        // button dispatch the price left by the last render, and nothing when isValidPrice rejects
        // it. Other buttons dispatch nothing here.
        InteractiveCompId comp = findComponentAt(event, EventColIdUsage.HIGHLIGHT);
        if(comp==InteractiveCompId.NONE) {
            return;
        }
        if(comp==InteractiveCompId.BID || comp == InteractiveCompId.ASK) {
            HotkeyMouseEvent hkme = new HotkeyMouseEvent(event, getColumnIndex(comp));
            dataModel.dispatch(hkme);
        }else if(comp==InteractiveCompId.MID) {
            if(!StringUtils.isValidPrice(midPrice)) {
                return;
            }
            UserPriceClickedMouseEvent upcme = new UserPriceClickedMouseEvent(event, midPrice);
            dataModel.dispatch(upcme);
        }else if(comp == InteractiveCompId.RULER || comp == InteractiveCompId.RELATIVE_PRICE_BUTTON) {
            if(!StringUtils.isValidPrice(rulerPrice)) {
                return;
            }
            UserPriceClickedMouseEvent upcme = new UserPriceClickedMouseEvent(event, rulerPrice);
            dataModel.dispatch(upcme);
        }
    }

    /**
     * Hit tests the pointer against the view inside the given cell rectangle; as a side effect it
     * gives the view that rectangle as its cell bounds.
     */
    private InteractiveCompId findComponentId(MouseEvent event, Rectangle rowRect, EventColIdUsage checkVisibility)
    {
        InteractiveCompId hovered = InteractiveCompId.NONE;

        if (bidAskView == null)
        {
            return hovered;
        }

        Rectangle localRect = bidAskView.getBounds();

        Point mousePos = event.getPoint();
        bidAskView.setCellBounds(rowRect);

        // x is measured from the view's left edge inside the cell, y from the top of the cell.
        int relativeXPos = mousePos.x - (rowRect.x + localRect.x);
        int relativeYPos = mousePos.y - (rowRect.y);
        // Tradability is checked here as well, so an untradable contract only reaches the mode
        // toggle below.
        boolean contractTradable = isEventInInteractiveArea(event, checkVisibility, true);
        if (contractTradable)
        {
            // Whenever the view is in mid mode, a pointer inside the rows panel lands in this
            // branch. The bid/ask split below is reached only outside mid mode.
            if (bidAskView.isMidMode()
                    && relativeYPos <= bidAskView.getRowsPanel().getHeight())
            {
                //in mid-mode the middle half of the panel activates mid
                if (relativeXPos >= (0.25d * localRect.width) && relativeXPos <= 0.75d * localRect.width)
                {
                    hovered = InteractiveCompId.MID;
                } else
                {
                    bidAskView.recenter();
                }
            } else if (bidAskView.hasAskRow()
                    && relativeXPos >= 0
                    && relativeXPos <= localRect.width
                    && relativeYPos <= bidAskView.getRowsPanel().getHeight())
            {
                //offset for better experience while hovering over the border
                int midthreshold = 2;
                //Bid area
                if (relativeXPos < ((localRect.width / 2 - midthreshold)))
                {
                    hovered = InteractiveCompId.BID;
                }
                //Ask area
                else if (relativeXPos > (localRect.width / 2 + midthreshold))
                {
                    hovered = InteractiveCompId.ASK;
                }
            } else if (checkVisibility == EventColIdUsage.HIGHLIGHT && relativeYPos > bidAskView.getRowsPanel().getHeight())
            {
                //Buttons below the rows panel
                hovered = bidAskView.componentAt(relativeXPos, relativeYPos);
            }
        } else if (checkVisibility == EventColIdUsage.HIGHLIGHT && relativeYPos > bidAskView.getRowsPanel().getHeight())
        {
            //Only the mode toggle stays reachable outside the interactive area
            InteractiveCompId button = bidAskView.componentAt(relativeXPos, relativeYPos);
            if (button == InteractiveCompId.MODE_TOGGLE)
            {
                hovered = button;
            }
        }

        return hovered;
    }

    public static boolean isEventInInteractiveArea(MouseEvent event, EventColIdUsage usage, boolean checkTradable)
    {
        // A preview-only persistent ticket two levels up the component tree makes the area
        // non-interactive, whatever the contract.
        boolean interactive = true;
        Component parent = event.getComponent().getParent();
        if (parent != null)
        {
            Component grandParent = parent.getParent();
            if (grandParent instanceof TicketHeaderRow
                    && ((TicketHeaderRow) grandParent).owner instanceof PersistentOrderTicket
                    && ((PersistentOrderTicket) ((TicketHeaderRow) grandParent).owner).isPreviewOnly())
            {
                interactive = false;
            }
        }
        // For table events, the active row's contract is checked: being untradable blocks
        // interaction when checkTradable is set, and for highlighting, spreads and suspended or
        // closed states block it too unless closed trading is allowed.
        if (event.getComponent() instanceof SparseTable)
        {
            Contract2 contract = ((SparseDataModel) ((SparseTable) event.getComponent()).getModel()).getActiveRow().getContract();
            if (checkTradable && !TicketPermissions.canTrade(contract))
            {
                interactive = false;
            }
            if (interactive && usage == EventColIdUsage.HIGHLIGHT)
            {
                if (Contract2.isSpread(contract))
                {
                    interactive = false;
                } else
                {
                    InstrumentState state = contract.getStateMap().get(KeepAlivePreference.AS_IS);
                    if (!getContext().getOptions().isClosedTradingAllowed() && (state.isSuspendedState() || state.isClosed()))
                    {
                        interactive = false;
                    }
                }
            }
        }
        return interactive;
    }

    protected Column findColumn(int id) {
        if (columns == null) {
            return null;
        }
        return columns.findById(id);
    }

    /**
     * Replaces the whole set on each call and drops any id for which the factory returns null.
     */
    public void setTickerColumns(Integer... ids) {
        TickerColumns columns = new TickerColumns();
        for (int id : ids) {
            Column column = TickerColumns.FACTORY.create(id);
            if (column != null) {
                columns.add(column);
            }
        }
        this.columns = columns;
    }

    /**
     * Only the first call has an effect; once initialColumns is set, later calls change nothing.
     */
    @Override
    public void setInitialColumns(Integer... ids) {
        TickerColumns columns = new TickerColumns();
        if (initialColumns == null) {
            for (int id : ids) {
                Column column = TickerColumns.FACTORY.create(id);
                if (column != null) {
                    columns.add(column);
                }
            }
            initialColumns = columns;
        }
    }

    public static List<PriceTextRenderer> createRenderers(CellContext context, Object value, List<Column> columns,
                                                          Component cellRenderer, boolean isSelected, boolean hasFocus)
    {
        // Returns null outside an order entry table or without columns. Each column also receives
        // the table's layout as a side effect.
        if (!(context instanceof OrderEntryTable))
        {
            LOG.warn("Unexpected model:" + context);
            return null;
        }

        OrderEntryTable model = (OrderEntryTable) context;
        SparseTable table = model.getTable();

        List<PriceTextRenderer> out = null;

        if (columns != null)
        {
            out = new ArrayList<>(columns.size());
            for (Column column : columns)
            {
                if (model.getDataModel() != null) {
                    column.setLayout(model.getDataModel().getLayout());
                }
                // The cell renderer must be an InteractiveBidAskRenderer. A component that is not
                // a PriceTextRenderer is left out, so the list gets shorter than the columns and
                // updateCell's size check then fails.
                Component c = ((InteractiveBidAskRenderer) cellRenderer).createRendererComponent(table, context, SparseConstants.DEFAULT_ROW, column, isSelected, hasFocus);

                if (c instanceof PriceTextRenderer)
                {
                    out.add((PriceTextRenderer) c);
                }
            }
        }

        return out;
    }

    /**
     *
     * @param context
     * @return the joined tooltip texts of the columns, empty if there are none
     */
    protected String buildText(CellContext context) {
        // Joins the columns' identifiers with appendHtml's separators, skipping empty ones; with
        // none, the result is empty.
        StringBuilder sb = new StringBuilder();
        for(Column c: columns) {
            String s = c.getIdentifier(context);
            if (StringUtils.isNotEmpty(s))
            {
                appendHtml(sb, s);
            }
        }
        return sb.toString();
    }

    public static void appendHtml(StringBuilder sb, String tips) {
        appendHtml(sb, tips, false);
    }

    /**
     * Empty text is ignored. The first "<html>" and "</html>" are stripped, and a separator is
     * added only when the builder already has content: "<p>" when missingHtml is set, otherwise
     * "<p><p>". For example, "A" plus "<html>B</html>" gives "A<p><p>B".
     */
    protected static void appendHtml(StringBuilder sb, String tips, boolean missingHtml) {
        if(!StringUtils.isNotEmpty(tips)) {
            return;
        }
        String tips1 = tips.replaceFirst("<html>", "");
        tips1 = tips1.replaceFirst("</html>", "");
        boolean append = StringUtils.isNotEmpty(tips);
        if(append) {
            if(sb.length()>0) {
                if(missingHtml) {
                    sb.append("<p>");
                }else {
                    sb.append("<p><p>");
                }
            }
            sb.append(tips1);

        }
    }

    /**
     * Returns the position of the hit renderer, counting both price renderers and default cell
     * renderers, or -1. It gives -1 for futures, a null list, a context that is not an order entry
     * table, or a column that is not in the table.
     */
    public int findHoveredIndex(CellContext context, Object originatingValue, MouseEvent event,
                                List<Component> renderers, LayoutOrientation orientation, int columnId) {
        final OrderRow row = (OrderRow) originatingValue;
        int hovered = -1;
        if (Contract2.isFutures(row.getContract()) || renderers == null || !(context instanceof OrderEntryTable))
        {
            return hovered;
        }

        SparseTable table = ((OrderEntryTable) context).getTable();
        if (table == null)
        {
            return hovered;
        }

        int columnIndex = table.getDataModel().indexOf(this);

        if (columnIndex < 0) {
            return hovered;
        }

        // The rectangle of the cell under the pointer is the starting point for each renderer's
        // hit area.
        Rectangle bounds = table.rectAt(event.getPoint(), true);

        int renderedX = 0;
        int renderedY = 0;

        int renderedIndex = 0;
        for (Component c : renderers)
        {
            if (c instanceof PriceTextRenderer)
            {
                PriceTextRenderer r = (PriceTextRenderer) c;

                Rectangle payload = new Rectangle(bounds);
                // Vertically, each renderer's area is shifted down by the heights of the renderers
                // before it.
                if (orientation == LayoutOrientation.VERTICAL)
                {
                    payload.translate(0, renderedY);
                } else if (orientation == LayoutOrientation.HORIZONTAL)
                {
                    // Horizontally, a renderer inside an InteractiveBidAskRenderer uses its
                    // location in that container and its own size; otherwise the sum of the
                    // earlier widths is used.
                    Point p = c.getLocation();
                    InteractiveBidAskRenderer container = (InteractiveBidAskRenderer) (SwingUtilities.getAncestorOfClass(InteractiveBidAskRenderer.class, r));

                    if (container == null)
                    {
                        payload.translate(renderedX, p.y);
                    } else
                    {
                        Container parent = r.getParent();
                        Point renderedLocation = SwingUtilities.convertPoint(parent, r.getLocation(), container);
                        payload.translate(renderedLocation.x, p.y);
                        payload.setSize(r.getSize());
                    }

                } else
                {
                    LOG.warn("Only vertical or horizontal calculation is supported so far");

                }

                // The tick dot test decides the hit; the loop stops at the first renderer that
                // reports one.
                if (r.isMouseOverTickDot(event, payload, true, columnId))
                {
                    hovered = renderedIndex;
                    break;
                }

                renderedIndex++;
            } else if (c instanceof DefaultTableCellRenderer)
            {
                renderedIndex++;
            }

            // The sums advance for every component, including those that are not counted in
            // renderedIndex.
            renderedY += c.getHeight();
            renderedX += c.getWidth();

        }

        return hovered;
    }

    /**
     *
     * @param context
     * @param originatingValue
     * @param event
     * @param hovered
     * @return null if hovered index is not known
     */
    public String getCellDisplayText(CellContext context, Object originatingValue, MouseEvent event, int hovered)
    {
        String displayValue = null;

        // Null while the layout info is hidden or no index was found; an index beyond the columns
        // also gives null.
        if (!getContext().getSessionState().getLayoutInfo().isShowing() || hovered < 0)
        {
            return displayValue;
        }

        if (hovered < getColumns().size())
        {
            Column c = getColumns().get(hovered);

            Object cellStyle = c.getCellStyle();

            // Only tick dot columns have display text.
            if (!(cellStyle instanceof TickDotData))
            {
                return displayValue;
            }

            TickDotState ts = (TickDotState) originatingValue;
            boolean isSame = false;
            // Halted beats everything else and gives the halted text.
            if (ts.isHalted())
            {
                displayValue = Tags.HALTED_TEXT.getLabel();
                return displayValue;
            }

            // A dot shown for this column, or a crossed one, gives the crossed or uncrossed text.
            if (ts.isShownFor(c) || ts.isCrossed())
            {
                displayValue = LabelTextSync.textFor(ts.isCrossed());
            } else
            {

                // The dot's foreground colour is matched against the layout's colours: bid,
                // primary and ask give their highlight labels. Ruler or mode colours, or no
                // foreground at all, give null. Any other colour gives the default text.
                ColorPair payload = PriceTextRenderer.getColorPairInstance();

                TickDotColumn col = (TickDotColumn) c;
                col.applyColorPair(payload, ts);

                if (payload.getForeground() != null)
                {
                    Layout settings = getLayout();

                    if (settings != null)
                    {
                        if (StringUtils.sameColor(settings.getBidColor(), payload.getForeground()))
                        {
                            displayValue = Tags.BID_HIGHLIGHT.getLabel();
                        } else if (StringUtils.sameColor(ColorPalette.PRIMARY, payload.getForeground()))
                        {
                            displayValue = Tags.MID_HIGHLIGHT.getLabel();
                        } else if (StringUtils.sameColor(settings.getAskColor(), payload.getForeground()))
                        {
                            displayValue = Tags.ASK_HIGHLIGHT.getLabel();
                        } else if (StringUtils.sameColor(settings.getRulerColor(), payload.getForeground()))
                        {
                            isSame = true;
                        } else if (StringUtils.sameColor(settings.getModeColor(), payload.getForeground()))
                        {
                            isSame = true;
                        }
                    }
                } else
                {
                    isSame = true;
                }

                if (displayValue == null && !isSame)
                {
                    displayValue = Tags.DEFAULT_TEXT.getLabel();
                }
            }
        }
        return displayValue;
    }

    /**
     * Finds the overlay component under the mouse.
     *
     * @param event
     */
    private InteractiveCompId findComponentAt(MouseEvent event, EventColIdUsage checkVisibility) {

        InteractiveCompId hovered = InteractiveCompId.NONE;

        // Only events from a SparseTable are hit tested; all others give NONE.
        if (!(event.getComponent() instanceof SparseTable))
        {
            return hovered;
        }

        SparseTable table = (SparseTable) event.getComponent();

        Point payload = event.getPoint();

        int columnIndex = table.columnAtPoint(payload);
        int rowIndex = table.rowAtPoint(payload);

        Rectangle bounds = table.getCellRect(rowIndex, columnIndex, false);
        // Tables with row offsets shift the cell rectangle by the offset of the row's first
        // column.
        if (table.hasRowOffsets())
        {
            int xOffset = table.getRowOffset(rowIndex, 0);
            bounds.x += xOffset;
        }

        hovered = findComponentId(event, bounds, checkVisibility);

        return hovered;
    }

    @Override
    public void onMouseMove(OrderRow row, MouseEvent mouseEvent) {
        // A move is handled exactly like a hover.
        onMouseHover(row, mouseEvent);
    }

    @Override
    public void onMouseExit(OrderRow row, MouseEvent mouseEvent)
    {
        // Leaving the row clears the hover and recenters the view.
        updateHoverState(InteractiveCompId.NONE, mouseEvent);
        if (bidAskView != null) {
            bidAskView.recenter();
        }
    }

    @Override
    public void onMouseHover(OrderRow row, MouseEvent event)
    {
        updateHoverState(findComponentAt(event, EventColIdUsage.HIGHLIGHT), event);
    }

    @Override
    public void onMousePress(OrderRow row, MouseEvent mouseEvent)
    {
        // The press takes effect at the next render, which uses the stored event for the ruler
        // popup and the mode toggle.
        pressed = true;
        pressEvent = mouseEvent;

    }

    @Override
    public void onMouseRelease(OrderRow row, MouseEvent mouseEvent)
    {
        pressed = false;
    }

    @Override
    public void onMouseDrop(OrderRow row, MouseEvent mouseEvent)
    {
        // A drop only matters during a ruler drag: the hover is refreshed at the drop point, then
        // the press ends.
        if (hoveredComp != InteractiveCompId.RULER)
        {
            return;
        }
        onMouseHover(row, mouseEvent);
        pressed = false;
    }

    private void updateHoverState(InteractiveCompId comp, MouseEvent event)
    {
        // Clearing pressed on a change keeps a press from carrying over to another part.
        if (hoveredComp != comp)
        {
            hoveredComp = comp;
            pressed = false;
        }
        if (!(event.getComponent() instanceof SparseTable))
        {
            return;
        }

        // A data change is fired even when the hovered part is unchanged, so the row can be
        // rendered again with the current hover and press state.
        SparseDataModel model = ((SparseTable) event.getComponent()).getDataModel();
        model.fireTableDataChanged();

    }

    /**
     * Static accessor to the pending-layout flag for code in this package.
     */
    static AtomicBoolean getLayoutPending(InteractiveBidAskGroupColumn column) {
        return column.layoutPending;
    }
}

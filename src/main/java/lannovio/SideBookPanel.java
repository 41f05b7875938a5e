/*
 * Shows one side of a market-depth book as a title label above a scrolled OneSideBookTable. The
 * table starts on a ReversibleColumnModel. rebuildModel later swaps in a new MarketDepthModel;
 * subscribe only queues a DepthRebuildTask on the client's market-data queue, and other classes
 * reach rebuildModel through the static rebuild method. setInstruments stores the contracts,
 * instrument sets and record listeners that rebuildModel reads, so it has to run before a rebuild
 * can use them. resolveLayout switches between the config's default and deep layouts, and dispose
 * tears down model, definition subscription, table, buttons and instrument sets.
 */
package lannovio;

import feature.font.FontType;
import feature.integratedticket.marketdepth.MarketDepthModel;

import norrivio.attribs.holder.LimitPriceHolder;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.TableColumnModelListener;

import app.marketdata.IndivBookDataSide;

import jclient.BaseRecord;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;

import jcolumn.Column;
import jcolumn.Layout;

import jconnection.service.DataService;
import jconnection.service.ServiceType;

import jfix.FixTagUtils;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import belvalio.IContentProvider;

import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutCallback;
import jtable.layout.LayoutTableView;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import trader.common.BookState;
import trader.common.quote.QuoteTable;
import trader.common.tag.Tags;
import trader.order.OrderKind;

import twslaunch.trader.common.Disposable;

/**
 *
 * 盘口面板
 *
 */
public class SideBookPanel extends JPanel implements BookState {

    /**
     * Width values handed to OneSideBookTable at construction.
     */
    public static final int[] COLUMN_WIDTHS = {
        40, 35, 30, 46, 46
    };

    private Contract2 instrument;
    private Contract2 otherInstrument;
    private final BookState quoteSource;
    private IndivBookDataSide side;
    private OneSideBookTable table;
    /**
     * Current row source: a MarketDepthModel after rebuildModel, and null after disposeModel.
     */
    private LayoutTableView tableModel;
    /**
     * Column model shared with the table; it also holds the row filter set through setBookData and
     * read by getDepthData.
     */
    private BookColumnTable columnModel;
    private feature.integratedticket.IntegratedTicket ticket;
    private final JLabel titleLabel;
    private JScrollPane scrollPane;
    private LayoutProvider config;
    private final OrderKind orderSource;
    /**
     * Host panel passed to every MarketDepthModel this side builds.
     */
    private final BookHost listener;
    /**
     * Definition-listener registration made in the constructor and destroyed only in dispose.
     */
    private final Disposable subscription;
    /**
     * Stored by setInstruments for the next rebuild; refresh resubscribes only when these are set.
     */
    private Set<Contract2> primaryInstruments;
    private Set<Contract2> secondaryInstruments;
    private AccessLevelListener<BaseRecord> recordsC6;
    private AccessLevelListener<RecordEvent> recordsFS;
    /**
     * Null when the panel was built with setupMarketData false; every use checks for that outside
     * test mode.
     */
    private final feature.mdbuttons.MdButtonsController marketDataButtons;
    /**
     * Layout currently applied; resolveLayout replaces it and returns the old one so rebuildModel
     * can tell whether it changed.
     */
    private Layout layout;
    private QuoteTable quoteTable;
    private final WintabColorSchemaStyle colorScheme;

    @Override
    public Contract2 getInstrument() {
        return instrument;
    }

    public OneSideBookTable getTable() {
        return table;
    }

    public feature.integratedticket.IntegratedTicket getTicket() {
        return ticket;
    }

    public ColumnFilters getDepthData() {
        return columnModel.getRowFilter();
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public void setTicket(feature.integratedticket.IntegratedTicket ticketView) {
        this.ticket = ticketView;
    }

    public void setQuoteTable(QuoteTable t) {
        this.quoteTable = t;
    }

    private ClientContext getServiceHub() {
        return ClientContext.instance();
    }

    public SideBookPanel(HotkeyMgr hkm, BookState quoteSource, IContentProvider settingsProvider,
            IndivBookDataSide side, int tradingAction /*32 | 33*/, LayoutProvider bookConfig, TableColumnModelListener listener) {
        // Uses no order kind, no host, the default colour scheme and a buttons controller.
        this(hkm, quoteSource, settingsProvider, side, tradingAction, bookConfig, listener, null, null, WintabColorSchemaStyle.DEFAULT, true);
    }

    public SideBookPanel(HotkeyMgr hkm, BookState quoteSource, IContentProvider settingsProvider, IndivBookDataSide side, int tradingAction /*32 | 33*/,
            LayoutProvider bookConfig, TableColumnModelListener listener, OrderKind orderSource, BookHost outerListener, WintabColorSchemaStyle colorScheme, boolean setupMarketData) {
        super();
        final boolean testMode = BookWindow.isTestMode();
        // Registered before any other field is set; the listener holds this panel until dispose
        // destroys the registration.
        subscription = getServiceHub().definitions().listeners().add(new SideBookDefinitionListener(this));
        this.quoteSource = quoteSource;
        this.side = side;
        this.config = bookConfig;
        this.layout = this.config.getDefaultLayout();
        this.orderSource = orderSource;
        this.listener = outerListener;
        this.colorScheme = colorScheme;
        this.marketDataButtons = setupMarketData ? new feature.mdbuttons.MdButtonsController() : null;
        String columnTitle;
        // in test mode every side falls through to the placeholder title
        switch (this.side) {
            case BID:
                columnTitle = Tags.BID_TITLE.text();
                if (!testMode) {
                    break;
                }
            case ASK:
                columnTitle = Tags.ASK_TITLE.text();
                if (!testMode) {
                    break;
                }
            default:
                columnTitle = StringUtils.PLACEHOLDER;
                StringUtils.warn("Unexpected mkt depth side:" + this.side);
                break;
        }
        titleLabel = new JLabel(columnTitle, SwingConstants.CENTER);
        // Both models flip columns only for the ask side, so the two sides of a DualBookPanel
        // mirror each other.
        tableModel = new ReversibleColumnModel(this.layout, ColumnResizeStrategy.DEFAULT, false, this.side == IndivBookDataSide.ASK);
        columnModel = new BookColumnTable(this.layout, ColumnResizeStrategy.DEFAULT, this.side == IndivBookDataSide.ASK);
        // The table reads the instrument through the quote source on demand rather than from this
        // panel's fields.
        table = new OneSideBookTable(hkm, this.quoteSource::getInstrument, settingsProvider, this.layout, new BookRowTable(tableModel), columnModel, COLUMN_WIDTHS, this.side,
                tradingAction, this.colorScheme);
        scrollPane = new JScrollPane(table);
        if (!testMode && (colorScheme == WintabColorSchemaStyle.IBIS_BLACK)) {
            scrollPane.getViewport().setBackground(colorScheme.background());
        }
        // Outside test mode the click listener, column listener, layout and popup are set up; in
        // test mode the components are built but not added to the panel.
        if (!testMode) {
            table.addMouseListener(new SideBookClickListener(this));
        }
        if (!testMode && (listener != null)) {
            columnModel.addColumnModelListener(listener);
        }
        if (!testMode) {
            setLayout(new BorderLayout());
            this.add(titleLabel, BorderLayout.NORTH);
            this.add(scrollPane, BorderLayout.CENTER);
            configurePopup();
        }
        Font headerFont = FontType.MOSAIC.font();
        titleLabel.setFont(headerFont);
        table.setFont(headerFont);
        if (!StringUtils.isInitialized()) {
            BookWindow.setTestMode(!testMode);
        }
    }

    /**
     * Attaches the column configuration popup, tagged with the config key of the current layout.
     * Outside test mode a layout that is neither the default nor the deep one gets a null tag; in
     * test mode only the default layout gets a tag, the deep key. Under IBIS_BLACK, or in test
     * mode, the popup then gets the Classic theme.
     */
    private void configurePopup() {
        final boolean testMode = BookWindow.isTestMode();
        String tooltipTag = null;
        Layout defaultLayout = config.getDefaultLayout();
        if (testMode) {
            if (this.layout == defaultLayout) {
                tooltipTag = config.getDeepLayoutKey();
            }
        } else if (this.layout == defaultLayout) {
            tooltipTag = config.getDefaultLayoutKey();
        } else if (this.layout == config.getDeepLayout()) {
            tooltipTag = config.getDeepLayoutKey();
        }
        table.addColumnConfigurePopup(config.createConfigurator(tooltipTag), Context.BOOK_TRADER);
        if ((testMode || (this.colorScheme == WintabColorSchemaStyle.IBIS_BLACK))
                && (testMode || (table.layoutPopupAdapter() != null))) {
            table.layoutPopupAdapter().getPopup().setThemeKey("Classic");
        }
    }

    public void setInstruments(Contract2 instrument, Contract2 otherInstrument, Set<Contract2> primary, Set<Contract2> secondary,
            AccessLevelListener<RecordEvent> fsRecords, AccessLevelListener<BaseRecord> c6Records) {
        final boolean normalMode = BookWindow.isNormalMode();
        if (normalMode) {
            // Unsubscribes the buttons' listeners for the previous other instrument before it is
            // replaced; skipped when there was none.
            if ((marketDataButtons != null) && !Contract2.isEmpty(this.otherInstrument)) {
                marketDataButtons.unsubscribeListeners();
            }
            this.otherInstrument = otherInstrument;
            this.instrument = instrument;
            this.primaryInstruments = primary;
            this.secondaryInstruments = secondary;
            this.recordsFS = fsRecords;
            this.recordsC6 = c6Records;
            // subscribe only queues the rebuild, so the task later sees the values stored just
            // above.
            subscribe();
        }
        if (marketDataButtons == null) {
            return;
        }
        // In normal mode the button sets change only when the new other instrument is non-empty.
        if (normalMode && Contract2.isEmpty(this.otherInstrument)) {
            return;
        }
        marketDataButtons.setSets(primary, secondary);
    }

    public void setBookData(ColumnFilters depthData) {
        columnModel.setRowFilter(depthData);
    }

    public void refresh() {
        final boolean testMode = BookWindow.isTestMode();
        if ((primaryInstruments != null)
                && (testMode || (secondaryInstruments != null))) {
            subscribe();
        }
    }

    public void setMarketDataButtons(feature.mdbuttons.MdButtonsView buttonsView) {
        final boolean testMode = BookWindow.isTestMode();
        if (testMode || (marketDataButtons != null)) {
            marketDataButtons.setView(buttonsView);
        }
    }

    public void subscribe() {
        getServiceHub().marketDataQueue().enqueue(new DepthRebuildTask(this), ServiceType.MARKET_DATA);
    }

    private void rebuildModel() {
        final boolean normalMode = BookWindow.isNormalMode();
        Layout lastLayout = resolveLayout();
        // The same side-dependent code feeds both the sort key and the depth key of the new model.
        char countColumn = (char) (side == IndivBookDataSide.ASK ? 49 : 50);
        final boolean isEfp = Contract2.isEfp(otherInstrument);
        int sortColumn;
        // Outside normal mode the sort column is 1 for an EFP instrument and 0 otherwise. In
        // normal mode EFP and non-limit-price instruments sort on the count code itself, and
        // limit-price ones on FixTagUtils.sortKey of it.
        if (!normalMode) {
            sortColumn = isEfp ? 1 : 0;
        } else if (isEfp) {
            sortColumn = countColumn;
        } else if (LimitPriceHolder.isLimitPrice(otherInstrument.getPriceType())) {
            sortColumn = FixTagUtils.sortKey(countColumn);
        } else {
            sortColumn = countColumn;
        }
        MarketDepthModel depthModel = new MarketDepthModel(this, otherInstrument, primaryInstruments, secondaryInstruments, recordsFS, recordsC6, layout, (char) sortColumn,
                FixTagUtils.depthKey(countColumn), orderSource, listener, quoteTable, colorScheme);
        // The old model is destroyed only after its replacement has been built; tableModel then
        // points at the new one.
        disposeModel();
        tableModel = depthModel;
        if (normalMode) {
            // Model, column model, table and popup are relaid out only when resolveLayout actually
            // switched layouts.
            if (layout != lastLayout) {
                tableModel.changeLayout(layout);
                columnModel.applyLayout(layout);
                table.updateLayout(layout);
                configurePopup();
            }
            table.setModel(new BookRowTable(tableModel));
        }
        // Updates start last, after the table holds the new model in normal mode.
        tableModel.startUpdates();
    }

    /**
     * Picks the layout for the current other instrument, stores it in layout and returns the one
     * it replaced. In normal mode an empty instrument or one without DEEP_X gets the default
     * layout, and a DEEP_X one gets the deep layout. Outside normal mode the deep layout is chosen
     * when the instrument is empty. Only the deep choice registers a column customizer.
     */
    private Layout resolveLayout() {
        final boolean normalMode = BookWindow.isNormalMode();
        Layout previous = layout;
        LayoutCallback callback = null;
        final boolean emptyInstrument = Contract2.isEmpty(otherInstrument);
        if (normalMode && emptyInstrument) {
            layout = config.getDefaultLayout();
        } else {
            final boolean deepTier = normalMode ? otherInstrument.serviceSet().contains(DataService.DEEP_X) : emptyInstrument;
            if (deepTier) {
                layout = config.getDeepLayout();
                callback = createListener();
            } else {
                layout = config.getDefaultLayout();
            }
        }
        if (callback != null) {
            // Ties applyColumnTag to the chosen deep layout through the client's layout services.
            getServiceHub().getLayoutServices().columnCustomizers().register(layout, callback);
        }
        return previous;
    }

    private LayoutCallback createListener() {
        return new LayoutCallback() { @Override public void apply(Layout lt) { applyColumnTag(lt); } };
    }

    public void setTitleVisible(boolean visible) {
        titleLabel.setVisible(visible);
    }

    /**
     * Destroys the model only in normal mode and only when one exists; the field is cleared in
     * every mode, so a second call does nothing more.
     */
    public void disposeModel() {
        final boolean normalMode = BookWindow.isNormalMode();
        if (normalMode && (tableModel != null)) {
            tableModel.destroy();
        }
        tableModel = null;
    }

    /**
     * Disposes the model first, then the definition subscription and the table, then the buttons
     * and instrument sets. Clearing the sets empties the same collections the caller passed to
     * setInstruments.
     */
    public void dispose() {
        disposeModel();
        final boolean testMode = BookWindow.isTestMode();
        subscription.destroy();
        table.destroy();
        if (!testMode && (marketDataButtons != null)) {
            marketDataButtons.reset();
        }
        if (testMode) {
            if (primaryInstruments != null) {
                secondaryInstruments.clear();
            }
        } else {
            if (primaryInstruments != null) {
                primaryInstruments.clear();
            }
            if (secondaryInstruments != null) {
                secondaryInstruments.clear();
            }
        }
        this.quoteTable = null;
    }

    public void setBookFont(Font font) {
        final boolean normalMode = BookWindow.isNormalMode();
        if (normalMode && (titleLabel != null)) {
            titleLabel.setFont(font);
        }
        if (!normalMode || (table != null)) {
            table.setFont(font);
        }
    }

    public void setHighlighted(boolean turnOn) {
        final boolean testMode = BookWindow.isTestMode();
        // Outside test mode, highlighting reaches only a MarketDepthModel, so before the first
        // rebuild the call has no effect.
        if (testMode || (tableModel instanceof MarketDepthModel)) {
            ((MarketDepthModel) tableModel).setHighlighted(turnOn);
        }
    }

    /**
     * Looks up column 530 in the current layout field, not the lt argument. It sets that column's
     * tooltip, and in normal mode also its header, to the deep column text; in normal mode a
     * missing column is skipped.
     */
    private void applyColumnTag(Layout lt) {
        final boolean normalMode = BookWindow.isNormalMode();
        Column targetColumn = layout.getColumns().findColumn(530);
        if (normalMode) {
            if (targetColumn == null) {
                return;
            }
            targetColumn.setHeaderText(Tags.DEEP_COLUMN.text());
        }
        targetColumn.setToolTip(Tags.DEEP_COLUMN.text());
    }

    /**
     * These static accessors let other lannovio classes read private state without public getters.
     */
    static QuoteTable quoteTableOf(SideBookPanel panel) {
        return panel.quoteTable;
    }

    static OneSideBookTable tableOf(SideBookPanel panel) {
        return panel.table;
    }

    static feature.integratedticket.IntegratedTicket ticketOf(SideBookPanel panel) {
        return panel.ticket;
    }

    /**
     * Outside entry point to the private rebuildModel.
     */
    static void rebuild(SideBookPanel panel) {
        panel.rebuildModel();
    }
}

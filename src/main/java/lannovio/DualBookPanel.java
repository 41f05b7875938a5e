/*
 * Shows a market-depth book as two SideBookPanels, bid first and ask second, in a one-row grid,
 * and passes most calls to both of them. setInstruments stores the contracts on both sides and
 * queues a ChangeSideHandler on the market-data queue. reset drops the side models but keeps the
 * panel usable, while close disposes the sides and the buttons once, guarded by the closed flag.
 * The deep market-data buttons view is created here and connected only to the ask side.
 * BookWindow's normal and test modes choose the backgrounds, the panel nesting and which null
 * checks run.
 */
package lannovio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import app.marketdata.IndivBookDataSide;
import app.marketdata.MarketDataType;

import jclient.BaseRecord;
import jclient.ClientContext;
import jclient.ComponentFinder;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import jclient.record.KeepAlivePreference;

import jconnection.service.DataService;
import jconnection.service.ServiceType;

import pelbetec.HotkeyMgr;

import belvalio.IContentProvider;

import veldaren.plaf.JtsLFTableHeaderUI;
import veldaren.wintab.WintabColorSchemaStyle;

import trader.action.WindowAction;
import trader.common.BookState;
import trader.common.ComponentUtils;
import trader.common.StyledBorder;
import trader.common.quote.QuoteTable;
import trader.order.OrderKind;

/**
 *
 * 盘口面板
 *
 */
public class DualBookPanel extends JPanel implements BookState, BookHost {
    /**
     * Set by setInstruments and cleared by reset and close; exposed through getInstrument and
     * instrumentOf.
     */
    private Contract2 instrument;
    private Contract2 otherInstrument;
    /**
     * Passed unchanged to both sides as their quote source.
     */
    private final BookState quoteSource;
    private SideBookPanel bidSide;
    private SideBookPanel askSide;
    /**
     * Set by close so a second close does nothing (outside test mode).
     */
    private boolean closed;
    private final LayoutProvider bookConfig;
    private boolean active;
    private final JPanel sidesPanel;
    /**
     * Kept so refreshHighlight can reapply it to both sides after setInstruments.
     */
    private boolean highlighted;
    private final JComponent buttonsComponent;
    private final feature.mdbuttons.MdButtonsView marketDataButtons;
    private final WintabColorSchemaStyle colorScheme;
    private boolean frozen;

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setFrozen(boolean f) {
        this.frozen = f;
        // Each side resubscribes only once it holds instrument sets, so freezing before
        // setInstruments just stores the flag.
        bidSide.refresh();
        askSide.refresh();
    }

    @Override
    public boolean isFrozen() {
        return this.frozen;
    }

    @Override
    public Contract2 getInstrument() {
        return instrument;
    }

    public OneSideBookTable getBidTable() {
        return bidSide.getTable();
    }

    public OneSideBookTable getAskTable() {
        return askSide.getTable();
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Returns only the bid side's row filter; setBookData gives both sides the same filter, so the
     * two normally match.
     */
    public ColumnFilters getBidDepth() {
        return bidSide.getDepthData();
    }

    public JComponent getButtonsComponent() {
        return buttonsComponent;
    }

    public JPanel getSidesPanel() {
        return sidesPanel;
    }

    public ClientContext getServiceHub() {
        return ClientContext.instance();
    }

    public DualBookPanel(HotkeyMgr hkm, BookState quoteSource, IContentProvider settingsProvider, LayoutProvider bookConfig) {
        // Uses the default colour scheme, places the buttons panel here (loadButtons false) and
        // gives each side a buttons controller.
        this(hkm, quoteSource, settingsProvider, bookConfig, WintabColorSchemaStyle.DEFAULT, false, true);
    }

    public DualBookPanel(HotkeyMgr hkm, BookState quoteSource, IContentProvider settingsProvider,
            LayoutProvider bookConfig, WintabColorSchemaStyle colorScheme, boolean loadButtons, boolean setupMarketData) {
        super();
        this.setLayout(new BorderLayout());
        this.quoteSource = quoteSource;
        this.bookConfig = bookConfig;
        this.colorScheme = colorScheme;
        // Each side gets this panel as its BookHost, so its depth model reports back here; the
        // sides differ only in data side and trading-action value.
        bidSide = new SideBookPanel(hkm, this.quoteSource, settingsProvider, IndivBookDataSide.BID, 32, bookConfig, null, OrderKind.BOOK, this, this.colorScheme, setupMarketData);
        bidSide.setBorder(ComponentUtils.titledBorder(""));
        // applyBackground reads the colorScheme field, so it must run after the assignment above.
        applyBackground(bidSide);
        askSide = new SideBookPanel(hkm, this.quoteSource, settingsProvider, IndivBookDataSide.ASK, 33, bookConfig, null, OrderKind.BOOK, this, this.colorScheme, setupMarketData);
        askSide.setBorder(ComponentUtils.titledBorder(""));
        applyBackground(askSide);
        marketDataButtons = new feature.mdbuttons.MdButtonsView(MarketDataType.DEEP, KeepAlivePreference.AS_IS, false);
        buttonsComponent = this.marketDataButtons.getPanel();
        final boolean normalMode = BookWindow.isNormalMode();
        // Only the ask side is connected to the buttons view; the bid side's controller gets no
        // view.
        askSide.setMarketDataButtons(marketDataButtons);
        sidesPanel = new JPanel();
        sidesPanel.setLayout(new GridLayout(1, 2));
        sidesPanel.add(bidSide);
        sidesPanel.add(askSide);
        if (normalMode) {
            applyBackground(sidesPanel);
            // When loadButtons is true, the buttons component is not added; the caller can fetch
            // it through getButtonsComponent and place it elsewhere.
            if (!loadButtons) {
                add(buttonsComponent, BorderLayout.NORTH);
            }
        }
        // In normal mode the sides sit in an extra BorderLayout panel that carries its own
        // background; otherwise they go straight into this panel. Example: normal mode with
        // IBIS_BLACK fills the wrapper with the scheme background, and any other scheme leaves it
        // transparent.
        JPanel target = normalMode ? new JPanel(new BorderLayout()) : this;
        if (!normalMode) {
            target.setOpaque(false);
        } else if (this.colorScheme == WintabColorSchemaStyle.IBIS_BLACK) {
            target.setBackground(this.colorScheme.background());
        } else {
            target.setOpaque(false);
        }
        target.add(sidesPanel, BorderLayout.CENTER);
        if (target != this) {
            this.add(target, BorderLayout.CENTER);
        }
    }

    /**
     * Outside test mode, paints the given panel with the scheme background only for IBIS_BLACK and
     * leaves other schemes untouched. In test mode it paints this panel instead, whatever the
     * scheme.
     */
    private void applyBackground(JPanel panel) {
        final boolean testMode = BookWindow.isTestMode();
        JPanel target = this;
        if (!testMode) {
            if (colorScheme != WintabColorSchemaStyle.IBIS_BLACK) {
                return;
            }
            target = panel;
        }
        target.setBackground(colorScheme.background());
    }

    public void setQuoteTable(QuoteTable t) {
        bidSide.setQuoteTable(t);
        askSide.setQuoteTable(t);
    }

    public void setInstruments(Contract2 instrument, Contract2 otherInstrument, Set<Contract2> primary, Set<Contract2> secondary,
            AccessLevelListener<RecordEvent> fsRecords, AccessLevelListener<BaseRecord> c6Records) {

        final boolean normalMode = BookWindow.isNormalMode();
        // Computed before the fields are overwritten, because it reads the old
        // this.otherInstrument. In normal mode it is true only when the new other instrument is
        // non-empty and the previous one was non-empty with the DEEP_X service. Outside normal
        // mode it is simply whether the new one is empty.
        boolean marketWatchRequired = Contract2.isEmpty(otherInstrument);
        if (normalMode) {
            marketWatchRequired = !marketWatchRequired && !Contract2.isEmpty(this.otherInstrument)
                    && this.otherInstrument.serviceSet().contains(DataService.DEEP_X);
        }

        bidSide.setInstruments(instrument, otherInstrument, primary, secondary, fsRecords, c6Records);
        askSide.setInstruments(instrument, otherInstrument, primary, secondary, fsRecords, c6Records);

        this.instrument = instrument;
        this.otherInstrument = otherInstrument;
        // Queued after both sides and fields are updated; the handler runs later on the
        // market-data queue, not inside this call.
        getServiceHub().marketDataQueue().enqueue(new ChangeSideHandler(this, this.instrument, marketWatchRequired), ServiceType.MARKET_DATA);
        // Reapplies the stored flag to the sides' current models; outside test mode a side whose
        // model is not a MarketDepthModel ignores it.
        refreshHighlight();
    }

    public void applyAction(WindowAction action) {
        final boolean normalMode = BookWindow.isNormalMode();
        Border titleBorder = getBorder();
        if (!normalMode || titleBorder instanceof StyledBorder) {
            StyledBorder styledBorder = (StyledBorder) titleBorder;
            // Resetting first keeps an earlier action's styling from stacking with the new one.
            styledBorder.reset();
            styledBorder.apply(action);
        }
    }

    private void refreshHighlight() {
        bidSide.setHighlighted(highlighted);
        askSide.setHighlighted(highlighted);
    }

    public void setHighlighted(boolean turnOn) {
        this.highlighted = turnOn;
        refreshHighlight();
    }

    /**
     * Drops both side models and the instruments but keeps sides, tables and subscriptions, so a
     * later setInstruments can refill the panel.
     */
    public void reset() {
        bidSide.disposeModel();
        askSide.disposeModel();
        instrument = null;
        otherInstrument = null;
    }

    /**
     * Each side queues a DepthRebuildTask built from the instrument sets it already holds.
     */
    public void refreshSides() {
        bidSide.subscribe();
        askSide.subscribe();
    }

    public void close() {
        final boolean testMode = BookWindow.isTestMode();
        // Test mode clears only the other instrument and leaves the closed flag unset.
        if (testMode) {
            otherInstrument = null;
            return;
        }
        if (closed) {
            return;
        }
        // Set before disposal, so the early return above prevents disposing sides and buttons
        // twice.
        closed = true;
        bidSide.dispose();
        askSide.dispose();
        marketDataButtons.dispose();
        instrument = null;
        otherInstrument = null;
    }

    public void setBookFont(Font font) {
        final boolean testMode = BookWindow.isTestMode();
        bidSide.setBookFont(font);
        askSide.setBookFont(font);
        // Test mode sets only the bid header font and skips the null checks.
        if (testMode) {
            getBidTable().getTableHeader().putClientProperty(JtsLFTableHeaderUI.FONT_PROPERTY, font);
            return;
        }
        if (getBidTable() != null) {
            getBidTable().getTableHeader().putClientProperty(JtsLFTableHeaderUI.FONT_PROPERTY, font);
        }
        if (getAskTable() != null) {
            getAskTable().getTableHeader().putClientProperty(JtsLFTableHeaderUI.FONT_PROPERTY, font);
        }
    }

    public void setBookData(ColumnFilters depthData) {
        bidSide.setBookData(depthData);
        askSide.setBookData(depthData);
    }

    /**
     * Every layer gets the colour: tables, sides, grid, scroll panes and their viewports, and this
     * panel. Each layer paints its own background, so any layer left out shows its old colour.
     */
    public void setBookColor(Color color) {
        getBidTable().setBackground(color);
        ComponentFinder.applyBackground(getBidTable(), color);
        getAskTable().setBackground(color);
        ComponentFinder.applyBackground(getAskTable(), color);
        bidSide.setBackground(color);
        askSide.setBackground(color);
        sidesPanel.setBackground(color);
        JScrollPane bidScrollPane = bidSide.getScrollPane();
        bidScrollPane.setBackground(color);
        JScrollPane askScrollPane = askSide.getScrollPane();
        askScrollPane.setBackground(color);
        bidScrollPane.getViewport().setBackground(color);
        askScrollPane.getViewport().setBackground(color);
        setBackground(color);
    }

    /**
     * Passes a configuration change to both side tables.
     */
    void onConfigurationChanged() {
        bidSide.getTable().configurationChanged();
        askSide.getTable().configurationChanged();
    }

    /**
     * These static accessors let other lannovio classes read private state without public getters.
     */
    static Contract2 instrumentOf(DualBookPanel panel) {
        return panel.instrument;
    }

    static Contract2 otherInstrumentOf(DualBookPanel panel) {
        return panel.otherInstrument;
    }

    static LayoutProvider bookConfigOf(DualBookPanel panel) {
        return panel.bookConfig;
    }
}

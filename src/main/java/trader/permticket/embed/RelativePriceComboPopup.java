/*
 * Shows a combo price popup with a side panel of relative-price rows computed from live quotes for
 * the order's record. The constructor fills the side list through loadState and buildRowModel:
 * quotes become a price map, the price map gives a tick spread, and from these come spreadQuote
 * and the rows. Rows are stored both in listModel and in rowsByKey under the same label.
 * showDialog builds an undecorated dialog, and layoutPopup adds a card panel that shows either
 * collapsed buttons or the expanded list. Record events go to onHotListEvent, which retags and
 * refreshes the combo's hot list; processEvent removes the record listener and the timer before
 * passing any event on.
 */
package trader.permticket.embed;

import feature.bot.statemachine.QuoteValue;
import feature.font.FontType;
import feature.swift.SwiftLevel;
import feature.swift.SwiftPriceUtils$RelativePrice;
import feature.swift.SwiftQuote;
import feature.swift.SwiftQuotes;
import feature.swift.json.SwiftPriceRow;
import feature.swift.json.SwiftPriceRows;
import feature.telemetry.TelemetryManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordHandle;
import jclient.record.TickSnapshot;

import jcolumn.OrderPriceHelper;
import jcolumn.model.ComboChoice;
import jcolumn.model.HotListModels;

import jfix.FixCharUtil;

import cybezo.SubscriptionService;

import syvivio.OrderType;

import talnozo.MarketRules;

import belvalio.UpgradeHistory;

import veldaren.JTSCombo;
import veldaren.plaf.buttons.SizedIconButton;
import veldaren.table.ComboHolder;
import veldaren.table.ComboListPopup;
import veldaren.table.EditorComponent;
import veldaren.table.OrderLineInfo;

import jutils.ColorPalette;
import jutils.StringUtils;
import jutils.thread.ThrottledTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.veldaren.plaf.modern.ModernFontSizeSelection;

/**
 * Extends the combo list popup and reports its mode to telemetry through getTelemetryDescription;
 * V is the combo's value type and is only cast to or from ComboChoice.
 */
public class RelativePriceComboPopup<V> extends ComboListPopup<V> implements feature.telemetry.TelemetryDescribable {

    /**
     * Names of the two cards of cardPanel; layoutPopup and expandPanel switch between them through
     * CardLayout.show.
     */
    private static final String COLLAPSE_PANEL_KEY = "COLLAPSE_BTN_PANEL";
    private static final String EXPAND_PANEL_KEY = "EXPAND_PANEL";
    /**
     * Client property under which createIconLabel stores each label's icon key.
     */
    private static final String LABEL_ICON_KEY = "LABEL_ICON";

    private static final Logger LOGGER = LogManager.getLogger( RelativePriceComboPopup.class );

    /**
     * Quote fields requested from the client for the resolved contract; computeTickSpread reads
     * key 5 as the ask and key 4 as the bid.
     */
    private static final List<Integer> PRICE_FIELD_IDS = Arrays.asList( 507, 5, 4, 7, 24 );

    /**
     * Passed twice to SwiftQuotes.createQuote when building spreadQuote.
     */
    private static final int DEFAULT_POPUP_SIZE = 300;
    /**
     * Stored as a client property on both mode buttons in initButtons.
     */
    private static final int BUTTON_ARC_LENGTH = 6;
    /**
     * Font size change applied to the up and down mode buttons.
     */
    private static final int SMALL_FONT_OFFSET = -3;
    private static final int TOGGLE_BORDER_WIDTH = 4;
    private static final int ROW_PADDING = 2;
    private static final int GRID_COLUMNS = 4;

    /**
     * Created only by showDialog for a record that supports relative prices; it stays null
     * otherwise, and relayout checks for that.
     */
    private JDialog popupDialog;
    /**
     * Built by layoutPopup only when the record has swift prices; onHotListEvent treats null as a
     * sign that the side panel still has to be built.
     */
    private JPanel cardPanel;
    private SizedIconButton toggleButton;
    private SizedIconButton settingsButton;

    private JLabel topLabel;
    private JLabel bottomLabel;
    private JLabel headerLabel;
    private SizedIconButton upButton;
    private SizedIconButton downButton;
    private JScrollPane popupScrollPane;
    /**
     * Shows row labels only; rowsByKey maps each label back to its row, and addEntry and
     * reloadRows keep the two in step. If two rows share a label, the list shows both, but the map
     * keeps only the last one.
     */
    private JList<String> list;
    private DefaultListModel<String> listModel;
    private JPanel listPanel;
    private Map<String, SwiftPriceRow> rowsByKey;
    private JTSCombo<V> combo2;
    private EditorComponent<V> hostContainer;

    /**
     * True selects the first mode: rows come from the two-argument buildRows, the first levels are
     * used in getSelectedPrice, the header shows FIRST_MODE_TITLE and the down button is pressed.
     */
    private AtomicBoolean bidMode;
    /**
     * Set by expandPanel and expandAsync and cleared by collapse; resizeDialog uses it to decide
     * which card's width to add.
     */
    private AtomicBoolean expanded;
    /**
     * Rebuilt on every buildRowModel call. buildButtonPanel, initButtons, layoutPopup and
     * getSelectedPrice read it, so loadState in the constructor must run before any of them.
     */
    private SwiftQuote spreadQuote;
    private JScrollPane listScrollPane;
    /**
     * Set by layoutPopup when the record has swift prices; handleMouseWheel then replays the
     * market state after scrolling.
     */
    private boolean hasExtraPanel;
    /**
     * Set when a tick with only one side is deferred to updateTimer. While it stays true, a later
     * one-sided tick is processed at once rather than deferred again. setupListeners and
     * releaseResources clear it.
     */
    private volatile boolean refreshPending;
    /**
     * Last record event from onRecordEvent, replayed by refreshHotList when the throttled task
     * fires.
     */
    private RecordEvent lastHotListEvent;
    /**
     * Throttled task that runs refreshHotList; it is destroyed in releaseResources.
     */
    private final ThrottledTask updateTimer;

    private final veldaren.wrapper.MouseTracker hoverListener = new PromoAction(this);

    private final MouseAdapter listMouseListener = new RendererShapeSelector( this );

    private final MouseAdapter collapseMouseListener = new Flags( this );

    private final MouseWheelListener listWheelListener = new AnchorComponent( this );

    /**
     * Registered on the record or its linked contract in setupListeners and removed from both in
     * releaseResources.
     */
    private final RecordHandle orderUpdateListener = new PopupRecordHandle(this);

    /**
     * Wraps the client preferences in a new settings object on each call; this class keeps no copy
     * of the mode or expand flags beyond bidMode and expanded.
     */
    private RelativePriceComboPopupSettings getPopupSettings() {
        return new RelativePriceComboPopupSettings( getClient().preferences() );
    }

    private UpgradeHistory getUpgradeHistory() {
        return getClient().settings().upgradeHistory();
    }

    private Font getPopupFont() {
        return FontType.ORDER_ENTRY.font();
    }

    /**
     * The order matters: the model, the map and the flags must exist before setupListeners,
     * because loadState fills listModel and rowsByKey and reads bidMode.
     */
    public RelativePriceComboPopup(JTSCombo<V> combo, OrderLineInfo settings) {
        super(combo.hotListContainer(), settings, combo);
        combo2 = combo;
        hostContainer = combo.hotListContainer();
        updateTimer = ThrottledTask.create(1000, this::refreshHotList);
        bidMode = new AtomicBoolean();
        expanded = new AtomicBoolean();
        listModel = new DefaultListModel<>();
        list = new JList<>(listModel);
        rowsByKey = new HashMap<>();
        setupListeners();
    }

    private void setupListeners() {
        // Runs first so the rows and listPanel exist before the renderer and listeners are
        // attached.
        loadState();
        list.setBackground(UIManager.getColor("MosaicUIColorsrelativePriceList.background"));
        getList().setSelectionBackground(UIManager.getColor("MosaicUIColorsrelativePriceListSelection.background"));
        list.setCellRenderer(new ListRenderer(getPopupFont(), this));
        
        list.addMouseListener(listMouseListener);
        // Listen for updates of the record that carries the quotes
        Contract2 symbolRecord = getCurrentRecord();
        Contract2 record = SubscriptionService.getLinkedContract(symbolRecord);

        // When the europe rule applies to the record and it has a linked contract, quote updates
        // come from the linked contract; in every other case they come from the record itself.
        // releaseResources removes the listener from both, so either choice is undone.
        boolean isEuropeIcbHidden = getClient().instrumentRules().europe().isIcbHidden(symbolRecord);
        if(isEuropeIcbHidden) {
            if (!Contract2.isEmpty(record)) {
                record.addRecordListener(orderUpdateListener, 6);
            } else {
                symbolRecord.addRecordListener(orderUpdateListener, 6);
            }
        }else{
            symbolRecord.addRecordListener(orderUpdateListener, 6);
        }
        refreshPending = false;
        list.addMouseListener(hoverListener);
        list.addMouseMotionListener(hoverListener);
        list.addMouseWheelListener(listWheelListener);
    }

    /**
     * Scrolls the side list one row height per wheel notch, selects the row under the pointer,
     * then lets the superclass handle the combo list. For example, with a row height of 20, a
     * rotation of 2 and a view y of 40, the new y is 80; if the view height is 100 and the list
     * height is 150, then 180 > 150, so y is clamped to 50.
     */
    @Override
    protected void handleMouseWheel( MouseWheelEvent event ) {
        final Point wheelPoint = event.getPoint();
        Rectangle rect = list.getBounds();
        // Only a wheel event over the list itself selects a row
        boolean isWithinBounds = wheelPoint.x >= 0 && rect.contains( wheelPoint );
        JScrollPane scrollPane = listScrollPane;
        JViewport viewport = scrollPane == null ? null : scrollPane.getViewport();
        if ( viewport != null ) {
            Rectangle viewRect = viewport.getViewRect();
            Dimension paneSize = viewport.getView().getSize();
            int scrolls = event.getWheelRotation();
            int visIndex = list.locationToIndex( viewRect.getLocation() );
            Rectangle cellBounds = list.getCellBounds( visIndex, visIndex );
            // On an empty list there are no cell bounds, so the increment is 0: the view does not
            // move and isHighlightRow returns false.
            int incr = cellBounds == null ? 0 : cellBounds.height;
            viewRect.y += incr * scrolls;

            if ( viewRect.y + viewRect.height > paneSize.height ) {
                viewRect.y = Math.max( 0, paneSize.height - viewRect.height );
            } else if ( viewRect.y < 0 ) {
                viewRect.y = 0;
            }
            // The new position is applied only if the pointer stays inside the moved view, or if
            // the row now at the top moves in the wheel direction relative to the combo's first
            // priced choice.
            if ( viewRect.contains( wheelPoint ) || isHighlightRow( incr, scrolls ) ) {
                viewport.setViewPosition( viewRect.getLocation() );
            }
        }
        if ( isWithinBounds ) {
            int topIndex = list.locationToIndex( wheelPoint );
            list.setSelectedIndex( topIndex );
        }

        super.handleMouseWheel( event );
        // With the side panel present, the current market book state is run through onHotListEvent
        // again, and any selection made above is cleared.
        if(hasExtraPanel) {
            onHotListEvent( getSettings().getRecord().getMarketBook().getState( KeepAlivePreference.AS_IS ) );
            list.setSelectedIndex(-1);
        }
    }


    /**
     * Takes the side row at the top of the visible area (for example y 60 with rows of 20 gives
     * index 3) and compares its computed price with that of the first untagged, priced combo
     * choice. Scrolling up (negative rotation) is allowed when the row price is below the choice
     * price, and scrolling down when it is above. It returns false when either item is missing or
     * either value is invalid.
     */
    private boolean isHighlightRow(int incr, int scrolls) {
        boolean isAllowedWheelDirection = false;
        if ( incr > 0 ) {
            Rectangle visibleRecard = list.getVisibleRect();
            int visualIndex = visibleRecard.y / incr;
            if ( visualIndex < listModel.getSize() ) {
                String key = listModel.getElementAt( visualIndex );
                SwiftPriceRow row = rowsByKey.get( key );
                int unnamedIndex = findFirstUnnamedIndex();
                ComboChoice item = unnamedIndex < 0 ? null : (ComboChoice) getListModel().getElementAt( unnamedIndex );
                if ( row != null && item != null ) {
                    OrderLineInfo settings = getSettings();
                    MarketRules rules = settings.getMarketRules();
                    double bid = computeValue( rules, row.getPrice(), settings );
                    double ask = computeValue( rules, item.getValue(), settings );
                    if ( StringUtils.isValid( bid ) && StringUtils.isValid( ask ) ) {
                        isAllowedWheelDirection = scrolls < 0 ? bid < ask : bid > ask;
                    }
                }
            }
        }

        return isAllowedWheelDirection;
    }

    /**
     * Returns the index of the first combo choice that has a real price and no tag, or -1 when
     * there is none. Every element of the combo model is cast to ComboChoice, so any other element
     * type throws ClassCastException.
     */
    private int findFirstUnnamedIndex() {
        int visualSwiftRowIndex = -1;
        for( int  i = 0; i < getListModel().getSize(); i++ ) {
            ComboChoice item = (ComboChoice) getListModel().getElementAt( i );
            if ( !StringUtils.equals( item.getValue(), Tags.NO_PRICE.text() ) && item.getTag() == null ) {
                visualSwiftRowIndex = i;
                break;
            }
        }
        return visualSwiftRowIndex;
    }

    protected void handleDialogClick( MouseEvent evt ) {
        // The point is converted to dialog coordinates, and the bounds are moved to the origin so
        // they can be compared with it. A click outside the dialog is ignored entirely, with no
        // telemetry and no event processing.
        if ( evt == null || evt.getComponent() == null ) return;
        Point pt = evt.getPoint();
        pt = SwingUtilities.convertPoint( evt.getComponent(), pt, popupDialog );
        Rectangle bdsRect = popupDialog.getBounds();
        bdsRect.y = 0;
        bdsRect.x = 0;
        if ( !bdsRect.contains( pt ) ) return;

        String price = getSelectedPrice();
        // The price is written into the combo only when one was resolved and the host holds a
        // combo; the window then gets focus back.
        if ( !StringUtils.equals( StringUtils.EMPTY_VALUE, price ) && hostContainer instanceof ComboHolder ) {
            JTSCombo comboEditor = (JTSCombo) ( (ComboHolder) hostContainer ).getCombo();
            comboEditor.setText( String.valueOf( price ) );
            SwingUtilities.getWindowAncestor( comboEditor ).requestFocus();
        }
        TelemetryManager.report( this );
        // Goes through processEvent, so every accepted click also removes the record listener and
        // destroys the timer.
        processEvent( evt );
    }

    @Override
    public String getTelemetryDescription() {
        // Reads the stored bid mode setting rather than the bidMode field, giving "1" for the
        // first mode and "0" otherwise.
        boolean isMouseEntered = getPopupSettings().isBidMode();
        return isMouseEntered ? "1" : "0";
    }

    /**
     * Resolves the selected label to its row and the row's id to a relative price type, then finds
     * the spreadQuote level whose first id (first mode) or second id matches that id. The level's
     * matching value and the current quotes give the price, which is formatted for the resolved
     * contract. It returns EMPTY_VALUE when nothing is selected, when the label is unknown, or
     * when no level matches; the last case is logged.
     */
    private String getSelectedPrice() {
        String priceValue = StringUtils.EMPTY_VALUE;
        String selectedValue = list.getSelectedValue();
        if ( selectedValue != null ) {
            SwiftPriceRow row = rowsByKey.get( selectedValue );
            if ( row == null ) return priceValue;

            String id = row.getId();
            SwiftPriceUtils$RelativePrice type = SwiftPriceUtils$RelativePrice.lookup( id );
            Contract2 realSymbolRecord = OrderPriceHelper.resolve( getCurrentRecord(), true ).contract();
            Map<Integer, QuoteValue> quotes = getClient().getQuotes( realSymbolRecord, PRICE_FIELD_IDS );
            // A null QuoteValue becomes Double.MAX_VALUE rather than being left out of the map.
            Map<Integer, Double> tickSpreadMap = quotes.entrySet().stream().collect( Collectors.toMap( Map.Entry::getKey, RelativePriceComboPopup::toEntryPriceAlt) );
            boolean swiftMode = bidMode.get();
            Optional<SwiftLevel> quoteRowOptional = (swiftMode
                    ? spreadQuote.getFirstLevels()
                    : spreadQuote.getSecondLevels() )
                    .stream()
                    .filter( price -> matchesSide( swiftMode, id, price ) )
                    .findFirst();

            if ( quoteRowOptional.isPresent() ) {
                int quoteSide = swiftMode
                        ? quoteRowOptional.get().getFirstValue()
                        : quoteRowOptional.get().getSecondValue();

                double priceAlt = type.calcPriceValue( tickSpreadMap, realSymbolRecord, quoteSide );
                priceValue = SwiftQuotes.formatPrice( priceAlt, realSymbolRecord );
            } else {
                LOGGER.error( "RelativePriceComboPopup: raw price is not found {}", id, spreadQuote.getDescription() );
            }

        }
        return priceValue;
    }

    /**
     * Selects the side-list row under the mouse and clears the combo list's own selection, so only
     * one list shows a selection. locationToIndex gives -1 on an empty list, and then nothing is
     * selected.
     */
    private void highlightListRow( MouseEvent evt ) {
        Point pt = evt.getPoint();
        int index = list.locationToIndex( pt );
        if ( index >= 0 ) {
            list.setSelectedIndex( index );
        }
        getList().clearSelection();
    }

    @Override
    protected void selectRowAt( MouseEvent evt ) {
        // Mirror of highlightListRow: selecting in the combo list clears the side list.
        super.selectRowAt( evt );
        list.clearSelection();
    }

    private void loadState() {
        bidMode.set( getPopupSettings().isBidMode() );
        // Builds the rows of the stored mode before the panel that holds them.
        reloadRows( bidMode.get() );
        buildListPanel();
    }

    /**
     * listPanel is later placed in the expanded card by buildPopupPanel, so it has to exist before
     * layoutPopup runs.
     */
    private void buildListPanel() {
        listScrollPane = new JScrollPane( list );
        listScrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        listScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        listScrollPane.setBackground( UIManager.getColor( "MosaicUIColors.cashQuantityPopup.background" ) );
        listScrollPane.setBorder( ComponentUtils.createBorder( getPopupFont(), 0f, 0f, 0f, 0.2f ) );

        listPanel = new JPanel( new GridLayout( 1, 1 ) );
        listPanel.setBorder( ComponentUtils.createBorder( getPopupFont(), 0.2f, 0f, 0.5f, 0f ) );
        listPanel.setOpaque( false );

        listPanel.add( listScrollPane );
    }

    /**
     * Returns the spread in ticks, or Integer.MAX_VALUE when the spread is not valid. For example,
     * ask 10.05 and bid 10.00 with a tick size of 0.01 give 0.05 / 0.01; rounding turns the
     * floating result near 5 into 5. The tick size is taken at the ask price. A missing side is
     * logged at debug level, and any other invalid spread is logged as an error.
     */
    private int computeTickSpread( Map<Integer, Double> priceSpread ) {
        final int invalidPriceSpread = Integer.MAX_VALUE;

        int tickSpread = invalidPriceSpread;
        final Double askPrice = priceSpread.get( 5 );
        final Double bidPrice = priceSpread.get( 4 );
        if ( SwiftQuotes.hasValidSpread(priceSpread)) {
            double tickSize = getSettings().getMarketRules().priceRule().tickSize( askPrice );
            tickSpread = (int)(Math.round( ( askPrice - bidPrice ) / tickSize ));
        } else if (!SwiftQuotes.hasMissingSide(priceSpread)) {
            LOGGER.error( "Swift: invalid price spread {}", askPrice, bidPrice );
        } else {
            LOGGER.debug( "Swift: at least one of bid or ask is not available {}", askPrice, bidPrice );
        }

        return tickSpread;
    }

    private void reloadRows(boolean bidMode) {
        // The model is built before clearing, so if building throws, the old rows remain; it also
        // replaces spreadQuote as a side effect.
        final SwiftPriceRows rows = buildRowModel( bidMode );
        listModel.clear();
        rowsByKey.clear();
        rows.getRows().forEach(this::addEntry);
    }

    /**
     * Prices come from the resolved contract, but the quote and the second-mode rows are built for
     * the unresolved record. The first mode passes only the prices and the quote; the other mode
     * also passes the record and the tick spread.
     */
    private SwiftPriceRows buildRowModel( boolean bidMode ) {
        Contract2 symbolRecord = getCurrentRecord();
        Contract2 realSymbolRecord = OrderPriceHelper.resolve( symbolRecord, true ).contract();
        Map<Integer, QuoteValue> priceMap = getClient().getQuotes( realSymbolRecord, PRICE_FIELD_IDS );
        Map<Integer, Double> priceSpread = priceMap.entrySet().stream().collect( Collectors.toMap( Map.Entry::getKey, RelativePriceComboPopup::toEntryPrice ) );
        final int tickSpread = computeTickSpread( priceSpread );
        spreadQuote = SwiftQuotes.createQuote( priceSpread, symbolRecord, tickSpread, DEFAULT_POPUP_SIZE, DEFAULT_POPUP_SIZE, false, getSettings().getQuoteOptions() );
        SwiftPriceRows rows = null;
        if ( bidMode ) {
            rows = SwiftQuotes.buildRows( priceSpread, spreadQuote );
        } else {
            rows = SwiftQuotes.buildRows( priceSpread, spreadQuote, symbolRecord, tickSpread );
        }
        return rows;
    }

    private Contract2 getCurrentRecord() {
        return getSettings().getRecord();
    }

    @Override
    protected void showDialog( Window sourceWindow, Dimension pSize, Point pLoc ) {
        Contract2 record = getCurrentRecord();
        OrderLineInfo settings = getSettings();
        // With no record, or a record without relative price support, the plain combo popup is
        // shown instead.
        if ( Contract2.isEmpty( record ) ) {
            super.showDialog( sourceWindow, pSize, pLoc );
            return;
        }

        // A restricted order line never counts as an option here.
        boolean isOptionSymbol = !OrderLineInfo.isRestricted( settings ) && settings.isOption();
        if ( !record.supportsRelativePrice( isOptionSymbol ) ) {
            super.showDialog( sourceWindow, pSize, pLoc );
            return;
        }

        // The dialog needs a frame or dialog owner; for any other window a warning is logged and
        // nothing is shown, not even the plain popup.
        if ( sourceWindow instanceof JFrame ) {
            popupDialog = new JDialog( (JFrame) sourceWindow, false );
        } else if ( sourceWindow instanceof JDialog ) {
            popupDialog = new JDialog( (JDialog) sourceWindow, false );
        } else {
            LOGGER.warn( "can't recognize source window [" + sourceWindow + "]" );
            return;
        }
        setDialog( popupDialog );

        // A non-focusable window keeps keyboard focus in the price editor while the popup is open.
        popupDialog.setFocusableWindowState( false );
        popupDialog.setUndecorated( true );
        popupDialog.getRootPane().setWindowDecorationStyle( javax.swing.JRootPane.NONE );
        popupScrollPane = new JScrollPane( getList() );
        popupScrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER );
        popupScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        popupScrollPane.setBorder( BorderFactory.createMatteBorder( 0, 0, 0, 1, UIManager
                .getColor( "MosaicUIColorsrelativePriceList.border" ) ) );
        popupScrollPane.setBackground( UIManager.getColor( "MosaicUIColors.cashQuantityPopup.background" ) );

        JPanel container = (JPanel) popupDialog.getContentPane();
        container.setOpaque( false );
        container.setLayout( new BorderLayout() );
        // The combo list takes the west side; layoutPopup puts the card panel in the center.
        container.add( popupScrollPane, BorderLayout.WEST );
        container.setBorder( BorderFactory.createMatteBorder( 1, 1, 1, 1, UIManager
                .getColor( "MosaicUIColorsrelativePricePopup.borderColor" ) ) );

        // Bounds are set before the dialog becomes visible, so it opens at its final width.
        layoutPopup( pLoc, pSize );
        popupDialog.setVisible( true );
        attachToOwner( sourceWindow, pLoc );
        markOpenTime();
    }

    /**
     * Called with null arguments from onHotListEvent and relayout; in that case the dialog keeps
     * its position and height and only its width is recomputed. Without swift prices it only sets
     * the bounds, and only when a location is given.
     */
    private void layoutPopup( Point pLoc, Dimension pSize ) {
        Contract2 record = getCurrentRecord();
        int extraWidth = 0;
        hasExtraPanel = OrderPriceHelper.hasSwiftPrices( record, true );
        if ( hasExtraPanel ) {
            // initialize the extra panel and correct popup placement
            if(pLoc == null){
                // When called for an already open dialog, the quote is refreshed first, because
                // availability and levels decide the card and the buttons below.
                buildRowModel( getPopupSettings().isBidMode() );
            }
            cardPanel = new JPanel( new CardLayout() );
            cardPanel.addMouseListener( collapseMouseListener );
            cardPanel.setBackground( UIManager.getColor( "MosaicUIColorsrelativePriceList.background" ) );
            // add button panel
            cardPanel.add( buildButtonPanel(), COLLAPSE_PANEL_KEY );
            // Measured before the expanded card is added: CardLayout's preferred size is that of
            // its largest card, so this captures the width of the collapsed card alone.
            final Dimension collapsedPanelSize = cardPanel.getPreferredSize();
            extraWidth = collapsedPanelSize.width;
            // add popup panel
            cardPanel.add( buildPopupPanel(), EXPAND_PANEL_KEY );
            // collapse/expand popup panel
            CardLayout cardLayout = (CardLayout) cardPanel.getLayout();

            // With the upgrade flag and an available quote, the panel expands the first time and
            // this is recorded; afterwards it expands only when auto-expand is on. Without an
            // available quote it is always collapsed. Without the upgrade flag, auto-expand alone
            // decides.
            if(getUpgradeHistory().isSwiftPopupUpgrade()) {

                if(spreadQuote.isAvailable()) {
                    boolean wasExpanded = getUpgradeHistory().wasSwiftPopupExpanded();
                    if(!wasExpanded) {
                        // expand once and remember it
                        getClient().settings().upgradeHistory().setSwiftPopupExpanded(true);
                        expandPanel( cardLayout );
                        final Dimension expandedPanelSize = cardPanel.getPreferredSize();
                        extraWidth = expandedPanelSize.width;
                    } else if (getPopupSettings().isAutoExpand()) {
                        expandPanel( cardLayout );
                        final Dimension expandedPanelSize = cardPanel.getPreferredSize();
                        extraWidth = expandedPanelSize.width;
                    }else {
                        cardLayout.show( cardPanel, COLLAPSE_PANEL_KEY );
                    }
                }else{
                    cardLayout.show( cardPanel, COLLAPSE_PANEL_KEY );
                }
            }else if (getPopupSettings().isAutoExpand()) {
                expandPanel( cardLayout );
                final Dimension expandedPanelSize = cardPanel.getPreferredSize();
                extraWidth = expandedPanelSize.width;
            } else {
                cardLayout.show( cardPanel, COLLAPSE_PANEL_KEY );
            }
            // add the card panel next to the list
            ( (JPanel) popupDialog.getContentPane() ).add( cardPanel, BorderLayout.CENTER );
            ComponentUtils.configure( cardPanel );

            // Without second levels the first mode is forced through setHeaderAndMode, which also
            // reloads the rows and saves the mode. This needs headerLabel and the buttons that
            // buildPopupPanel created.
            if(!this.spreadQuote.hasSecondLevels()) {
                setHeaderAndMode(Tags.FIRST_MODE_TITLE.text(),true);
            } else {
                updateButtonStates( bidMode.get() );
            }

            if ( getPopupSettings().isAutoExpand() ) {
                // With auto-expand on, the combo list is made at least as wide as the card panel.
                int width = Math.max( popupScrollPane.getPreferredSize().width, cardPanel.getPreferredSize().width );
                popupScrollPane.setPreferredSize( new Dimension( width, popupScrollPane.getPreferredSize().height ) );
            }
        }

        if ( pLoc != null || hasExtraPanel ) {
            // The width is the combo list plus the card, plus a third of the font size when the
            // panel is present. For example, 120 + 200 + 12/3 gives 324.
            int leftWidth = popupScrollPane.getPreferredSize().width + extraWidth;
            if(hasExtraPanel){
                leftWidth += getPopupFont().getSize()/3;
            }
            if(pLoc == null){
                Rectangle rect = popupDialog.getBounds();
                popupDialog.setBounds( rect.x, rect.y, leftWidth, rect.height );
            } else {
                popupDialog.setBounds( pLoc.x, pLoc.y, leftWidth, pSize.height );
            }

        }
    }

    /**
     * Changes the caller's Dimension in place before the superclass uses it. The width of the card
     * is added when expanded, or that of bottomLabel when collapsed; bottomLabel is null when the
     * quote was unavailable, and then nothing is added.
     */
    @Override
    protected void resizeDialog( Dimension defaultPopupSize, Point baseLoc) {
        if ( popupScrollPane != null ) {
            defaultPopupSize.width = popupScrollPane.getPreferredSize().width;
            if ( cardPanel != null && cardPanel.isVisible() ) {
                if ( expanded.get() ) {
                    defaultPopupSize.width += cardPanel.getPreferredSize().width;
                } else if ( bottomLabel != null ) {
                    defaultPopupSize.width += bottomLabel.getPreferredSize().width;
                }
                scheduleRefresh();
            }
        }
        super.resizeDialog( defaultPopupSize, baseLoc );
    }

    /**
     * Shows the expanded card directly; unlike expandAsync, it does not save the auto-expand
     * setting.
     */
    private void expandPanel( CardLayout cardLayout ) {
        expanded.set( true );
        cardLayout.show( cardPanel, EXPAND_PANEL_KEY );
        scheduleRefresh();
    }

    @Override
    public void attachComponent( Component comp ) {
        // Applies the order-entry font to the hot list label and to the attached component when it
        // is a label.
        getHotListHandler().getLabel().setFont(FontType.ORDER_ENTRY.font());
        if ( comp instanceof JLabel ) {
            ( (JLabel) comp ).setFont(FontType.ORDER_ENTRY.font());
        }
    }

    private JPanel buildButtonPanel() {
        toggleButton = new MoveRangeDocumentHandler( this, Icons.EXPAND, Icons.EXPAND );
        toggleButton.addActionListener(new ClearingResult( this ) );
        toggleButton.setFont( getPopupFont() );

        // Despite its name, this flag holds whether spreadQuote is available; when it is not, the
        // toggle is disabled and no mode labels are created.
        boolean isIcbHidden = spreadQuote.isAvailable();
        toggleButton.setEnabled( isIcbHidden );
        toggleButton.setToolTipText( isIcbHidden
                ? Tags.EXPAND_TOOLTIP.text()
                : Tags.MODES_UNAVAILABLE.text() );

        JPanel panel = null;
        if ( isIcbHidden ) {
            bottomLabel = createIconLabel( Icons.FIRST_MODE, Tags.FIRST_MODE_TITLE.text()  );
            boolean isQuoteAvailable = spreadQuote.hasSecondLevels();
            if ( !isQuoteAvailable ) {
                // The vertical glue pushes the labels and the toggle to the bottom of the
                // collapsed card; the second-mode label is added only when second levels exist.
                panel = ComponentUtils.createBoxPanel( 1, Box.createVerticalGlue(), bottomLabel, toggleButton );
            } else {
                topLabel = createIconLabel( Icons.SECOND_MODE, Tags.SECOND_MODE_TITLE.text() );
                panel = ComponentUtils.createBoxPanel( 1, Box.createVerticalGlue(), topLabel, bottomLabel, toggleButton );
            }
        } else {
            panel = ComponentUtils.createBoxPanel( 1, Box.createVerticalGlue(), toggleButton );
        }
        panel.setBorder( ComponentUtils.createBorder( getPopupFont(), 0f, 0f, 0.5f, 0f ) );
        return panel;
    }

    /** Marks the panel as expanded, stores that setting and runs the relayout later. */
    private void expandAsync() {
        // The card is not switched here; layoutPopup picks it from the auto-expand setting saved
        // on the next line.
        expanded.set( true );
        getPopupSettings().setAutoExpand(true);
        StringUtils.runLater(new PaneState( this ) );
    }

    private void scheduleRefresh() {
        StringUtils.runDeferred(new LimitedTextDocument( this ) );
    }

    /**
     * Returns whether the relative distance is below 5; for example, 12, 10 and 1 give 2, so the
     * result is true. A zero price gives Infinity, or NaN when the first two values are equal, and
     * both make the comparison false.
     */
    private boolean isNearPrice( double bidMode, double referencePrice, double price ) {
        double distance = Math.abs( bidMode - referencePrice ) / price;
        return distance < 5;
    }

    private JLabel createIconLabel( ContextKey icon, String toolTip ) {
        JLabel label = new FontIconLabel( this );
        label.setIcon( icon.getIcon() );
        // Stored so that listeners can read back which icon the label carries.
        label.putClientProperty( LABEL_ICON_KEY, icon );
        label.setBorder( ComponentUtils.createBorder( getPopupFont(), 0.5f, 0.5f, 0.5f, 0.5f ) );
        label.setFont( getPopupFont() );
        label.setToolTipText( toolTip );
        label.addMouseListener(new FinancialsPeriod( this, toolTip ) );
        return label;
    }

    /**
     * Stacks the mode header, the side list panel and the button row. buildSideButtons creates
     * upButton and downButton here, so updateButtonStates and setHeaderAndMode may run only after
     * this method.
     */
    private JPanel buildPopupPanel() {
        JPanel buttonPanel = buildSideButtons();

        headerLabel = new JLabel( bidMode.get() ? Tags.FIRST_MODE_TITLE.text() : Tags.SECOND_MODE_TITLE.text() );
        headerLabel.setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder( 0, 0, 1, 0, UIManager
                        .getColor( "MosaicUIColorsrelativePriceList.border" ) ),
                ComponentUtils.createBorder( getPopupFont(), 0.25f, 0.5f, 0.5f, 0.0f ) ) );
        headerLabel.setFont( ModernFontSizeSelection.getScaledFont( ComponentUtils.resizeFont( getPopupFont(), 2 ),
                ModernFontSizeSelection.SMALL ) );
        headerLabel.setForeground( UIManager.getColor( "MosaicUIColorsrelativePriceTopLabel.foreground" ) );

        JPanel outerPanel = new JPanel( new BorderLayout() );
        outerPanel.setOpaque( false );
        outerPanel.add( headerLabel, BorderLayout.NORTH );
        outerPanel.add( listPanel, BorderLayout.CENTER );
        outerPanel.add( buttonPanel, BorderLayout.SOUTH );
        return outerPanel;
    }

    private JPanel buildSideButtons() {
        initButtons();

        JPanel upDownPanel = new JPanel();
        final Color control = UIManager.getColor("MosaicUIColorsrelativePriceToggleButton.border");
        // Draws one border around the pair of mode buttons so they read as a toggle group.
        upDownPanel.setBorder(new ToggleGroupBorder(this,control, control, 12, 1.0f));
        upDownPanel.setLayout( new GridLayout( 1, 2 ) );
        upDownPanel.add( upButton );
        upDownPanel.add( downButton );
        upDownPanel.setOpaque( false );
        ComponentUtils.configure( upDownPanel );

        JPanel panel = new JPanel( new BorderLayout() );
        panel.setOpaque( false );

        JPanel upDownWrapper = ComponentUtils.createBoxPanel( 0, ComponentUtils.createSpacer(), upDownPanel );
        upDownWrapper.setBorder( ComponentUtils.createBorder( getPopupFont(), 0.0f, 0.5f, 0.25f, 0.0f ) );
        panel.add( upDownWrapper, BorderLayout.WEST );

        JPanel settingsPanel = ComponentUtils.createPanel( settingsButton );
        settingsPanel.setBorder( ComponentUtils.createBorder( getPopupFont(), 0.0f, 0.0f, 0.25f, 0.0f ) );
        panel.add( settingsPanel, BorderLayout.EAST );
        return panel;
    }

    private void initButtons() {
        // The up button selects the second mode and is enabled only when spreadQuote has second
        // levels; the down button selects the first mode and stays enabled.
        upButton = new PortfolioTransferHandler( this, Icons.SECOND_MODE, Icons.SECOND_MODE_PRESSED );
        upButton.addActionListener(new UpButtonAction( this ) );
        upButton.putClientProperty( "MULTI_GRADIENT", ColorPalette.BUTTON_GRADIENT );
        upButton.putClientProperty( "BUTTON_ARC_LENGTH", BUTTON_ARC_LENGTH );
        upButton.setUI( new RelativePriceComboPopup$PercentageTickButtonUI( null ) );
        upButton.setFont( ComponentUtils.resizeFont( getPopupFont(), SMALL_FONT_OFFSET ) );
        boolean isPriceAvailable = spreadQuote.hasSecondLevels();
        upButton.setEnabled( isPriceAvailable );
        upButton.setToolTipText( isPriceAvailable ? Tags.SECOND_MODE_TITLE.text() : Tags.SECOND_MODE_UNAVAILABLE.text() );

        downButton = new MoveRangeDocumentListener( this, Icons.FIRST_MODE, Icons.FIRST_MODE_PRESSED );
        downButton.addActionListener(new DownButtonAction( this ) );
        downButton.putClientProperty( "MULTI_GRADIENT", ColorPalette.BUTTON_GRADIENT );
        downButton.putClientProperty( "BUTTON_ARC_LENGTH", BUTTON_ARC_LENGTH );
        downButton.setUI( new RelativePriceComboPopup$PercentageTickButtonUI( null ) );
        downButton.setFont( ComponentUtils.resizeFont( getPopupFont(), SMALL_FONT_OFFSET ) );
        downButton.setToolTipText( Tags.FIRST_MODE_TITLE.text() );

        settingsButton = new SettingsButton( this, Icons.SETTINGS, Icons.SETTINGS );
        settingsButton.addActionListener(new JournalNoteList( this ) );
        settingsButton.setFont( getPopupFont() );
        settingsButton.setToolTipText( Tags.SETTINGS_TOOLTIP.text() );
    }

    /**
     * The mode flag is set before the rows are reloaded, so buildRowModel picks the matching
     * builder; the buttons follow, and the setting is saved last.
     */
    private void setHeaderAndMode( String header, boolean bidMode ) {
        headerLabel.setText( header );
        this.bidMode.set( bidMode );
        reloadRows( this.bidMode.get() );
        updateButtonStates( this.bidMode.get() );
        getPopupSettings().setBidMode( this.bidMode.get() );
    }

    /**
     * True shows the first-mode button pressed and the second released; false does the reverse.
     * The fonts are reset on both buttons in either case.
     */
    private void updateButtonStates( boolean active ) {
        if ( active ) {
            upButton.getModel().setPressed( false );
            upButton.setButtonIcon( Icons.SECOND_MODE );
            downButton.getModel().setPressed( true );
            downButton.setButtonIcon( Icons.FIRST_MODE_PRESSED );
            upButton.setFont( ComponentUtils.resizeFont( getPopupFont(), SMALL_FONT_OFFSET ) );
            downButton.setFont( ComponentUtils.resizeFont( getPopupFont(), SMALL_FONT_OFFSET ) );
        } else {
            downButton.getModel().setPressed( false );
            downButton.setButtonIcon( Icons.FIRST_MODE );
            upButton.getModel().setPressed( true );
            upButton.setButtonIcon( Icons.SECOND_MODE_PRESSED );
            upButton.setFont( ComponentUtils.resizeFont( getPopupFont(), SMALL_FONT_OFFSET ) );
            downButton.setFont( ComponentUtils.resizeFont( getPopupFont(), SMALL_FONT_OFFSET ) );
        }
    }

    @Override
    public void processEvent( AWTEvent event ) {
        // Released before the superclass handles the event, so any event routed here ends the
        // subscription and the throttled task.
        releaseResources();
        super.processEvent( event );
    }

    private void releaseResources() {
        Contract2 symbolRecord = getCurrentRecord();
        if ( !Contract2.isEmpty( symbolRecord ) ) {
            // Removes the listener from both places, because setupListeners may have registered it
            // on either one.
            symbolRecord.removeRecordListener( orderUpdateListener );
            Contract2 linkedRecord = SubscriptionService.getLinkedContract( symbolRecord );
            if ( !Contract2.isEmpty( linkedRecord ) ) {
                linkedRecord.removeRecordListener( orderUpdateListener );
            }
        }
        updateTimer.destroy();
        // A replay after this point passes null, which onHotListEvent ignores.
        lastHotListEvent = null;
        refreshPending = false;
    }

    /**
     * Handles an instrument update only while the hot list popup is enabled and shown and the
     * state is not stale. Ticks with neither side are dropped. A tick with one side is deferred
     * once through updateTimer, unless a refresh is already pending. With prices available,
     * tracked rows take the new bid, ask or spread value, and other rows may be tagged as
     * tracking; the list is rebuilt only when no tracked row changed.
     */
    private void onHotListEvent( RecordEvent e ) {
        if(!( e instanceof InstrumentState)) return;
        if ( this.combo2 == null || this.combo2.hotListPopup() == null || !this.combo2.enableHotListPopup()
                || !this.combo2.hotListPopup().isShown() ) {
            return;
        }
        InstrumentState event = (InstrumentState) e;
        if ( event.isStale() ) {
            return;
        }
        Contract2 tsRecord = event.getContract();
        boolean isSnapshot = getClient().instrumentRules().europe().isIcbHidden( tsRecord );
        // For a record covered by the europe rule, the linked contract's market data replaces the
        // event when that contract exists.
        if ( isSnapshot ) {
            Contract2 record = SubscriptionService.getLinkedContract( tsRecord );
            if ( !Contract2.isEmpty( record ) ) {
                event = record.getMarketData();
            }
        }
        isSnapshot = OrderPriceHelper.usesSnapshot( event.getContract() );
        TickSnapshot tsRegular = event.getTick( isSnapshot ? TopView.REGULAR_OR_SNAPSHOT : TopView.REGULAR );
        if ( !tsRegular.hasBid() && !tsRegular.hasAsk() ) {
            return;
        }
        if ( !( tsRegular.hasBid() && tsRegular.hasAsk() ) && !refreshPending ) {
            // only one side is available: retry later through the update timer
            refreshPending = true;
            updateTimer.schedule();
            return;
        }
        setHighlight( true );
        boolean updateSuspended = false;
        // A copy of the hot list is worked on; combo2.refresh installs it only at the end.
        List<ComboChoice> modelList = new ArrayList<>( (List<ComboChoice>) (List<?>) this.combo2.hotList() );
        String bid = OrderPriceHelper.formatPrice( tsRegular, '1', getCurrentRecord(), isSnapshot );
        String ask = OrderPriceHelper.formatPrice( tsRegular, '2', getCurrentRecord(), isSnapshot );
        String spread = OrderPriceHelper.formatSpreadPrice( tsRegular, getSettings().getSide(), getCurrentRecord(), isSnapshot );
        for ( ComboChoice row : modelList ) {
            if ( row.isPriceTracking() ) {
                boolean rowUpdated = applyPriceToRow( row, bid, ask, spread );
                if ( rowUpdated )
                    updateSuspended = true;
            } else {
                applyTagToRow( bid, ask, spread, row );
            }
        }
        if ( !updateSuspended ) {
            MarketRules rules = getSettings().getMarketRules();
            List<ComboChoice> newList = HotListModels.create( getSettings(), true );
            // In snapshot mode the current values are passed as well, so the prepared list can
            // take them into account.
            List<ComboChoice> baseList = isSnapshot
                    ? combo2.prepareHotListWithPriceUpdate( newList, rules, getSettings().getRecord(), collectNames(modelList) )
                    : combo2.prepareHotListWithPriceUpdate( newList, rules, getSettings().getRecord() );
            modelList = baseList;
        }
        orderRowsByPriority( modelList );
        this.combo2.refresh( (List<V>) (List<?>) modelList );
        boolean repackPopup = !updateSuspended;
        // If relative prices became supported after the dialog opened, the side panel is built now
        // and the popup is shown again.
        if ( cardPanel == null ) {
            Contract2 ctt = event.getContract();
            if ( ctt.supportsRelativePrice( getSettings().isOption() ) ) {
                layoutPopup( null, null );
                this.reloadRows( bidMode.get() );
                repackPopup = true;
            }
        }
        // The popup is shown again after a rebuild or a new side panel; when only tracked values
        // changed, it is refreshed in place.
        if ( repackPopup ) {
            this.combo2.hotListPopup().showPopupAt(
                    SwingUtilities.getWindowAncestor( combo2 ),
                    combo2.getLocation(),
                    combo2.getFont() );
        }
    }

    /**
     * Collects the values, not the labels, of the ComboChoice elements and skips any other
     * element.
     */
    private ArrayList<String> collectNames( List<?> modelList ) {
        ArrayList<String> usedPrices = new ArrayList<>( modelList.size() );
        for ( Object o : modelList ) {
            if ( o instanceof ComboChoice ) {
                usedPrices.add( ( (ComboChoice) o ).getValue() );
            }
        }
        return usedPrices;
    }

    /**
     * When the order side passes the FixCharUtil check and the first ALL_TAG row comes after the
     * first default-tagged row, the two are swapped. For example, the default row at 1 and the
     * spread row at 3 end up at 3 and 1. Positions come from lastIndexOf, so equal duplicates
     * resolve to their last index.
     */
    private void orderRowsByPriority( List<ComboChoice> modelList ) {
        final Optional<ComboChoice> notagRowOpt = modelList.stream().filter( RelativePriceComboPopup::isDefaultTagged ).findFirst();
        final Optional<ComboChoice> addRowOpt = modelList.stream().filter( RelativePriceComboPopup::addRow ).findFirst();
        if ( notagRowOpt.isPresent() && addRowOpt.isPresent() ) {
            ComboChoice noTagRow = notagRowOpt.get();
            ComboChoice addRow = addRowOpt.get();
            int notagRowIndex = modelList.lastIndexOf( noTagRow );
            int addRowIndex = modelList.lastIndexOf( addRow );

            if ( FixCharUtil.check( getSettings().getSide() ) && addRowIndex > notagRowIndex ) {
                Collections.swap( modelList, notagRowIndex, addRowIndex );
            }
        }
    }

    /**
     * Tags a row whose value matches the bid, then the ask, then the spread, and starts tracking
     * it; a value equal to both the bid and the ask gets SHARES_TAG. Any other row loses its tag
     * and tracking, except a row tagged "noname".
     */
    private void applyTagToRow( String bidPrice, String askPrice, String spreadPrice,
            ComboChoice choice ) {
        if ( StringUtils.equals( choice.getValue(), bidPrice ) ) {
            choice.setTag( SHARES_TAG );
            choice.setPriceTracking( true );
        } else if ( StringUtils.equals( choice.getValue(), askPrice ) ) {
            choice.setTag( DOLLARS_TAG );
            choice.setPriceTracking( true );
        } else if ( StringUtils.equals( choice.getValue(), spreadPrice ) ) {
            choice.setTag( ALL_TAG );
            choice.setPriceTracking( true );
        } else if ( !StringUtils.equals( choice.getTag(), "noname" ) ){
            choice.setTag( null );
            choice.setPriceTracking( false );
        }
    }

    /**
     * Counterpart of applyTagToRow for rows already tracking: the tag decides which current price
     * replaces the value. The method returns true for any of the three tags, and onHotListEvent
     * then keeps the list instead of rebuilding it.
     */
    private boolean applyPriceToRow( ComboChoice choice, String bidPrice, String askPrice,
            String spreadPrice ) {
        boolean rowUpdated = false;
        if ( StringUtils.equals( choice.getTag(), SHARES_TAG ) ) {
            choice.setValue( bidPrice );
            rowUpdated = true;
        } else if ( StringUtils.equals( choice.getTag(), DOLLARS_TAG ) ) {
            choice.setValue( askPrice );
            rowUpdated = true;
        } else if ( StringUtils.equals( choice.getTag(), ALL_TAG ) ) {
            choice.setValue( spreadPrice );
            rowUpdated = true;
        }
        return rowUpdated;
    }

    @Override
    protected boolean isFilterable() {
        return true;
    }

    private static boolean addRow( ComboChoice e ) {
        return StringUtils.equals( e.getTag(), ALL_TAG );
    }

    private static boolean isDefaultTagged( ComboChoice e ) {
        return StringUtils.equals( e.getTag(), OrderType.DEFAULT.getName() );
    }

    /**
     * Maps a missing quote to Double.MAX_VALUE so that every requested field has an entry.
     */
    private static Double toEntryPrice( Map.Entry<Integer, QuoteValue> entry ) {
        return entry.getValue() == null ? Double.MAX_VALUE : StringUtils.parseDouble( entry.getValue()
                .getValue() );
    }

    private void addEntry( SwiftPriceRow row ) {
        // The label text is the key for both the list and the map.
        final String key = row.getLabel().toString();
        listModel.addElement( key );
        rowsByKey.put( key, row );
    }

    /**
     * Compares the row id with the level's first id in the first mode, or its second id otherwise.
     */
    private static boolean matchesSide( boolean bidMode, String referencePrice, SwiftLevel row ) {
        return bidMode ? row.getFirstId().equals( referencePrice )
                : row.getSecondId()
                        .equals( referencePrice );
    }

    private static Double toEntryPriceAlt( Map.Entry<Integer, QuoteValue> entry ) {
        return entry.getValue() == null ? Double.MAX_VALUE : StringUtils.parseDouble( entry.getValue()
                .getValue() );
    }

    /**
     * Replays the last saved event; after releaseResources this is null and does nothing.
     */
    private void refreshHotList() {
        onHotListEvent( lastHotListEvent );
    }

    /**
     * Static accessors give the listener classes of the package access to the private members.
     */
    static JList<String> getList( RelativePriceComboPopup<?> popup ) {
        return popup.list;
    }

    /** The price of the selected row for its tooltip, or StringUtils.NONE when there is none. */
    static String getTriggerPriceTip( RelativePriceComboPopup<?> popup ) {
        String price = popup.getSelectedPrice();
        return StringUtils.equals( StringUtils.EMPTY_VALUE, price ) ? StringUtils.NONE : price;
    }

    static void highlightRow( RelativePriceComboPopup<?> popup, MouseEvent evt ) {
        popup.highlightListRow( evt );
    }

    static boolean isExpanded( RelativePriceComboPopup<?> popup ) {
        return popup.expanded.get();
    }

    static void expand( RelativePriceComboPopup<?> popup ) {
        popup.expandAsync();
    }

    /** Collapses the side panel, stores that setting and runs the relayout later. */
    static void collapse( RelativePriceComboPopup<?> popup ) {
        popup.expanded.set( false );
        popup.getPopupSettings().setAutoExpand( false );
        StringUtils.runLater( new PaneState( popup ) );
    }

    static boolean isAutoExpand( RelativePriceComboPopup<?> popup ) {
        return popup.getPopupSettings().isAutoExpand();
    }

    static void setAutoExpand( RelativePriceComboPopup<?> popup, boolean autoExpand ) {
        popup.getPopupSettings().setAutoExpand( autoExpand );
    }

    /**
     * Switches the mode, reloads the rows and saves the choice through setHeaderAndMode.
     */
    static void selectMode( RelativePriceComboPopup<?> popup, String header, boolean bidMode ) {
        popup.setHeaderAndMode( header, bidMode );
    }

    /** A record event: kept for the throttled replay, then handled. */
    static void onRecordEvent( RelativePriceComboPopup<?> popup, RecordEvent event ) {
        // Saved before handling, so the throttled replay of a deferred one-sided tick always uses
        // the newest event.
        popup.lastHotListEvent = event;
        popup.onHotListEvent( event );
    }

    /** Reloads the rows of the current mode and repaints the list. */
    static void refreshRows( RelativePriceComboPopup<?> popup ) {
        // Reloading also rebuilds spreadQuote from the current quotes.
        popup.reloadRows( popup.bidMode.get() );
        popup.list.repaint();
    }

    /**
     * Rebuilds the side panel of a shown dialog for the current expand setting: the old card panel
     * is removed, layoutPopup adds the new one and sets the width.
     */
    static void relayout( RelativePriceComboPopup<?> popup ) {
        // Does nothing when the dialog was never built or is hidden.
        if ( popup.popupDialog == null || !popup.popupDialog.isVisible() ) {
            return;
        }
        if ( popup.cardPanel != null ) {
            // layoutPopup adds a fresh card panel, so the old one is removed to keep it out of the
            // content pane.
            popup.popupDialog.getContentPane().remove( popup.cardPanel );
        }
        popup.layoutPopup( null, null );
        // Validation is needed because components were added and removed after the dialog became
        // visible.
        popup.popupDialog.validate();
        popup.popupDialog.repaint();
    }
}

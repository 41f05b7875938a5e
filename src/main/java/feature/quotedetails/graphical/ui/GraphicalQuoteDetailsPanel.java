/*
 * Shows the quote details of one contract as a grid of tiles inside a scroll pane, held in a
 * CardLayout whose card is picked by the regular or order-entry tile mode. When
 * GraphicalPanelFlags.getFlags() is non-null at construction, the constructor builds the tiles and
 * subscribes to font changes, data-source events and the order entry mode manager. Model events
 * arrive in onEvent: type 1 loads contract details asynchronously, and on completion onEcChanged
 * runs on the Swing event thread to reset the tiles and pick the mode card. It then schedules a
 * delayed scroll reset that re-evaluates tile availability and re-arranges the grid. The tiles
 * list is the shared state that every broadcast walks in insertion order.
 */
package feature.quotedetails.graphical.ui;

import feature.font.FontOwner;
import feature.font.FontType;
import feature.quotedetails.graphical.QuoteDetailsColors;
import feature.quotedetails.graphical.QuoteDetailsEnhancedContent;
import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.graphical.ui.tile.BaseTileComponent;
import feature.quotedetails.graphical.ui.tile.AppContext;
import feature.quotedetails.graphical.ui.tile.ChartTile;
import feature.quotedetails.graphical.ui.tile.TimeTile;
import feature.quotedetails.graphical.ui.tile.SymbolTile;
import feature.quotedetails.graphical.ui.tile.ExchangeTile;
import feature.quotedetails.graphical.ui.tile.BidAskTile;
import feature.quotedetails.graphical.ui.tile.VolumeTile;
import feature.quotedetails.graphical.ui.tile.BaseQuoteTile;
import feature.quotedetails.graphical.ui.tile.ExtendedQuoteTile;
import feature.quotedetails.graphical.ui.tile.PriceTile;
import feature.quotedetails.graphical.ui.tile.SummaryTile;
import feature.quotedetails.graphical.ui.tile.StatusTile;
import feature.quotedetails.graphical.ui.tile.LastTradeTile;
import feature.quotedetails.graphical.ui.tile.OpenInterestTile;
import feature.quotedetails.graphical.ui.tile.DescriptionTile;
import feature.quotedetails.graphical.ui.tile.ChartTile2;
import feature.quotedetails.graphical.ui.tile.field.TileFieldContainer;
import feature.quotedetails.ui.QuoteDetailsPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.Contract2;
import jclient.FontChangeListener;
import jclient.ClientContext;

import jclient.orderentrymode.OrderEntryMode2;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.LayoutKeys;

import jalrorio.ComboDefinition;

import veldaren.table.sparse.LayoutOrientation;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.DataCallback;
import trader.quotedetails.ModelEventHandler;
import trader.quotedetails.QuoteDetailsTab;
import trader.quotedetails.ModelEvent;
import trader.quotedetails.QuoteDetailsMenu;
import trader.quotedetails.QuoteDetailsState;
import trader.quotedetails.QuoteDetailsContainer;
import trader.tab.ActivatableContainer;

import twslaunch.jutils.thread.DelayedTask;

/**
 *
 * 图形样式的报价面板。
 *
 */
public class GraphicalQuoteDetailsPanel extends QuoteDetailsPanel implements FontOwner, OrderEntryMode2 {

    private final static Logger logger = LogManager.getLogger(GraphicalQuoteDetailsPanel.class);

    /**
     * Supplies the small spacing, its border and the main size used by the tile grid and by
     * onShown.
     */
    private final QuoteDetailsLayout style;
    private final QuoteDetailsTab details;
    private final QuoteDetailsState dataSource;
    /**
     * Kept in a field so destroy removes the very object that was added; evaluating this::onEvent
     * again need not yield the same instance.
     */
    private final ModelEventHandler ecListener;
    private final JPanel contentPanel = new JPanel();
    private JScrollPane scrollPane;
    /**
     * Insertion order from buildTiles is both the order handed to TileGrid and the order in which
     * every forEach broadcast visits the tiles.
     */
    private final LinkedList<AppContext> tiles = new LinkedList<>();
    /**
     * Stays null unless buildTiles ran, which happens only when the flags were present at
     * construction.
     */
    private TileGrid tileGrid;
    /**
     * Filled only from enhanced content; when empty, getOrientation falls back to the user's
     * display settings.
     */
    private Optional<LayoutOrientation> orientationOverride = Optional.empty();
    /**
     * Last container given a resize listener, so selecting the same tab again does not attach a
     * second listener.
     */
    private ActivatableContainer resizeContainer;


    public GraphicalQuoteDetailsPanel(QuoteDetailsTab details, ClientContext clientContext) {
        super(clientContext);
        this.style = new QuoteDetailsLayout(FontType.QUOTE_DETAILS);
        this.details = details;
        this.dataSource = details.getState();
        this.ecListener = this::onEvent;
        // All tile building and listener registration depend on the flags; without them the panel
        // gets no tiles, no CardLayout and no subscriptions.
        if(GraphicalPanelFlags.getFlags() != null) {

            if(details.getContent().isEnhanced()) {
                // ofNullable keeps the override empty when the enhanced content reports no
                // orientation.
                orientationOverride = Optional.ofNullable(((QuoteDetailsEnhancedContent) details.getContent()).getOrientation());
            }

            // Tiles and grid are built before the data-source listener is added, so events
            // delivered after registration find them in place.
            buildTiles();
            ClientContext.getInstance().getFontManager().addFontListener(details.getFontType(), (FontChangeListener) this::setTableFont);
            dataSource.addListener(ecListener);
            contentPanel.setBackground(QuoteDetailsColors.getCanvasBackground());
            getContext().getOrderEntryModeManager().register(this);
        }
        if(GraphicalPanelFlags.getFlags() == null) {
            StringUtils.setFlags(StringUtils.createFlags());
        }
    }

    @Override
    public void onQuoteChanged(Contract2 contract) {
        if(GraphicalPanelFlags.getFlags() != null) {
            // With the flags present, invalid contracts are ignored; only a contract identical
            // (==) to the current one switches the panel to order-entry mode.
            if (Contract2.isInvalid(contract)) {
                return;
            }
        }
        if(contract == getContract()) {
            showOrderEntryMode();
        }
    }

    @Override
    public void onQuotesChanged(List<Contract2> quotes) {
        // Filters the changed quotes through isQuoteHidden, then checks for the exact current
        // contract object; a single match is enough to switch back to regular mode.
        if(quotes.stream().filter(GraphicalQuoteDetailsPanel::isQuoteHidden).anyMatch(this::isCurrentQuote)){
            showRegularMode();
        }
    }

    private void showOrderEntryMode(){
        // Tiles switch their own mode first, then the card named after the same TileMode constant
        // is shown.
        tiles.forEach(GraphicalQuoteDetailsPanel::setOrderEntryMode);
        ((CardLayout)getLayout()).show(this, BaseTileComponent.TileMode.ORDER_ENTRY_MODE.name());
    }

    private void showRegularMode() {
        tiles.forEach(GraphicalQuoteDetailsPanel::setRegularMode);
        ((CardLayout)getLayout()).show(this, BaseTileComponent.TileMode.REGULAR_MODE.name());
    }

    private void buildTiles(){
        JPanel rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout());
        rootPanel.setBackground(QuoteDetailsColors.getCanvasBackground());
        TileFieldContainer tileField = new TileFieldContainer();
        // Only this tile receives the field container, which is placed above the scroll pane
        // rather than inside the grid.
        BaseQuoteTile qt = new BaseQuoteTile(this);
        qt.setFieldContainer(tileField);
        addTile(qt);
        addTile(new BidAskTile(this));
        addTile(new ExchangeTile(this));
        addTile(new ChartTile(this));
        addTile(new SymbolTile(this));
        addTile(new OpenInterestTile(this));
        addTile(new LastTradeTile(this));
        addTile(new DescriptionTile(this));
        addTile(new ExtendedQuoteTile(this));
        addTile(new TimeTile(this));
        addTile(new VolumeTile(this));
        addTile(new PriceTile(this));
        addTile(new StatusTile(this));
        addTile(new ChartTile2(this));
        addTile(new SummaryTile(this));

        // Abbreviated content also forces the vertical scrollbar to be always visible below.
        final boolean abbreviate = getDetails().getContent().isAbbreviated();

        // With the 15 tiles added above, vertical gives a 15-row by 1-column grid and any other
        // orientation gives 1 row by 15 columns; both gaps use the same small spacing.
        if(getOrientation() == LayoutOrientation.VERTICAL) {
            tileGrid = new TileGrid(tiles.size(), 1,
                    style.getSmallSpacing().getSize(),
                    style.getSmallSpacing().getSize(), contentPanel, tiles, style.getMainSize(), abbreviate);
        } else {
            tileGrid = new TileGrid(1, tiles.size(),
                    style.getSmallSpacing().getSize(),
                    style.getSmallSpacing().getSize(), contentPanel, tiles, style.getMainSize(), abbreviate);
        }
        tileGrid.relayout();

        scrollPane = new JScrollPane(contentPanel, abbreviate
                ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
                : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        contentPanel.setBackground(QuoteDetailsColors.getCanvasBackground());
        scrollPane.setBackground(QuoteDetailsColors.getCanvasBackground());
        // A non-opaque viewport lets the canvas background set on the scroll pane show through.
        scrollPane.getViewport().setOpaque(false);

        JScrollBar vertical = scrollPane.getVerticalScrollBar();
        vertical.setBackground(UIManager.getColor("BASE.scrollbar.background"));

        rootPanel.add(tileField, BorderLayout.NORTH);
        rootPanel.add(scrollPane, BorderLayout.CENTER);

        // Each tile is updated once before the panel is laid out.
        tiles.forEach(AppContext::update);
        // showOrderEntryMode and showRegularMode cast getLayout() to CardLayout, so they rely on
        // this line having run.
        setLayout(new CardLayout());
        add(rootPanel);
    }

    private static DataCallback wrapFuture(CompletableFuture<Void> future) {
        return new ContractFutureListener(future);
    }

    /**
     * Returns a future completed when the needed details are loaded. Without the flags the future
     * is returned uncompleted, so callbacks chained on it never fire. A non-combo contract needing
     * loading requests its own details; a combo ignores needsLoading and requests only the details
     * of leg 0, or completes at once when it has no legs; anything else completes at once.
     */
    private CompletableFuture<Void> loadTileData(Contract2 contract) {
        StringUtils[] flags = GraphicalPanelFlags.getFlags();
        CompletableFuture<Void> result = new CompletableFuture<>();
        // Evaluated before the flag check, so the contract must be non-null even when the method
        // returns early.
        boolean needsLoading = contract.getContractDetails().needsLoading();
        if(flags == null) {
            return result;
        }
        if(needsLoading && !contract.isCombo()) {
            contract.requestDetails(wrapFuture(result));
            return result;
        }
        if(contract.isCombo()){
            ComboDefinition comboDefinition = contract.getComboDefinition();
            if(comboDefinition.isEmpty()) {
                result.complete(null); //just return empty by default
            } else {
                comboDefinition.getLeg(0).getContractDetails().requestDetails(wrapFuture(result));
            }
        } else {
            result.complete(null);
        }
        return result;
    }

    private void onEvent(ModelEvent eventType) {

        // Without the flags every event, whatever its type, re-evaluates tile states and
        // re-arranges the grid.
        if(GraphicalPanelFlags.getFlags() == null) {
            refreshTileStates();
            refresh();
            return;
        }
        switch (eventType.getType()){
            case 1:
                // whenComplete hands the result or error to onFutureComplete; exceptionally then
                // logs whatever that stage fails with, including an exception thrown inside
                // onFutureComplete.
                loadTileData(getContract())
                        .whenComplete(this::onFutureComplete)
                        .exceptionally(GraphicalQuoteDetailsPanel::logException);
                break;
            // Type 3 only re-evaluates availability, type 4 only re-arranges, and type 10 or any
            // unlisted type does nothing.
            case 3:
                refreshTileStates();
                break;
            case 4:
                refresh();
                break;
            case 10:
                break;
        }

    }

    /**
     * Tile 需要根据 available 重新布局
     * 通知所有的 Tile 重新刷新数据
     */
    private void onEcChanged() {
        // The order matters: tiles are first disabled when hidden, then reset and updated. Availability is
        // only restored later by refreshTile in resetScroll.
        hideUnavailableTiles();
        // Reset comes before update so each tile refills from a cleared state for the new
        // contract.
        tiles.forEach(AppContext::reset);
        tiles.forEach(AppContext::update);
        // Picks the card from the manager's record for the current contract, falling back to
        // regular mode when the flags are absent.
        if(GraphicalPanelFlags.getFlags() != null && getContext().getOrderEntryModeManager().isInOrderEntryMode(getContract())){
            showOrderEntryMode();
        } else {
            showRegularMode();
        }
        // After 250 ms scheduleScrollReset queues resetScroll, giving the tiles time to lay out
        // before the grid is re-arranged.
        DelayedTask.schedule(250, this::scheduleScrollReset);
    }

    /**
     * Disables every tile, except when the flags are present and the data source is available.
     */
    private void hideUnavailableTiles(){
        if(GraphicalPanelFlags.getFlags() != null) {
            if (dataSource.isAvailable()) {
                return;
            }
        }
        tiles.forEach(GraphicalQuoteDetailsPanel::disableTile);
    }

    //设置 Tile 是否可用状态
    private void refreshTileStates(){
        tiles.forEach(this::updateTileState);
    }


    /**
     * Returns its argument so a caller can create, register and keep a tile in one expression.
     */
    public AppContext addTile(AppContext tile){
        tiles.add(tile);
        return tile;
    }

    @Override
    public LayoutOrientation getOrientation() {
        // Settings are read on each call, so a change to the user's orientation takes effect at
        // the next refresh unless an override is set.
        return orientationOverride.orElse(getContext().getSettings().getUserSettings().getDisplaySettings().getQuoteDetailsSettings().getOrientation());
    }

    @Override
    public FontType getFontType(){
        return details.getFontType();
    }

    @Override
    public Contract2 getContract() {
        return dataSource.getContract();
    } //直接委托

    public QuoteDetailsTab getDetails() {
        return details;
    }

    @Override
    public void setContract(Contract2 contract) {
        // Writes to the tab's model while getContract reads the tab's state, so the two meet only
        // through the tab.
        details.getModel().setContract(contract);
    }

    @Override
    public void destroy() {
        // Undoes the order entry mode and data-source registrations from the constructor, then
        // lets each tile release its own resources.
        getContext().getOrderEntryModeManager().unregister(this);
        dataSource.removeListener(ecListener);
        tiles.forEach(AppContext::destroy);
    }

    @Override
    public void setTableFont(Font font) {
        tiles.forEach(AppContext::onFontChanged);
    }

    @Override
    public void onHidden() {
        tiles.forEach(AppContext::onHidden);
    }

    @Override
    public void onShown() {
        // The border is applied whenever the panel is shown rather than once at construction.
        contentPanel.setBorder(style.getSmallSpacing().getBorder());
    }

    @Override
    public void refresh() {
        // With the flags present, a missing grid makes refresh a no-op.
        if(GraphicalPanelFlags.getFlags() != null) {
            if (tileGrid == null) {
                return;
            }
        }
        tileGrid.arrange(getOrientation());
    }

    @Override
    public void onTabSelected(ActivatableContainer container, boolean b) {
       // Compared by identity, so a different container object always gets its own resize
       // listener.
       if (resizeContainer != container) {
           container.addComponentListener(new ComponentResizeListener(this));
           resizeContainer = container;
       }
    }

    @Override
    public void setActive(boolean enabled) {
        tiles.forEach(x -> applyEnabled(enabled, x));
    }

    @Override
    public Column columnAt(MouseEvent event) {
        return null;
    }

    @Override
    public void resetLayout() {

    }

    @Override
    public void setDetails(QuoteDetailsMenu details) {

    }

    @Override
    public void layoutComponents() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public QuoteDetailsContainer getTileModel() {
        // Callers receive null and must cope with it.
        logger.warn("This method should not be used in enhanced mode");
        return null;
    }

    @Override
    public void attachListener(MouseListener l) {

    }

    @Override
    public void detachListener(MouseListener l) {

    }

    @Override
    public Layout getColumnLayout() {
        // A new default layout is created on every call.
        return LayoutKeys.DEFAULT.createLayout();
    }



    /**
     * Marks the tile available when enabled, so setActive(true) marks the tiles available.
     */
    private static void applyEnabled(boolean enabled, AppContext x) {
        x.setAvailable(enabled);
    }

    /**
     * 设置 Tile 的可用状态
     */
    private void updateTileState(AppContext tile){
        //explicitly hide if quote details unavailable
        boolean hidden = !dataSource.isAvailable();
        // Example: data available, contract not restricted, but the tile's filter rejects it, so
        // hidden becomes true and the tile is set unavailable; without the flags only the data
        // source's availability counts.
        if(GraphicalPanelFlags.getFlags() != null) {
            if (!hidden) {
                hidden = Contract2.isRestricted(getContract());
            }
        }
        if(GraphicalPanelFlags.getFlags() != null) {
            if (!hidden) {
                hidden = !tile.getContractFilter().test(getContract());
            }
        }
        tile.setAvailable(!hidden);
    }

    private static void disableTile(AppContext tile){
        tile.setAvailable(false);
    }

    private void scheduleScrollReset() {
        // Hands resetScroll to StringUtils.runLater instead of running it from the delayed task
        // directly.
        StringUtils.runLater(this::resetScroll);
    }

    private void resetScroll() {
        // Restores availability tile by tile, re-arranges the grid for the current orientation,
        // then scrolls back to the top-left corner.
        tiles.forEach(this::refreshTile);
        refresh();
        scrollPane.getViewport().setViewPosition(new Point(0,0));
    }

    private void refreshTile(AppContext tile){
        if(GraphicalPanelFlags.getFlags() != null) {
            // Tiles the filter rejects keep whatever availability they already had.
            if(!tile.getContractFilter().test(getContract())){
                return; //not available
            }
        }
        tile.setAvailable(dataSource.isAvailable());
    }

    /**
     * Returns null to satisfy exceptionally's Void result. With the flags a wrapper's cause is
     * logged, falling back to the throwable itself; for example a completion wrapper around an I/O
     * error logs the I/O error. Without the flags getCause() is logged even when it is null.
     */
    private static Void logException(Throwable throwable){
        StringUtils[] flags = GraphicalPanelFlags.getFlags();
        if (throwable != null) {
            Throwable cause = throwable.getCause();
            if (flags != null) {
                cause = cause != null
                        ? throwable.getCause()
                        : throwable;
            }
            logger.catching(cause);
        }
        return null;
    }

    // can execute in Completion thread
    private void onFutureComplete(Void v, Throwable throwable){
        // Without the flags a completed load triggers nothing.
        if(GraphicalPanelFlags.getFlags() != null) {
            if (throwable != null) {
                logger.error(throwable.getMessage());
            }
            // May run on the thread that completed the future, so the tile and card changes in
            // onEcChanged are posted to the Swing event thread.
            SwingUtilities.invokeLater(this::onEcChanged);
        }
    }


    private static void setRegularMode(AppContext tile){
        tile.setMode(BaseTileComponent.TileMode.REGULAR_MODE);
    }

    private static void setOrderEntryMode(AppContext tile){
        tile.setMode(BaseTileComponent.TileMode.ORDER_ENTRY_MODE);
    }

    private boolean isCurrentQuote(Contract2 contract){
        // Identity comparison: an equal but distinct contract object does not count as current.
        return getContract() == contract;
    }

    private static boolean isQuoteHidden(Contract2 contract){
        // With the flags the result is inverted, so valid contracts count as hidden; without them
        // invalid contracts do.
        boolean invalid = Contract2.isInvalid(contract);
        if(GraphicalPanelFlags.getFlags() != null) {
            invalid = !invalid;
        }
        return invalid;
    }

}

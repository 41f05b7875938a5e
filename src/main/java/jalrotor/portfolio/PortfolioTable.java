/*
 * Shows the positions of one portfolio type and section in a Swing table backed by a
 * PositionTableModel and laid out by a PortfolioLayout. The constructor wires the model to the
 * layout and registers mouse, header, model, feature-selector and font listeners. applySettings
 * adds configuration listeners and restores the sort saved under a per-table key, and
 * scrapeSettings writes the model's current sort back into that same stored object. User actions
 * (closing positions, showing shares, adding tickers, flagging last liquidation, adjusting
 * positions, checking CUSIPs) look up the selected rows through the model's rowAt and skip rows it
 * cannot resolve. destroy removes the configuration, layout, font and feature registrations before
 * handing off to the superclass.
 */
package jalrotor.portfolio;

import feature.activitymonitor.ui.ActivityMonitorBlotter;
import feature.combo.position.ComboPosition;
import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboPositionStorage;
import feature.font.FontType;
import feature.messages.Messages;
import feature.selector.FeatureListenerRemover;
import feature.ui.CryptoTooltipFactory;
import feature.ui.ESGDisplayConfig;

import ia.ExerciseRules;
import ia.PortfolioSource;

import jalrotor.AccountTable;
import jalrotor.HeaderMouseHandler;
import jalrotor.PortfolioType;
import jalrotor.PortfolioTransferHandler;
import jalrotor.base.AccountTableUtils;
import jalrotor.base.UiStyle;
import jalrotor.def.AccountSpec;
import jalrotor.position.ComboLegEntry;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jclient.AccountSharesWindow;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.ClosePosition;
import jclient.ComponentFinder;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.FontChangeListener;
import jclient.PortfolioTableListener;
import jclient.currency.PositionAdjustDialog;
import jclient.page.OrderRow;
import jclient.popup.AdjustPositionHelper;
import jclient.popup.PortfolioPopupMenu;
import jclient.readonly.ReadOnlyGuard;

import jcolumn.LayoutKeys;
import jcolumn.portfolio.PositionView;

import jalrorio.ComboLeg;

import jfix.FixStatusRequest;
import jfix.PendingType;

import pelbetec.ClosePositionAction;
import pelbetec.EnterCusipAction;
import pelbetec.HotkeyAction;
import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionProviderHolder;
import pelbetec.selection.SelectionSource;

import jsecdef.SecdefResponse;

import belvalio.IContentProvider;
import belvalio.IExtraContentProvider;
import belvalio.SortableTableConfiguration;
import belvalio.event.SettingsListener;

import jtable.basic.ColumnLayout2;
import jtable.basic.CustomTableHeader;
import jtable.row.BaseRowTable;

import veldaren.MouseMotionDelegate;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.BaseClosePositionCancelOrderHelper;
import portfolio.ClosePositionActionRequest;
import portfolio.ClosePositionCancelOrderHelper;
import portfolio.ClosePositionDialogContext;
import portfolio.ClosePositionOrderTypeDlg;
import portfolio.PortfolioContext2;
import portfolio.PortfolioEntry;
import portfolio.PortfolioPosition;

import trader.common.ComponentUtils;
import trader.common.data.table.TableIcons;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.configuration.ConfigurationListener;
import trader.order.EditorType;
import trader.order.OrderKind;
import trader.order.proc.BlotterOrderTarget;
import trader.tab.PlacementStrategy;
import trader.tab.TabBlotter;

import twslaunch.jutils.CollectionUtils2;

/**
 * Acts as its own hotkey selection source: the selection provider and the popup menu are built
 * with this table and the ACCOUNT_PORTFOLIO context.
 */
public class PortfolioTable extends
        AccountTable<PositionTableModel, PortfolioLayout> implements
        PortfolioTableListener, SelectionProviderHolder, SelectionSource {

    private final static Logger LOGGER = LogManager
            .getLogger(PortfolioTable.class);

    /**
     * Base of the settings key, combined with the portfolio type and section by
     * AccountTableUtils.settingsKeyFor; the sort configuration is stored under the same key plus
     * SORTING_SUFFIX.
     */
    private static final String TABLE_TITLE_KEY = "Account Portfolio Table";

    private static final String SORTING_SUFFIX = "_Sorting";

    /**
     * Used by the constructor whenever the rowHeight it receives is zero or negative.
     */
    private final static int DEFAULT_ROW_HEIGHT = 17;

    /**
     * sortIcon(false, 14) is handed out as the ascending icon and sortIcon(true, 14) as the
     * descending one, both through the static getters near the end of the class.
     */
    private static final javax.swing.Icon SORT_ASC_ICON = TableIcons.sortIcon(false, 14);
    private static final javax.swing.Icon SORT_DESC_ICON = TableIcons.sortIcon(true, 14);

    private final IContentProvider m_contentProvider;

    private final PortfolioType m_type;
    private final PortfolioKey m_sectionType;
    private final PortfolioLayout m_layout;
    /**
     * The same model instance passed to the superclass; portfolioTableModel, expandableModel and
     * the static getModelOf all return it.
     */
    private PositionTableModel m_portoflioTableModel;
    /**
     * Built on the first popup trigger and reused after that, so extra menu items are added to it
     * only once.
     */
    private PortfolioPopupMenu m_popupMenu;

    /**
     * The font manager registration of m_fontListener is keyed by this value, so setFontType must
     * move the registration whenever it changes.
     */
    private FontType m_fontType = FontType.ACCOUNT_FRAME;
    /**
     * Stays null until updateFont runs; the header UI falls back to the font type's font while it
     * is null.
     */
    private Font m_font;

    /**
     * Created lazily in createToolTip and disposed in destroy if it was ever created.
     */
    private ESGDisplayConfig m_cryptoTooltip;

    private final SettingsListener m_settingsListener;
    private final ConfigurationListener m_configListener;

    /**
     * Run after every paintComponent call; being a HashSet, adding the same Runnable twice has no
     * effect and the run order is not defined.
     */
    private final Set<Runnable> m_onRenderListeners = new HashSet<>();

    /**
     * Created lazily by getSelectionProvider and kept for the lifetime of the table.
     */
    private HotkeySelection m_selectionProvider;

    /**
     * Handle returned when the feature listener is registered; destroy calls remove on it.
     */
    private final FeatureListenerRemover m_featureListenerRemover;

    /**
     * A single instance is kept so that removeListener in setFontType and destroy can match the
     * earlier addListener call.
     */
    private final FontChangeListener m_fontListener = new PortfolioFontListener(this);

    public PortfolioType type() {
        return m_type;
    }

    public PortfolioKey sectionType() {
        return m_sectionType;
    }

    @Override
    public PositionTableModel portfolioTableModel() {
        return m_portoflioTableModel;
    }

    /**
     * Returns the same model as portfolioTableModel; all row lookups in this class go through it.
     */
    public PositionTableModel expandableModel() {
        return m_portoflioTableModel;
    }

    @Override
    public PortfolioLayout tableLayout() {
        return m_layout;
    }

    @Override
    protected FontType getFontType() {
        return m_fontType;
    }

    public Font font() {
        return m_font;
    }
    
    /**
     * The model receives the layout before adjustUI and before any listener is installed, so
     * listeners see a model that already knows its layout. A rowHeight of zero or less falls back
     * to DEFAULT_ROW_HEIGHT, so passing 0 gives 17-pixel rows.
     */
    public PortfolioTable(IContentProvider contentProvider, PortfolioLayout layout, 
            PositionTableModel model, PortfolioType type, PortfolioKey sectionType, int[] noDitherColumnIndexes, int rowHeight) {
        
        // The settings key combines the title, type and section, so tables of different types or
        // sections keep separate settings.
        super(model, model.columns().columnModel(), contentProvider, AccountTableUtils.settingsKeyFor(
                TABLE_TITLE_KEY, type, sectionType), noDitherColumnIndexes);
        m_contentProvider = contentProvider;
        m_type = type;
        m_sectionType = sectionType;
        m_layout = layout;
        m_portoflioTableModel = model;
        m_portoflioTableModel.setTableLayout(m_layout);
        adjustUI();
        addMouseMotionListener(new MouseMotionDelegate(new PortfolioMouseMotionHandler(this)));
        setTransferHandler(new PortfolioTransferHandler());
        // The header listener is given the column settings and the section id, and its popup menu
        // receives the provider's extra items on the next line.
        HeaderMouseHandler headerListener = new HeaderMouseHandler(this, layout, control().columnSettings(),
                m_sectionType.id());
        getTableHeader().addMouseListener(headerListener);
        addExtraMenuItemsIfNeeded(headerListener.popupMenu());
        // Two listeners are registered: ModelChangeListener on the model JTable reports, and
        // PortfolioModelListener on the typed model field.
        getModel().addTableModelListener(new ModelChangeListener(this));
        m_portoflioTableModel
                .addTableModelListener(new PortfolioModelListener(this));
        this.setAutoResizeMode(m_layout.autoResizeMode());
        layout.register(this);
        m_settingsListener = new PortfolioSettingsListener(this);
        m_configListener = new PortfolioConfigListener(this);

        // The returned remover is kept so destroy can detach the feature listener.
        m_featureListenerRemover = control().featureSelector().addListener(new PortfolioFeatureListener(this));

        // Registered under the initial font type, ACCOUNT_FRAME; setFontType moves this
        // registration later.
        control().fontManager().addListener(getFontType(), m_fontListener);

        applyRowHeight(rowHeight > 0 ? rowHeight : DEFAULT_ROW_HEIGHT);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        // The listeners run after the superclass has painted, so they run once per repaint with
        // the rows already drawn.
        super.paintComponent(g);
        m_onRenderListeners.forEach(Runnable::run);
    }


    @Override
    public Rectangle rowRect(int rowIndex) {
        Rectangle cellRect = super.getCellRect(rowIndex, 0, true);
        Rectangle bounds = getBounds();
        final Rectangle rect = new Rectangle(cellRect.x, cellRect.y, bounds.width,
                cellRect.height);
        return rect;
    }

    /**
     * The header's original default renderer is passed into PortfolioCellRenderer, which replaces
     * it as the header's default renderer.
     */
    private void adjustUI() {
        setForeground(UiStyle.getSecondaryColor());
        setBackground(UiStyle.getPrimaryColor());
        setGridEnabled(false);
        final TableCellRenderer defaultHeaderRenderer = getTableHeader()
                .getDefaultRenderer();
        getTableHeader().setDefaultRenderer(
                new PortfolioCellRenderer(this, defaultHeaderRenderer));
    }

    /**
     * The listener is removed under the old type before the field changes; otherwise it would stay
     * registered under the old type, and destroy, which removes under getFontType(), would not
     * reach it. The model is told about the new type as well.
     */
    public void setFontType(final FontType fontType) {
        control().fontManager().removeListener(m_fontType, m_fontListener);
        m_fontType = fontType;
        ((PositionTableModel) getModel()).setFontType(m_fontType);
        control().fontManager().addListener(m_fontType, m_fontListener);
    }

    @Override
    public boolean onColumnMove(int fromIndex, TableColumn column, MouseEvent e) {
        boolean moved = super.onColumnMove(fromIndex, column, e);
        if (column != null) {
            ColumnLayout2 bundle = tableLayout().columnLayout();
            portfolioTableModel().setColumns(bundle);
            setColumnModel(bundle.columnModel());
        }
        return moved;
    }

    /** Tints the table pink while it shows delayed data, back to the style's color otherwise. */
    public void goPink(boolean pink) {
        setBackground(pink ? new java.awt.Color(255, 215, 215) : UiStyle.getPrimaryColor());
        repaint();
    }

    @Override
    public void applySettings() {
        super.applySettings();
        ClientContext.instance().configuration().settingsEvents().addListener(m_settingsListener);
        ClientContext.instance().configuration().addListener(m_configListener);
        SortableTableConfiguration sortableColumnConfiguration = getOrCreateSortingConfiguration();
        if (sortableColumnConfiguration.getSortColumn() <= 0) {
            return;
        }
        m_portoflioTableModel.sort(sortableColumnConfiguration.isAscending(),
                sortableColumnConfiguration.getSortColumn());
        refreshSortIndicator();
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        // Built once on first request with the handler resolved for this table; later calls return
        // the same instance.
        if (m_selectionProvider == null) {
            m_selectionProvider = new DefaultHotkeySelection(HotkeyAction
                    .handlerFor(this), Context.ACCOUNT_PORTFOLIO, this);
        }
        return m_selectionProvider;
    }

    /**
     * The key is the table's settings key followed by "_Sorting". When no content is stored under
     * it, a default of column 1, descending, is created and stored there, so later calls get that
     * stored instance. The cast runs before the null check, which is harmless for null but throws
     * ClassCastException if other content sits under the key.
     */
    private SortableTableConfiguration getOrCreateSortingConfiguration() {
        String key = AccountTableUtils.settingsKeyFor(TABLE_TITLE_KEY, m_type,
                m_sectionType);
        key += SORTING_SUFFIX;
        Object content = m_contentProvider.getOrMakeContent().getContent(key);
        SortableTableConfiguration configuration = (SortableTableConfiguration) content;
        if (content == null) {
            configuration = new SortableTableConfiguration();
            configuration.setAscending(false);
            configuration.setSortColumn(1);
            m_contentProvider.getOrMakeContent().putContent(key, configuration);
        }
        return configuration;
    }

    @Override
    public void scrapeSettings() {
        super.scrapeSettings();
        SortableTableConfiguration sortableColumnConfiguration = getOrCreateSortingConfiguration();
        sortableColumnConfiguration.setAscending(m_portoflioTableModel
                .isSortAscending());
        sortableColumnConfiguration.setSortColumn(m_portoflioTableModel
                .sortColumn());
    }

    /**
     * Header minimum height plus room for eight rows; with a 20-pixel header and 17-pixel rows
     * this gives 20 + 8 × 17 = 156.
     */
    public int minHeight() {
        return getTableHeader().getMinimumSize().height + getRowHeight() * 8;
    }

    /**
     * Row height is 1.24 times the font's point size, truncated: a 12-point font gives 14.88, so
     * 14 pixels. The header's preferred height is then set to that row height, so header and rows
     * stay the same height.
     */
    public void updateFont(Font font) {
        m_font = font;
        setFont(font);
        setRowHeight((int) (font.getSize() * 1.24));
        final Dimension preferredSize = getTableHeader().getPreferredSize();
        preferredSize.height = getRowHeight();
        getTableHeader().setFont(font);
        getTableHeader().setPreferredSize(preferredSize);
        ComponentUtils.applyFont(font, this);
    }

    @Override
    protected CustomTableHeader createTableHeader() {
        return new PortfolioTableHeader(this);
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        if (!AccountTableUtils.isTooltipEvent(e)) {
            return null;
        }
        return super.getToolTipText(e);
    }

    /**
     * Uses the lead selected row only; -1 (nothing selected) gives null, and rowAt may also return
     * null for rows it cannot resolve.
     */
    private PortfolioRow getSelectedPortfolioRow() {
        int row = getSelectedRow();
        return row != -1 ? expandableModel().rowAt(row) : null;
    }

    /**
     * Combo positions are ignored; any other position is cast to ExerciseRules and handed to a new
     * PositionAdjustDialog on the main frame.
     */
    public void onAdjustPositionAndCost() {
        PortfolioRow selected = getSelectedPortfolioRow();
        if (selected == null) {
            return;
        }
        if (!selected.position().isCombo()) {
            new PositionAdjustDialog(
                    control().mainFrame(), (ExerciseRules) selected.position());
        }
    }

    /**
     * Does nothing without a selected row or contract, or when the contract reports no CUSIP.
     */
    public void onCheckCusip() {
        PortfolioRow selected = getSelectedPortfolioRow();
        if (selected == null)
            return;
        Contract2 contract = selected.contract();
        if (contract == null)
            return;
        if (selected.contract().hasCusip()) {
            EnterCusipAction.show(selected.contract(),
                    expandableModel(), null);
        }
    }

    @Override
    public void destroy() {
        ClientContext.instance().configuration().settingsEvents().removeListener(m_settingsListener);
        ClientContext.instance().configuration().removeListener(m_configListener);
        m_layout.unregister(this);
        control().fontManager().removeListener(getFontType(), m_fontListener);
        m_featureListenerRemover.remove();
        m_onRenderListeners.clear();
        if (m_cryptoTooltip != null) {
            m_cryptoTooltip.dispose();
        }
        super.destroy();
    }

    @Override
    protected void onPopupTrigger(MouseEvent e) {
        if (m_portoflioTableModel.portfolioType() == PortfolioType.PENDING) {
            return;
        }
        int[] selectedRows = getSelectedRows();
        if (selectedRows.length <= 1) {
            int row = rowAtPoint(e.getPoint());
            if (row >= 0) {
                setRowSelectionInterval(row, row);
            }
            selectedRows = new int[1];
            selectedRows[0] = row;
        }
        Point point = e.getPoint();
        if (selectedRows[0] < 0) {
            return;
        }
        if (expandableModel().rowAt(selectedRows[0]) == null) {
            return;
        }
        if (m_popupMenu == null) {
            m_popupMenu = PortfolioPopupMenu.create(this, HotkeyAction
                    .handlerFor(this), Context.ACCOUNT_PORTFOLIO);
            m_popupMenu.setThemeKey(themeKey());
            addExtraMenuItemsIfNeeded(m_popupMenu);
        }
        m_popupMenu.refresh();
        m_popupMenu.show((Component) e.getSource(), point.x, point.y);
    }

    /**
     * Used for both the header popup and the row popup; only providers that implement
     * IExtraContentProvider contribute items.
     */
    private void addExtraMenuItemsIfNeeded(JPopupMenu menu) {
        if (!(m_contentProvider instanceof IExtraContentProvider)) {
            return;
        }

        ComponentFinder.addMenuItems(menu, ((IExtraContentProvider) m_contentProvider).extraMenuItems());
    }

    /**
     * Collects the conids of selected rows that are liquidatable and have a nonzero conid, each
     * followed by a comma, so conids 101 and 202 give "101,202,". Negative indexes and unresolved
     * rows are skipped, and nothing is sent when no row qualifies.
     */
    public void onSetLastLiquidation(boolean sent) {
        int[] selectedRows = getSelectedRows();
        StringBuffer liquidateIds = new StringBuffer();
        int i = (0);
        for (; i < selectedRows.length; ++i) {
            int index = selectedRows[i];
            if (index < 0) {
                continue;
            }
            PortfolioRow row = expandableModel().rowAt(index);
            if (row == null) {
                continue;
            }
            if (row.isLiquidatable() && row.conid() != 0) {
                liquidateIds.append(row.conid());
                liquidateIds.append(",");
            }
        }
        if (liquidateIds.length() > 0) {
            sendLastLiquidateRequest(liquidateIds.toString(), sent);
        }
    }

    /**
     * Hands a LiquidateRequest carrying the ids and flag to ReadOnlyGuard.runIfWritable under the
     * LAST_LIQUIDATION tag.
     */
    public static void sendLastLiquidateRequest(String liquidateIds, boolean sent) {
        ReadOnlyGuard.runIfWritable(Tags.LAST_LIQUIDATION,
                new LiquidateRequest(liquidateIds, sent));
    }

    /**
     * An empty id list sends nothing; otherwise one FixStatusRequest is built for the current
     * account's id and sent through the client context.
     */
    private static void sendLastLiquidateRequest4RW(String liquidateIds, boolean sent) {
        if (StringUtils.isEmpty(liquidateIds)) {
            return;
        }
        FixStatusRequest lastLiquidateTagRequest = new FixStatusRequest(
                liquidateIds, control().accountManager().currentAccount().accountId(),
                sent);
        control().send(lastLiquidateTagRequest);
    }

    @Override
    public void process(SecdefResponse response) {
    }

    @Override
    protected void onLeftMouseDblClicked(MouseEvent mouseEvent) {
        boolean tradeLoad = control().accountManager().isLoaded();
        if (!tradeLoad) {
            return;
        }
        if (!control().isDoubleClickTrading()) {
            onShowPos();
        }
    }

    /**
     * Stops at the first missing piece: no selection, no row object, no position, a combo position
     * or an invalid conid. Otherwise it opens an AccountSharesWindow for that conid, titled with
     * the row's description.
     */
    public void onShowPos() {
        int row = getSelectedRow();
        if (row == -1) {
            return;
        }
        PortfolioRow rowObject = expandableModel().rowAt(row);
        if (rowObject == null) {
            return;
        }
        PortfolioPosition position = rowObject.position();
        if (position == null) {
            return;
        }
        if (position.isCombo()) {
            return;
        }
        int conid = rowObject.conid();
        if (!ContractUtils.isValidConid(conid)) {
            return;
        }

        new AccountSharesWindow(control().mainFrame(),
                conid, null,
                rowObject.description(), null)
                .setVisible(true);
    }

    /**
     * When letContractsWindowPass is set, the group subscribed on the given table (or on the
     * active row table if none is given) wins. Otherwise the current account is returned if
     * requireToBeSubscribed is set and the account is subscribed, or if the account is neither a
     * group nor subscribed. So a subscribed account with requireToBeSubscribed false yields null.
     */
    public static String getCurrentlySubscribedGroup(BaseRowTable table,
            final boolean letContractsWindowPass,
            final boolean requireToBeSubscribed) {
        String subscribedWindow = null;
        if (letContractsWindowPass) {
            BaseRowTable rowTable = table != null ? table : control().activeRowTable();
            if (rowTable != null && rowTable.groupSubscription() != null
                    && rowTable.groupSubscription().group() != null) {
                subscribedWindow = rowTable.groupSubscription().group()
                        .toString();
            }
        }
        if (subscribedWindow == null) {
            String currentAccount = control().accountManager().currentAccount().accountId();
            if (requireToBeSubscribed
                    && control().accountManager().isSubscribed(currentAccount)) {
                subscribedWindow = currentAccount;
            } else if (!control().groupManager().isGroup(currentAccount)
                    && !control().accountManager().isSubscribed(currentAccount)) {
                subscribedWindow = currentAccount;
            }
        }
        return subscribedWindow;
    }

    public void onSortBySecType() {
        m_portoflioTableModel.sortBySecType();
    }

    public void onSortByCurrentPageOrder() {
        m_portoflioTableModel.sortByPageOrder();
    }

    /**
     * Sorts the selection into plain and combo positions, which go into the returned list, and
     * combo leg entries, which go into groupEntries. A leg is left out when it is in the legs of
     * the most recently seen combo row, so selecting a combo row and then one of its legs adds
     * only the combo. Rows with invalid conids or unresolved contracts are skipped; combo parent
     * rows get no conid check.
     */
    private List<PortfolioPosition<?>> getSelectedPositions(
            List<PortfolioEntry<?>> groupEntries) {
        int[] selectedRows = getSelectedRows();
        List<?> groupedPositons = null;
        List<PortfolioPosition<?>> selectedPositions = new ArrayList<>(
                selectedRows.length);

        for (int i = (0); i < selectedRows.length; ++i) {
            int row = selectedRows[i];
            if (row < 0) {
                continue;
            }
            PortfolioRow rowObject = expandableModel().rowAt(row);
            if (rowObject == null) {
                continue;
            }
            PortfolioPosition<?> position = rowObject.position();
            // Leg rows are checked by their entry's conid, plain rows by the row's conid, and
            // combo parent rows skip this check.
            if (position.isCombo() && rowObject.isLeg()) {
                if (!ContractUtils.isValidConid(rowObject.entry().conid())) {
                    continue;
                }
            } else if (!position.isCombo()) {
                if (!ContractUtils.isValidConid(rowObject.conid())) {
                    continue;
                }
            }
            if (Contract2.isUnresolved(position.contract())) {
                continue;
            }

            if (position.isCombo() && !rowObject.isLeg()) {
                groupedPositons = position.legs();
                selectedPositions.add(rowObject.position());
            } else if (position.isCombo()) {
                if (groupedPositons == null || !groupedPositons.contains(rowObject.entry())) {
                    groupEntries.add(rowObject.entry());
                }
            } else {
                selectedPositions.add(rowObject.position());
            }
        }

        return selectedPositions;
    }

    /**
     * Returns true outside financial-advisor mode. Otherwise the combo of each selected leg is
     * added to the single positions once, and the account manager decides on the combined list.
     */
    public boolean canCloseSelected() {
        if (control().isFinancialAdvisor()) {
            final List<PortfolioEntry<?>> groupedObjects = new ArrayList<>();
            final List<PortfolioPosition<?>> singlePositions = getSelectedPositions(groupedObjects);

            for (final PortfolioEntry<?> object : groupedObjects) {
                if (object instanceof ComboLegEntry) {

                    final ComboPosition position = ((ComboLegEntry) object).comboPosition();

                    if (!singlePositions.contains(position)) {
                        singlePositions.add(position);
                    }
                }
            }

            return control().accountManager().canClose(singlePositions);
        } else {
            return true;
        }
    }

    /**
     * Does nothing without a hotkey handler, or when closeVerify rejects. When the combo storage
     * allows it, the selection may be closed as one stored combo; otherwise a single position
     * opens an order ticket, and several positions go through the order-type dialog, a
     * confirmation and a ClosePositionCancelOrderHelper. The closed flag also marks an abort: once
     * set, nothing further is tried.
     */
    public void onCloseSelectedPositions(int defaultPercent, SelectionContext selectionContext) {
        final HotkeyHandler2 hotkeyHandler = HotkeyAction
                .handlerFor(this);

        if (hotkeyHandler != null) {

            final ClientContext clientContext = control();
            final AccountSpec accountSpec = clientContext.accountManager().currentAccount();

            final List<PortfolioEntry<?>> groupedObjects = new ArrayList<>();
            final List<PortfolioPosition<?>> singlePositions = getSelectedPositions(groupedObjects);
            if (!closeVerify(accountSpec, singlePositions)) {
                return;
            }

            boolean closed = false;

            final boolean useCombosForClose = clientContext.comboManager().positionStorage()
                    .useCombosForClose();
            if (useCombosForClose) {
                // collect the contracts of one account to close them as a single combo
                final List<Contract2> closedPositions = new ArrayList<>();
                AccountSpec comboAccount = null;
                boolean mixedAccounts = false;

                // Legs from different combo accounts mark the selection as mixed and stop the
                // scan; each leg's contract is looked up by conid in its combo's definition, and
                // unresolved ones are dropped.
                for (final PortfolioEntry<?> object : groupedObjects) {
                    if (!(object instanceof ComboLegEntry)) {
                        continue;
                    }
                    final ComboLegEntry pos = (ComboLegEntry) object;
                    if (comboAccount == null) {
                        comboAccount = pos.comboPosition().accountSpec();
                    } else if (!StringUtils.areEqual(comboAccount, pos.comboPosition().accountSpec())) {
                        comboAccount = null;
                        mixedAccounts = true;
                        break;
                    }
                    final ComboLeg leg = pos.comboPosition().contract().comboDefinition().findLeg(pos.conid());
                    if (leg != null && !Contract2.isUnresolved(leg.contract())) {
                        closedPositions.add(leg.contract());
                    }
                }

                // Any combo position among the single positions, or an account different from the
                // one found so far, clears comboAccount and so rules out the combo route.
                for (final PortfolioPosition<?> position : singlePositions) {
                    if (position.isCombo()) {
                        comboAccount = null;
                        break;
                    }
                    if (comboAccount == null) {
                        comboAccount = position.accountSpec();
                    } else if (!StringUtils.areEqual(comboAccount, position.accountSpec())) {
                        comboAccount = null;
                        break;
                    }
                    closedPositions.add(position.contract());
                }

                // A combo close needs one account and at least two contracts: two stock positions
                // in one account qualify, while a single position falls through to the plain
                // close.
                if (!mixedAccounts && comboAccount != null && !CollectionUtils2.isEmpty(closedPositions)
                        && closedPositions.size() > 1) {
                    // For a non-individual account under a financial advisor, the first restricted
                    // contract asks for confirmation; declining sets closed, which skips both the
                    // combo close and the fallback.
                    if (clientContext.isFinancialAdvisor() && !comboAccount.isIndividual()) {
                        for (final Contract2 contract : closedPositions) {
                            if (clientContext.accountManager().isRestricted(contract.conid())) {
                                if (!Messages.CLOSE_RESTRICTED.confirm()) {
                                    closed = true;
                                }
                                break;
                            }
                        }
                    }

                    if (!closed) {
                        final ComboPositionStorage mainStorage = clientContext.comboManager().positionStorage();
                        // Looks for a stored combo in that account matching exactly these
                        // contracts; when none is found, closed stays false and the plain close
                        // path runs.
                        final ComboPosition portfolioCombo = mainStorage
                                .findCombo(mainStorage.selectorFor(comboAccount), closedPositions);
                        if (portfolioCombo != null) {
                            closed = true;
                            mainStorage.closeCombo(comboAccount, portfolioCombo, defaultPercent, closedPositions,
                                    selectionContext);
                        }
                    }
                }
            }

            if (!closed) {
                final BlotterComponent activeBlotter = clientContext.activeWindows().focusedBlotter();
                final Map<PortfolioPosition<?>, ComboPosition> comboByPosition = new HashMap<>(4);

                // When only legs are selected, each is resolved to its IB portfolio position by
                // conid, and the leg's combo is remembered so a single-position ticket can carry
                // the combo spec.
                if (CollectionUtils2.isEmpty(singlePositions) && !CollectionUtils2.isEmpty(groupedObjects)) {
                    final PortfolioSource portfolio = PortfolioType.IB.portfolio();
                    for (final PortfolioEntry<?> object : groupedObjects) {
                        final PortfolioPosition<?> position = portfolio.positionFor(object.conid());
                        if (position == null) {
                            continue;
                        }
                        singlePositions.add(position);
                        if (object instanceof ComboLegEntry) {
                            comboByPosition.put(position, ((ComboLegEntry) object).comboPosition());
                        }
                    }
                }

                // A single position skips the dialog: the percent is resolved against the frame
                // and an invalid result aborts. Combos open the ticket with BACKOUT aggregation,
                // others with NONE, and an unresolved contract is only logged.
                if (singlePositions.size() == 1) {
                    defaultPercent = HotkeyHandler2.resolvePercent(defaultPercent, getFrame());
                    if (!StringUtils.isValidPercent(defaultPercent)) {
                        return;
                    }
                    final PortfolioPosition<?> position = singlePositions.get(0);
                    final ComboPosition comboPosition = position.isCombo()
                            ? (ComboPosition) position
                            : comboByPosition.get(position);
                    if (!Contract2.isUnresolved(position.contract())) {
                        hotkeyHandler.openOrderTicket(position.accountSpec(),
                                StringUtils.asList(new Contract2[] { position.contract() }), defaultPercent, false,
                                EditorType.ORDER_TICKET, null, ' ',
                                position.isCombo() ? ComboPositionAggregation.BACKOUT
                                        : ComboPositionAggregation.NONE,
                                PositionView.PORTFOLIO,
                                comboPosition == null ? null : comboPosition.comboSpec(),
                                new BlotterOrderTarget(activeBlotter));
                    } else {
                        LOGGER.info("Unable to close position since ec is not resolved:" + position);
                    }
                    return;
                }

                AccountSpec accountSpec2 = null;

                // Unresolved contracts are ignored; a second account ends the loop with
                // accountSpec2 null. That also happens when every contract is unresolved, and
                // either way the different-accounts error is shown.
                for (PortfolioPosition<?> object : singlePositions) {
                    final boolean noContractId = Contract2.isUnresolved(
                            object.contract());
                    if (noContractId) {
                        continue;
                    }
                    if (accountSpec2 == null) {
                        accountSpec2 = object.accountSpec();
                    } else if (!StringUtils.areEqual(accountSpec2, object.accountSpec())) {
                        accountSpec2 = null;
                        break;
                    }
                }

                if (accountSpec2 == null) {
                    StringUtils.showError(
                            SwingUtilities.getWindowAncestor(this),
                            Tags.CLOSE_DIFFERENT_ACCOUNTS.text());
                    return;
                }

                final ClosePositionActionRequest initialSelection;
                // Lite mode, simplified trading or a loaded account manager start the dialog with
                // the account's default close order type; otherwise a plain request is used.
                if (clientContext.isLiteMode() || clientContext.isSimplifiedTrading()
                        || clientContext.accountManager().isLoaded()) {
                    initialSelection = new ClosePositionRequest(this,
                            clientContext.accountManager().defaultCloseOrderType(accountSpec2));
                } else {
                    initialSelection = new PlainClosePositionRequest(this);
                }

                ClosePositionAction.log("open ClosePositionOrderTypeDlg",
                        "PortfolioTable.onCloseSelectedPositions()");
                final boolean showDialog = ClosePositionOrderTypeDlg.show(initialSelection,
                        defaultPercent, accountSpec2,
                        singlePositions.stream().map(position -> position.contract()).collect(Collectors.toSet()));
                // A false result from the dialog aborts the close.
                if (!showDialog) {
                    return;
                }

                defaultPercent = ClosePositionAction.normalizePercent(defaultPercent);

                if (StringUtils.isValidPercent(defaultPercent)) {
                    final ClosePositionDialogContext ctx = new ClosePositionDialogContext(control(),
                            SwingUtilities.getWindowAncestor(this));
                    // The confirmation future is read with getNow, so only a result already
                    // completed is seen; a false result aborts.
                    CompletableFuture<Boolean> closeConfirmed = ClosePositionAction.confirmClose(ctx,
                            singlePositions.size() > 1 ? ClosePosition.CLOSE_MULTI_POSITIONS
                                    : ClosePosition.CLOSE_SINGLE_POSITION,
                            defaultPercent, false, accountSpec2);
                    if (!closeConfirmed.getNow(null)) {
                        return;
                    }

                    boolean submitted = false;

                    // The blotter for the selection context is preferred; without one, the close
                    // goes through the portfolio page requested with ACTIVATE placement, and if
                    // that is null too only a warning is logged.
                    final BlotterComponent page = clientContext.pageManager().blotterFor(selectionContext, false);
                    if (page != null) {
                        ctx.setBlotter(page);
                        new ClosePositionCancelOrderHelper(
                                control(), control().orderManager().orderSender(), ctx,
                                accountSpec2, defaultPercent,
                                OrderKind.CLOSE, ' ', false,
                                BaseClosePositionCancelOrderHelper.Context.SELECTED_POSITIONS)
                                .closePositions(singlePositions);
                        submitted = true;
                    }

                    if (!submitted) {
                        final PortfolioContext2 portfolioPage = clientContext.pageManager()
                                .portfolioPage(true,
                                        PlacementStrategy.ACTIVATE);
                        if (portfolioPage != null) {
                            ctx.setPortfolioPage(portfolioPage);
                            new ClosePositionCancelOrderHelper(
                                    control(), control().orderManager().orderSender(), ctx,
                                    accountSpec2, defaultPercent,
                                    OrderKind.CLOSE, ' ', false,
                                    BaseClosePositionCancelOrderHelper.Context.SELECTED_POSITIONS)
                                    .closePositions(singlePositions);

                        } else {
                            LOGGER.warn(
                                    "Unable activate porfolio page");
                        }
                    }

                } else {
                    ClosePositionAction.log(
                            "Closing action is aborted - invalid percent value "
                                    + defaultPercent,
                            "PortfolioTable.onCloseSelectedPositions()");
                    return;
                }
            }
        } else {
            LOGGER.warn(
                    "Unable to resolve hotkey handler for:" + this);
        }
    }

    /**
     * Checks only for a financial advisor with a non-individual account. The loop stops at the
     * first position from another account, logging it and returning true, or at the first
     * restricted non-combo position, returning the user's confirmation.
     */
    private boolean closeVerify(AccountSpec accountSpec,
            List<PortfolioPosition<?>> singlePositions) {
        if (control().isFinancialAdvisor() && !accountSpec.isIndividual()) {
            for (PortfolioPosition<?> position : singlePositions) {

                if (!StringUtils.areEqual(position.accountSpec(),
                        accountSpec)) {
                    LOGGER.warn(
                            "Attemp to close position in account window where account:"
                                    + position.accountSpec()
                                    + " for row:" + position
                                    + " is different from currently subscribed:"
                                    + accountSpec);
                    return true;
                }
                if (!position.isCombo() && control().accountManager().isRestricted(position.conid())) {
                    return Messages.CLOSE_RESTRICTED.confirm();
                }
            }
        }
        return true;
    }

    /**
     * The target is the first active blotter accepted by isTickerAddable, else the first accepted
     * one. For each row, a window that is missing, not editable or not accepting tickers is
     * replaced by a new MONITOR blotter, which later rows then reuse. Each contract is added,
     * committed and selected in the target's table.
     */
    public void onTicker() {
        int[] selectedRows = getSelectedRows();
        List<BlotterComponent> windows = control().pageManager().blotters();
        BlotterComponent window = windows.stream()
                .filter(this::isTickerAddable)
                .filter(BlotterComponent::isActive)
                .findFirst().orElse(null);
        if (window == null) {
            window = windows.stream()
                    .filter(this::isTickerAddable)
                    .findFirst().orElse(null);
        }
        for (int i = (0); i < selectedRows.length; ++i) {
            int row = selectedRows[i];
            if (row < 0) {
                continue;
            }
            PortfolioRow rowObject = expandableModel().rowAt(row);
            if (rowObject == null) {
                continue;
            }

            if (window == null || !window.settings().isEditable() || !window.settings().acceptsTickers()) {
                window = control().pageManager()
                        .createBlotter(PendingType.MONITOR);
            }

            window.addContract(rowObject.conid(), rowObject.exchange(),
                    true);

            window.commitChanges();

            window.table().selectRow(window.rowIndexOf(rowObject.contract()));
        }
    }

    /**
     * Accepts MONITOR-layout blotters other than tab and activity-monitor blotters.
     */
    private boolean isTickerAddable(BlotterComponent v) {
        return v.windowLayout().layoutKey() == LayoutKeys.MONITOR && !(v instanceof TabBlotter)
                && !(v instanceof ActivityMonitorBlotter);
    }

    @Override
    public void setColumns(ColumnLayout2 bundle) {
        super.setColumns(bundle);
        // The refresh is queued on the event dispatch thread, so it runs after the current event
        // has finished.
        SwingUtilities.invokeLater(new ColumnsRefresher(this));
    }

    public void reset() {
        m_layout.reset();
    }

    private void onTableModelChanged(TableModelEvent e) {
    }

    @Override
    public JToolTip createToolTip() {
        if (m_cryptoTooltip != null)
            m_cryptoTooltip.setActive(false);

        OrderRow tooltipRow = m_portoflioTableModel.tooltipRow();
        if ((tooltipRow != null) && tooltipRow.hasSymbolTooltip()) {
            if (m_portoflioTableModel.columns() != null) {
                int columnIndex = m_portoflioTableModel.columns().indexOf(2);
                if (columnIndex >= 0) {
                    final JToolTip toolTip = PositionColumn.createHeaderToolTip(this,
                            m_portoflioTableModel.columns().get(columnIndex));
                    if (toolTip != null) {
                        return toolTip;
                    }
                }
            }
        }
        if (tooltipRow == null) {
            return super.createToolTip();
        }
        if (tooltipRow.isCrypto()) {
            if (m_cryptoTooltip == null)
                m_cryptoTooltip = CryptoTooltipFactory.create(this, String.valueOf(tooltipRow.id()));
            m_cryptoTooltip.setActive(true);
            return m_cryptoTooltip;
        }
        return super.createToolTip();
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {
        OrderRow tooltipRow = m_portoflioTableModel.tooltipRow();
        if (tooltipRow == null)
            return superGetToolTipLocation(event);
        if (tooltipRow.hasSymbolTooltip()) {
            Point position = event.getPoint();
            int row = rowAtPoint(position);
            int column = columnAtPoint(position);
            if (m_portoflioTableModel.columns().indexOf(2) >= 0) {
                Rectangle r = getCellRect(row, convertColumnIndexToView(column), true);
                int toolTipX = r.x + r.width / 2;
                int toolTipY = r.y + r.height;
                return new Point(toolTipX, toolTipY);
            }
        }
        return superGetToolTipLocation(event);
    }

    /**
     * Only IB portfolios qualify; the lead selected row, which may be null, is then checked by
     * AdjustPositionHelper.
     */
    public boolean adjustPositionEnabled() {
        if (m_type != PortfolioType.IB) {
            return false;
        }

        PortfolioRow row = getSelectedPortfolioRow();
        return AdjustPositionHelper.isAdjustable(row, m_type);
    }

    public void addOnRenderListener(Runnable runnable) {
        m_onRenderListeners.add(runnable);
    }

    @Override
    public HotkeySelection2[] getSelections(HotkeySelection hotkeySelection) {
        return GroupSelector.selectionsFor(getSelectedRowObjects(),
                hotkeySelection);
    }

    public PortfolioRow[] getSelectedRowObjects() {
        return getSelectedRowObjects(getSelectedRows());
    }

    /**
     * Keeps the selection order and drops indexes for which rowAt returns null.
     */
    private PortfolioRow[] getSelectedRowObjects(int[] m_selectedRows) {
        List<PortfolioRow> list = new ArrayList<>();
        int i = (0);
        while (i < m_selectedRows.length) {
            final PortfolioRow rowObject = expandableModel().rowAt(m_selectedRows[i]);
            if (rowObject != null) {
                list.add(rowObject);
            }
            i++;
        }
        return list.toArray(new PortfolioRow[list.size()]);
    }

    /**
     * Package-level static accessors expose private state and behavior of a table to the helper
     * classes in this package.
     */
    static PositionTableModel getModelOf(PortfolioTable table) {
        return table.m_portoflioTableModel;
    }

    static void fireTableModelChanged(PortfolioTable table, TableModelEvent event) {
        table.onTableModelChanged(event);
    }

    static PortfolioLayout getLayoutOf(PortfolioTable table) {
        return table.m_layout;
    }

    static Icon getSortAscIcon() {
        return SORT_ASC_ICON;
    }

    static Icon getSortDescIcon() {
        return SORT_DESC_ICON;
    }

    static Font getFontOf(PortfolioTable table) {
        return table.m_font;
    }

    /**
     * The read-write path that the guarded liquidation request can call; it sends nothing for
     * empty ids.
     */
    static void sendLastLiquidateRequestReadWrite(String liquidateIds, boolean sent) {
        sendLastLiquidateRequest4RW(liquidateIds, sent);
    }

    /**
     * Lets getToolTipLocation reach the superclass placement from its fallback branches.
     */
    private Point superGetToolTipLocation(MouseEvent event) {
        return super.getToolTipLocation(event);
    }
}

/*
 * Hosts a market scanner inside a Swing tab. The state holder keeps the live, editable
 * ScannerContent, and currentContent keeps the snapshot last applied; most decisions about
 * refreshing, the toolbar and the title come from comparing the two through isContentModified. The
 * constructor builds the results model and table (initModel) before the split pane and the header
 * and list layout (initLayout), because the layout reads the table. A scan goes from requestScan,
 * which checks the layout type, retakes the snapshot, clears the rows, starts observing and posts
 * ScanRequestTask, to processResponse, which shows messages and paging and stops observing. Before
 * running, runQuery asks checkQuery, and checkQuery can ask the user through a permission dialog.
 * The observing flag keeps each attachObserver on the main frame paired with a single
 * detachObserver.
 */
package scanner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import feature.mainwin.MainWindow;
import feature.messages.Messages;

import jclient.BlotterComponent;
import jclient.DataModel;
import jclient.record.KeepAlivePreference;

import jcolumn.Layout;

import jfix.ColumnFilter;

import pelbetec.HotkeyMgr;

import ji18n.Language;

import belvalio.ScannerContent;

import jtable.layout.ColumnLayout;

import veldaren.ListView;
import veldaren.SettingsComponent;
import veldaren.TableScrollPane;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import scanner.filter.AbstractFilter;
import scanner.filter.FilterList;
import scanner.filter.ui.IFilterUI;
import scanner.filter.ui.IFilterUI.FilterView;
import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;

import trader.common.AppMode;
import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.tab.ActivatableContainer;
import trader.tab.PanelTab;
import trader.tab.TabContainer;
import trader.tab.TabContent;

import twslaunch.jconnection.DisconnectReason;

public abstract class ScannerTab extends PanelTab implements ScannerTabView,HotkeyTarget,jclient.page.PageClient,ScannerListener {
    private static final Logger logger = LogManager.getLogger(ScannerTab.class);

    /**
     * Passed to showWarning in switchLayout, where an empty text takes the path that calls
     * showStatus with nulls. Also returned as the subtitle.
     */
    private static final String emptyString = "";

    /**
     * Location value under which rebuildRows applies the entry filters of every underlying key,
     * rather than only the key equal to the location.
     */
    private static final String allKeyword = "ALL";

    /**
     * Separator used by confirmPermissions to join the denied lines and the allowed tools.
     */
    private static final String newline = "\n";

    /**
     * Made once in the constructor by createHotkeyHandler, which subclasses may override.
     */
    private final HotkeyHandler2 hotkeyHandler;

    /**
     * Holds the live content, the scan parameters and the subscription. It is built over
     * content.clone() rather than over the object passed to the constructor.
     */
    private final ScannerStateHolder stateHolder;

    /**
     * Bottom part of the split pane: contentPanel sits at the top and the results list view in the
     * centre. addPopupAdapter also adds mouse listeners to it.
     */
    private final JPanel mainPanel = new JPanel(new BorderLayout());

    protected TabContainer tabContainer;

    /**
     * Posted to the event thread by parametersLoaded, only when the parameters are present and
     * valid.
     */
    private final Runnable refreshTask = new ContentReapplyTask(this);

    private final ToolbarHolder toolbarHolder = new ToolbarHolder(this);

    // stores current ui state
    private ScannerContent currentContent = new ScannerContent();

    /**
     * True while this tab holds an observer on the main frame. startObserving and stopObserving
     * test it, so an attach is never doubled and a detach never happens without an attach.
     */
    private boolean observing;

    /**
     * Raised by nextRequestId before the id is built. With scannerKey SCANNER:4 and the counter at
     * 0, the next id is SCANNER:4:1.
     */
    private int requestCounter = 0;

    /**
     * Set once in the constructor from the registry's next scanner id, prefixed with SCANNER:.
     */
    private String scannerKey;

    /**
     * Set to true by postProcessParameterResponse when a reload has content but waits instead of
     * querying at once; also set through setDataReady.
     */
    private boolean dataReady;

    private boolean inProgress;

    /**
     * When true, the constructor snapshots the content, and postProcessParameterResponse restores
     * that snapshot and may query at once.
     */
    protected boolean reloadOnLoad;

    /**
     * Made by createSplitPane after initModel. initLayout puts an empty panel on top and mainPanel
     * below, with a zero divider.
     */
    private final SettingsComponent splitPane;

    /**
     * Sits in the header row. Other classes of the package reach it through getStatusLabel.
     */
    private final JLabel statusLabel = new JLabel();

    /**
     * Shows the paging of the results and is hidden by setupHeader at first. Its page callback
     * goes to pageTo, which asks the state holder for that page.
     */
    private final WarningBar warningBar = new WarningBar(this::pageTo);

    /**
     * Header of mainPanel: the status row to the north and the warning bar to the south.
     * applyContentFont sets its font apart from the tab's.
     */
    private final JPanel contentPanel = new JPanel(new BorderLayout());

    private String loadingMessage = Language.get("Loading");

    /**
     * Message of the last response that was not cancelled. appendMessage puts new text after it,
     * but it never stores its own output, so each append starts again from the response message.
     */
    private String lastMessage;

    /**
     * Whether the last submit produced rows. processResponse sets it to false unless the scanner
     * settings retain rows.
     */
    private boolean hasRows;

    /**
     * List view of the results scroll pane, taken in initLayout. It is refreshed after responses
     * and row changes, and stays null before initLayout ran.
     */
    private ListView listView;

    /**
     * Built on the first call of getPopupMenu and reused afterwards.
     */
    private JPopupMenu popupMenu;

    /**
     * Set first thing in close. requestScan and postProcessParameterResponse return early once it
     * is true.
     */
    private boolean destroyed;

    private JToolBar toolBar;

    public JPanel getMainPanel() {
        return mainPanel;
    }

    /** The results page; the tab's panel once initModel made it. */
    protected UpdatingRow updatingRow;

    /**
     * Initialised from app() before the constructor body runs, so the constructor can already use
     * it to get the scanner id.
     */
    protected final jclient.ClientContext client = app();

    /**
     * Reaches the model through a method reference, so it works on whatever getScannerModel
     * returns at the time it sorts.
     */
    private final ScanSorter sorter = new ScanSorter(this::getScannerModel);

    @Override
    public ScanSorter getSorter() {
        return sorter;
    }

    /**
     * Gives a result row the instrument of the contract the scan named: the registered one, else
     * the one the server defines for its id (on the event thread, once it came); the page then
     * follows its market data.
     */
    @Override
    public ComplexSelectionCallback getSelectionCallback() {
        // Contracts that are null or have id 0 are skipped. Otherwise the definition is requested
        // by id and answered through the callback.
        return (row, contract, response) -> {
            if (contract == null || contract.getContractIdAsInt() == 0) {
                return;
            }
            client.getContractManager().requestSecDef(contract.getContractIdAsInt(), null, new trader.common.data.DataCallback() {
                @Override
                public void onData(jclient.Contract2 instrument) {
                    // The row update and the model subscription are posted to the event thread, so
                    // both Swing objects change there whichever thread delivers the data.
                    SwingUtilities.invokeLater(() -> {
                        row.setInstrument(instrument);
                        // the page follows the row's market data
                        getScannerModel().subscribe(instrument);
                    });
                }
            });
        };
    }

    /**
     * Filter panels added through register, kept in registration order, with no nulls and no
     * duplicates.
     */
    private final List<scanner.filter.FilterContainer> filterPanels = new ArrayList<>();

    @Override
    public ScanConfig getScanConfig() {
        return getScannerContent();
    }

    /** The window shows the modern look: its tile colours are installed. */
    @Override
    public boolean isModernTheme() {
        // Any non-null colour under that key counts; the colour itself is not used.
        return UIManager.getColor("Moderntile.background3") != null;
    }

    /** The scanner sits in a mosaic tab: its content says so. */
    @Override
    public boolean isMosaicTab() {
        return getScannerContent() != null && getScannerContent().isMosaicScanner();
    }

    @Override
    public ScanParameterResponse getScanParameterResponse() {
        return getScanParameters();
    }

    /** Keeps the filter panel among those that edit this scanner's filter. */
    @Override
    public void register(scanner.filter.FilterContainer panel) {
        // contains compares with equals, so a panel registered twice is stored once.
        if (panel != null && !filterPanels.contains(panel)) {
            filterPanels.add(panel);
        }
    }

    public List<scanner.filter.FilterContainer> getFilterPanels() {
        return filterPanels;
    }

    public jclient.ClientContext getClient() {
        return client;
    }

    /** Whether the request may run: not without one, else as checkQuery finds for the content. */
    protected AbstractScannerTabable$QueryState getQueryState(ScanSubscription request) {
        return request == null ? AbstractScannerTabable$QueryState.PROHIBITED : checkQuery(getScannerContent());
    }

    @Override
    public void stopProgress() {
        // Goes through setInProgress so that the progress panel is reset as well.
        setInProgress(false);
    }

    public jclient.ClientContext getApp() {
        return client;
    }

    /** Where the table actions (copy, print, export, columns, layout) of the tab's table come from. */
    public TablePopupActions.Host getActionHost() {
        // Each call makes new TablePopupActions over the current table, and the returned host
        // hands out that one instance. getPopupMenu calls this for each action it adds.
        TablePopupActions actions = new TablePopupActions(table);
        return () -> actions;
    }

    /** Applies the content again; a rebuild also makes the results table's columns anew. */
    public void refresh(boolean rebuild) {
        // A rebuild needs the model. Before initModel has run, only the content is applied.
        if (rebuild && updatingRow != null) {
            rebuildTable(true);
        }
        applyContent(false);
    }

    /** Runs refresh on the event thread, after the events queued now. */
    public void scheduleRefresh() {
        SwingUtilities.invokeLater(() -> refresh(false));
    }

    /** The settings changed: the selection is dropped when asked and the toolbar follows them. */
    protected void onSettingsChanged(boolean resetSelection) {
        // table is the inherited results table and is null before initModel.
        if (resetSelection && table != null) {
            table.clearSelection();
        }
        refreshToolbar(false);
    }

    /** The live content differs from the one last applied, so the results should be fetched again. */
    protected boolean shouldRefreshFromSaved() {
        return isContentModified();
    }

    /** The content last applied (the tab's snapshot). */
    protected ScannerContent getSavedContent() {
        return currentContent;
    }

    /** The settings waiting to be scanned: the content last applied. */
    @Override
    public ScanConfig getPendingConfig() {
        return getSavedContent();
    }

    public void refreshTitle() {
        updateTitle();
    }

    /** The content's name or scan changed: the title follows. */
    public void onTitleUpdate() {
        refreshTitle();
    }

    /** The layout stored for the content's layout id, else the default one for it. */
    protected Layout resolveLayout(ScannerContent content) {
        // The id is turned into text by concatenation, so layout id 5 is looked up under the key
        // 5. resolveLayout and the constructor use the same key rule.
        Layout layout = getApp().getSettings().getScannerSettings().getLayouts().find("" + content.getLayoutId());
        return layout != null ? layout : createDefaultLayout(content);
    }

    /** Scans the instrument from now on; false when it is none or already the scanned one. */
    public boolean applyInstrument(Instrument instrument) {
        // equals is tested against the live content's instrument, so an equal but distinct object
        // also returns false.
        if (instrument == null || instrument.equals(getScannerContent().getInstrument())) {
            return false;
        }
        // validate runs after setInstrument, so the holder checks the content with the new
        // instrument already in place.
        getStateHolder().setInstrument(instrument);
        getStateHolder().validate();
        return true;
    }

    /** Shows the model again: with its columns made anew when asked, else its rows redrawn. */
    protected void rebuildTable(boolean recreate) {
        // With recreate the model fires a structure change, so the table makes its columns again.
        // Otherwise it fires a data change, which keeps the columns and redraws the rows.
        if (recreate) {
            updatingRow.fireTableStructureChanged();
        } else {
            updatingRow.fireTableDataChanged();
        }
    }

    protected feature.font.FontType getFontSettings() {
        return getSource();
    }

    /** The key the tab's layout is stored under: its layout id as text. */
    public String getLayoutKey() {
        return "" + getScannerContent().getLayoutId();
    }

    public String getLastMessage() {
        return lastMessage;
    }

    @Override
    public HotkeyHandler2 getHotkeyController() {
        return hotkeyHandler;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return client.getHotkeyMgr();
    }

    @Override
    public int getRequestCounter() {
        return requestCounter;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    @Override
    public ScannerTable getScannerTable() {
        // The cast relies on createTable, which returns a ScannerTable here.
        return (ScannerTable) table;
    }

    @Override
    public UpdatingRow getScannerModel() {
        // getPanel returns what initModel stored with setPanel: the UpdatingRow made by
        // createModel.
        return (UpdatingRow) getPanel();
    }

    @Override
    public ScanParameterResponse getScanParameters() {
        return getStateHolder().getParameters();
    }

    @Override
    public ScannerContent getCurrentContent() {
        return currentContent;
    }

    @Override
    public boolean isDataReady() {
        return dataReady;
    }

    public SettingsComponent getSplitPane() {
        return splitPane;
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    public TabContainer getTabContainer() {
        return tabContainer;
    }

    @Override
    public TabContent getTabView() {
        return tabContainer;
    }

    /** What the tab's page shows once the tab is in a window: its view, the criteria above the results. */
    @Override
    public TabContent getTabContent() {
        return tabContainer;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public JButton getPrimaryButton() {
        return ToolbarHolder.getButton(toolbarHolder);
    }

    public JCheckBox getSecondaryCheckBox() {
        return ToolbarHolder.getCheckBox(toolbarHolder);
    }

    @Override
    public ToolbarHolder getToolbarHolder() {
        return toolbarHolder;
    }

    @Override
    public JToolBar getToolBar() {
        return toolBar;
    }

    public Tag getFilterTag() {
        return Tags.SCAN_TITLE;
    }

    @Override
    public boolean allowsLayoutChange() {
        // Returning false makes postProcessParameterResponse apply the saved query configuration
        // on a reload; a subclass returning true skips that step.
        return false;
    }

    public boolean isAutoRefresh() {
        return false;
    }

    protected JPanel getContentPanel() {
        return contentPanel;
    }

    @Override
    public ScannerContent getScannerContent() {
        // The live content held by the state holder; currentContent is the snapshot it is compared
        // with.
        return getStateHolder().getContent();
    }

    private boolean selected;

    /** The tab is the one picked in its window. */
    public boolean isSelected4() {
        return selected;
    }

    public void setSelected4(boolean selected) {
        this.selected = selected;
    }

    /** The tab is not the one picked: a scan of its own may start. */
    public boolean isScanSelected() {
        return !isSelected4();
    }

    /** Empties the quote part of the tab's views. */
    public void resetQuoteView() {
        // Both reset methods clear the same single model, so either one empties all rows.
        updatingRow.clear();
    }

    /** Empties the list part of the tab's views. */
    protected void resetSecondaryView() {
        updatingRow.clear();
    }

    /** Shows the row count choices of the content's scan again. */
    public void refreshSubscriptionCombo() {
        refreshToolbar(false);
    }

    /** Brings the live content in step with the saved one; with cloneView the live one becomes a copy of it. */
    protected void syncContent(boolean cloneView) {
        // Without cloneView nothing changes.
        if (cloneView) {
            cloneContent();
        }
    }

    /** The live scanner content of the tab. */
    public ScannerContent getScannerContent2() {
        return getScannerContent();
    }

    /**
     * Shows the rows of the saved content again: the saved scan is sent once more. False when
     * there was nothing to restore.
     */
    protected boolean restoreResults() {
        ScannerContent saved = getSavedContent();
        // A saved content without a scan type counts as nothing to restore. Otherwise the result
        // of submit becomes the answer.
        if (saved == null || saved.getScanType() == null) {
            return false;
        }
        getStateHolder().restore(saved);
        return getStateHolder().submit();
    }

    @Override
    public ScannerStateHolder getStateHolder() {
        return stateHolder;
    }

    @Override
    public ScanParameterSource getTabState() {
        return getStateHolder();
    }

    @Override
    public Window getWindow() {
        return getFrame();
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    @Override
    public abstract void onLoad();

    public abstract ScanParametersContext getScanParametersContext();

    @Override
    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        // Only leaving progress resets the progress panel; entering it leaves the panel as it is.
        if (!inProgress) {
            progressPanel.reset();
        }
    }

    private final ProgressPanel progressPanel = new ProgressPanel();

    /** The results of the tab were shown once. */
    protected boolean resultsShown;

    public ProgressPanel getProgressPanel() {
        return progressPanel;
    }

    /** The results page is shown and has rows. */
    public boolean isResultsVisible() {
        // resultsShown alone is not enough: the model must also exist and have at least one row.
        return resultsShown && updatingRow != null && updatingRow.getRowCount() > 0;
    }

    /** Lets the live content be shown, or not. */
    protected void setContentAllowed(boolean allowed) {
        getScannerContent().setContentAllowed(allowed);
    }

    /** Puts the live content back to its defaults and empties the results. */
    protected void resetContent() {
        // The live content is reset, the rows are cleared and resultsShown is set to false. The
        // snapshot is kept.
        getScannerContent().reset();
        updatingRow.clear();
        resultsShown = false;
    }

    /**
     * Shows the content again: with rebuild the views are made anew, with query the scan is
     * sent again.
     */
    public void refreshView(boolean rebuild, boolean query) {
        // The refresh runs first, so the query sees the content just applied.
        refresh(rebuild);
        if (query) {
            runQuery();
        }
    }

    @Override
    public void setToolBar(JToolBar bar) {
        this.toolBar = bar;
    }

    public void setHasRows(boolean hasRows) {
        this.hasRows = hasRows;
        // The list view exists only after initLayout, hence the null check.
        if (listView != null) {
            listView.refresh();
        }
    }

    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract void applyState(ScanConfig config);

    @Override
    public abstract Component getComponent();

    @Override
    public DataModel getDataModel() { return getScannerModel(); }

    public void onDisplay() { updateTitle(); }

    protected abstract void onAttach();

    protected abstract void onVisibilityChanged(boolean visible);

    /**
     * return true to suppress showing the given message
     */
    protected boolean shouldSkipWarning(String msg) {
        return false;
    }

    public ScannerTab(ScannerContent content, AppMode connection, boolean reload, boolean detachable) {
        // Passes a null layout, so the stored-or-default lookup below runs.
        this(content, connection, reload, null, detachable);
    }

    public ScannerTab(ScannerContent content, AppMode connection, boolean reload, Layout layout, boolean detachable) {
        super(content, connection);
        reloadOnLoad = reload;
        // A new id comes from the registry for each tab, so request ids of different tabs differ
        // in their key part.
        scannerKey = "SCANNER:" + client.getServices().getScannerRegistry().nextScannerId();
        hotkeyHandler = createHotkeyHandler();
        // Built before initModel, because initModel reads the scan type through getScannerContent.
        this.stateHolder = new ScannerStateHolder(content.clone(), this);
        // On a reload the snapshot starts equal to the live content. cloneContent keeps the
        // extended flag of the old, empty snapshot, so the live content's flag is copied
        // afterwards.
        if (reloadOnLoad) {
            cloneContent();
            // keep current extended setting
            currentContent.setExtended(getScannerContent().isExtended());
        }

        // use specific layout if exists, otherwise another depending on type
        if (layout == null) {
            // Same key rule as resolveLayout. A stored layout is set non-editable after a cast to
            // ColumnLayout; a default layout keeps its own setting.
            String key = "" + content.getLayoutId();
            layout = getApp().getSettings().getScannerSettings().getLayouts().find(key);
            if (layout == null) {
                layout = createDefaultLayout(content);
            } else {
                ((ColumnLayout) layout).setEditable(false);
            }
        }

        // Must come before createSplitPane and initLayout, because initLayout reads
        // getScannerTable, which the model step creates.
        initModel(layout);
        getStateHolder().setDetachable(detachable);

        // splitPane is final and is assigned only here; initLayout relies on it being set.
        splitPane = createSplitPane();
        initLayout();

        // make primary button large enough to display largest label
        Dimension d = getPrimaryButton().getPreferredSize();
        JButton button = new JButton(Tags.ALTERNATE_BUTTON_LABEL.text());
        ComponentUtils.applyStyle(button);
        Dimension d2 = button.getPreferredSize();
        if (d2.width > d.width) {
            getPrimaryButton().setPreferredSize(d2);
        }

        // Starts disabled; runQuery enables it only when submit reports rows.
        ToolbarHolder.getButton(toolbarHolder).setEnabled(false);
    }

    protected SettingsComponent createSplitPane() {
        return new SettingsComponent(this, 0);
    }

    @Override
    protected void applyFont(Font f) {
        super.applyFont(f);
        applyContentFont(f);
    }

    private void applyContentFont(Font font) {
        ComponentUtils.applyFont(font, contentPanel);
    }

    protected void initLayout() {

        // A zero divider and no one-touch buttons keep the empty top panel from showing as a
        // split.
        splitPane.setDividerSize(0);
        splitPane.setOneTouchExpandable(false);

        // Fills contentPanel before addListView puts it into mainPanel.
        setupHeader();

        final TableScrollPane scrollPane = new ColumnSpec(this, getScannerTable(), 22, 30);
        scrollPane.setForegroundColor(UIManager.getColor("BASE.textSecondary.foreground"));
        scrollPane.setBackgroundColor(getScannerTable().getBackground());
        // The list view is kept so that setHasRows and processResponse can refresh it.
        this.listView = scrollPane.getListView();
        addListView(scrollPane);
        // installComponent does nothing here and serves as a hook for subclasses.
        installComponent(scrollPane);

        splitPane.setTopComponent(new JPanel());
        splitPane.setBottomComponent(mainPanel);
        splitPane.setResizeWeight(0);

        // createTabContainer may be overridden; the split pane always goes into the centre of
        // whatever it returns.
        tabContainer = createTabContainer();
        tabContainer.add(splitPane, BorderLayout.CENTER);

    }

    private void setupHeader() {
        // Left-aligned flow, with 27 pixels between components horizontally and 5 pixels
        // vertically.
        final JPanel prefix = new JPanel(new FlowLayout(FlowLayout.LEFT, 27, 5));
        prefix.add(statusLabel);
        warningBar.setVisible(false);
        contentPanel.add(prefix, BorderLayout.NORTH);
        contentPanel.add(warningBar, BorderLayout.SOUTH);
        // show an error when no usable parameters are present and the content is empty
        if ((getStateHolder().getParameters() == null || getStateHolder().getParameters().hasError())
                && getStateHolder().getContent().isEmpty()) {
            // Shown when the parameters are missing or report an error and the live content is
            // empty.
            showStatus(Tags.PARAMETERS_ERROR.text(), Color.RED, Color.BLACK);
        }
    }

    protected void addListView(TableScrollPane listView) {
        mainPanel.add(contentPanel, BorderLayout.NORTH);
        mainPanel.add(listView, BorderLayout.CENTER);
        // The font comes from getFontSettings, which returns getSource().
        applyContentFont(getFontSettings().font());
    }

    /**
     * called when no stored layout exists for the content
     */
    protected Layout createDefaultLayout(ScannerContent content) {
        // The content is not read; the default layout type is used for every content.
        return ScannerLayoutType.DEFAULT.getOrCreateLayout();
    }

    @Override
    public void onTabActivated() {

    }

    @Override
    public void installComponent(Component component) {

    }

    public JMenuItem getExtraMenuItem() {
        // Null means getPopupMenu adds no extra item and no leading separator.
        return null;
    }

    protected void showSplitMessage(String msg) {
        splitPane.showMessage(msg);
    }

    public void buildPopupMenu(JPopupMenu popup) {

    }

    private ScannerPopupManager popupManager;

    /** The popup menus of the tab. */
    public ScannerPopupManager getPopupManager() {
        // Made on first use and kept for the life of the tab.
        if (popupManager == null) {
            popupManager = new ScannerPopupManager(this);
        }
        return popupManager;
    }

    /** Opens the adapter's popup menu on the tab's results table and list. */
    public void addPopupAdapter(java.awt.event.MouseListener adapter) {
        // A null adapter is ignored. A non-null one goes to both the results table and mainPanel,
        // when they exist.
        if (adapter == null) {
            return;
        }
        if (getScannerTable() != null) {
            getScannerTable().addMouseListener(adapter);
        }
        if (getMainPanel() != null) {
            getMainPanel().addMouseListener(adapter);
        }
    }

    /** The panel with the scanner's controls: the tab's component unless a subclass has its own. */
    public Component getScannerPanel() {
        return getComponent();
    }

    protected TabContainer createTabContainer() {
        return new TabContainer(this, new BorderLayout());
    }

    @Override
    public IFilterUI.FilterView getFilterView() {
        // Search-filter content gets the search view; any other content gets the standard one.
        return getScannerContent().isSearchFilter() ? IFilterUI.FilterView.SEARCH : IFilterUI.FilterView.STANDARD;
    }

    @Override
    public boolean supportsFilters() {
        return true;
    }

    @Override
    public FilterModel getFilterModel() {
        // The results model also serves as the filter model.
        return getScannerModel();
    }

    protected void onConfigApplied(boolean normalize) {
        updateTitle();
    }

    protected boolean shouldRebuild() {
        return true;
    }

    @Override
    public void onRefresh() {
        applyQueryConfig();
    }

    /**
     * tab is no longer being used, destroy associated data
     */
    @Override
    public void close(ActivatableContainer closeFrom) {
        // destroyed is set first so scans and parameter handling stop. The holder is shut down and
        // the request cancelled before the superclass closes. Unregistering and detaching the
        // observer come last, and stopObserving does nothing if no observer is attached.
        destroyed = true;
        stateHolder.shutdown();
        if (table != null) {
            table.destroy();
        }
        getStateHolder().cancel();
        super.close(closeFrom);
        client.getServices().getScannerRegistry().unregister(getStateHolder());
        stopObserving();
    }

    public void showStatus(String message, Color background, Color foreground) {
        // Runs a StatusLineTask with the message and foreground through StringUtils.runOnEdt.
        StringUtils.runOnEdt(new StatusLineTask(this, message, foreground));
    }

    @Override
    public boolean runQuery() {
        // checkQuery has three outcomes. PROHIBITED returns false. CLEAR_AND_PROCEED, meaning the
        // user accepted the permission dialog, posts RendererShapeSelector and also returns false.
        // ALLOWED clears the warning bar and submits.
        AbstractScannerTabable$QueryState result = checkQuery(getScannerContent());
        final boolean clear = result == AbstractScannerTabable$QueryState.CLEAR_AND_PROCEED;
        if (result == AbstractScannerTabable$QueryState.PROHIBITED) {
            return false;
        }
        if (clear) {
            SwingUtilities.invokeLater(new RendererShapeSelector(this));
            return false;
        }
        // clear any ui messages
        warningBar.reset();
        // The result of submit drives the primary button, the snapshot's hasResults flag and
        // hasRows together.
        boolean hasRows = getStateHolder().submit();
        getPrimaryButton().setEnabled(hasRows);
        getCurrentContent().setHasResults(hasRows);
        this.hasRows = hasRows;
        return hasRows;
    }

    @Override
    public void onConnecting() {
        // do nothing
    }

    @Override
    public void onConnected() {

        // A closed tab ignores the reconnect.
        if (!isDestroyed()) {

            // Only a tab whose live content is not empty applies its saved query configuration
            // again.
            if (!getScannerContent().isEmpty()) {
                applyQueryConfig();
            }

            ActivatableContainer bj = getFrame();
            if (bj != null) {
                bj.checkObservers();
            }

            // The status is reset only for a tab that has a subscription.
            if (!getStateHolder().isSubscribed()) {
                return;
            }

            showStatus(null, null, null);

        }

    }

    /**
     * listen for HMDS disconnect
     */
    @Override
    public void onDisconnected(DisconnectReason reason) {
        // Market statistics views and tabs without a subscription keep their rows. Others show the
        // disconnect, clear the rows and detach the observer.
        if (isMarketStatsView()) {
            return;
        }
        if (!getStateHolder().isSubscribed()) {
            return;
        }
        logger.info("Mkt Scanner disconnected.");
        showStatus(Language.get("Hmds_server_disconnected"), Color.RED, Color.BLACK);
        getPanel().clear();
        stopObserving();
    }

    @Override
    public void onConnectFailed() {
        // Unlike onDisconnected, the rows are cleared even for market statistics views and tabs
        // without a subscription.
        if (!isMarketStatsView()) {
            showStatus(Language.get("Hmds_connect_failed"), Color.RED, Color.BLACK);
        }
        getPanel().clear();
    }

    /**
     * appends the message to the last response message
     */
    @Override
    public void appendMessage(String message) {
        // With lastMessage Delayed data and message Limit reached, the warning shown is Delayed
        // data, Limit reached. With no last message only the new text is shown.
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotEmpty(lastMessage)) {
            builder.append(lastMessage).append(", ");
        }
        builder.append(message);
        showWarning(builder.toString());
    }

    /**
     * displays message field
     */
    public void showWarning(String msg) {
        String message = msg;
        // An empty or missing message goes to showStatus with nulls instead of being localised.
        if (StringUtils.isEmpty(message)) {
            showStatus(null, null, null);
            return;
        }
        // Localised with the MktScanner_ prefix and the _Warn suffix, with the raw message given
        // as well, then shown in the warning panel colours.
        message = StringUtils.localizeWarning(message, "MktScanner_", "_Warn", message, false);
        showStatus(message, UIManager.getColor("ScannerWarningPanel.background"), UIManager.getColor("ScannerWarningPanel.foreground"));
    }

    public void showError(String value, String suffix) {
        String message = StringUtils.localize(value, "MktScanner_", suffix, value);
        StringUtils.showMessage(client.getMainFrame(), message);
    }

    @Override
    public Contracts processResponse(ScanResponse response) {
        Contracts contracts = null;

        // A cancelled response leaves the message, the paging and the observer untouched, and null
        // is returned.
        if (!response.isCancelled()) {

            this.lastMessage = response.getMessage();
            showWarning(response.getMessage());

            // The paging from the response feeds the warning bar, whose page links call pageTo.
            warningBar.setPaging(response.getFirstRow(), response.getLastRow(), response.getRowCount(), response.getPageSize());
            warningBar.refresh();

            // The response has arrived, so the observer started by requestScan or rebuildRows is
            // released.
            stopObserving();

            contracts = response.getContracts();
            // An empty contract set is returned as null, just like a cancelled response.
            if (contracts != null && contracts.size() == 0) {
                contracts = null;
            }
        }

        // Runs for cancelled responses too: hasRows drops unless the settings retain rows.
        if (!getApp().getSettings().getScannerSettings().isRetainRows()) {
            hasRows = false;
        }
        if (listView != null) {
            listView.refresh();
        }

        return contracts;
    }

    @Override
    public void onContracts(Contracts contracts) {

    }

    @Override
    public void parametersLoaded(boolean cancel) {
        // With cancel the holder is not refreshed, but the parameter check below still runs.
        if (!cancel) {
            getStateHolder().refresh();
        }
        // Valid parameters schedule refreshTask on the event thread. Null or invalid ones show the
        // parameters-unavailable message.
        if (getScanParameters() != null && getScanParameters().isValid()) {
            SwingUtilities.invokeLater(refreshTask);
            return;
        }
        StringUtils.showMessage(client.getMainFrame(), Tags.PARAMETERS_UNAVAILABLE.text());
    }

    protected boolean postProcessParameterResponse() {
        // Once close has started the response is ignored and no query is permitted.
        if (destroyed) {
            logger.info("Ignoring postProcessParameterResponse() since destroy was initiated");
            return false;
        }
        boolean queryNow = false;
        boolean queryPermitted = false;
        // On a reload with empty live content the holder commits. With content, the query runs now
        // only when the panel is populated and auto-start is on; otherwise the data is marked
        // ready and the query left to the user.
        if (reloadOnLoad) {

            // Puts the snapshot taken in the constructor back into the holder.
            getStateHolder().restore(currentContent);
            if (getScannerContent().isEmpty()) {
                getStateHolder().commit();
            } else {
                if (!allowsLayoutChange()) {
                    applyQueryConfig();
                }
                if (getPanel().isPopulated() && getScannerContent().isAutoStart()) {
                    queryNow = true;
                } else {
                    dataReady = true;
                    queryPermitted = true;
                }
            }
        } else if (getScannerContent().isEmpty()) {
            // Without reload, only empty live content is committed.
            getStateHolder().commit();
        }

        onAttach();
        // The snapshot is retaken after restore and commit, so later comparisons start from the
        // content as now set up. Locations are then assigned on both copies before the content is
        // applied.
        cloneContent();
        assignLocation(getCurrentContent());
        assignLocation(getScannerContent());
        applyContent(false);
        if (queryNow) {
            queryPermitted = runQuery();
        }

        // queryPermitted is true only for a reload that waits for the user, or when runQuery
        // succeeded. In every other case the primary button is disabled.
        if (!queryPermitted) {
            getPrimaryButton().setEnabled(false);
        }
        return queryPermitted;
    }

    private void assignLocation(ScannerContent content) {
        Instrument instrument = content.getInstrument();
        // Content without an instrument keeps its location unchanged.
        if (instrument == null) {
            return;
        }
        // The wildcard instrument keeps the location the content already has.
        if (instrument.equals(Instrument.WILDCARD)) {
            content.setLocation(content.getLocation());
            return;
        }
        // Any other instrument gets the location derived from the parameters' location tree, the
        // instrument and the scan type.
        content.setLocation(ScanSubscription.locationFor(getScanParameters().getLocationTree(), instrument, content.getScanType()));
    }

    /**
     * instantiate an implementation specific data model
     */
    protected UpdatingRow createModel(Layout layout) {
        return new UpdatingRow(layout, this);
    }

    /**
     * instantiate an implementation specific table model
     */
    protected ScannerTable createTable(BlotterComponent model) {
        return new ScannerTable(model, this);
    }

    protected HotkeyHandler2 createHotkeyHandler() {
        // The handler is built with the default order kind and this tab in both of its tab
        // arguments.
        return new HotkeyHandlerImpl(this, OrderKind.DEFAULT, this);
    }

    /**
     * initialize {@link #updatingRow} and parent {@link #table} object
     */
    private void initModel(Layout layout) {

        // The model is both the tab's panel and the updatingRow field.
        setPanel(updatingRow = createModel(layout));
        updatingRow.setState(6);
        // The title is the scan type's text when the scan type has a title; otherwise it is the
        // filter tag's text, which is the scan title tag unless a subclass overrides it.
        if (getScannerContent() != null && getScannerContent().getScanType() != null && getScannerContent().getScanType().hasTitle()) {
            getPanel().setTitle(getScannerContent().getScanType().toString());
        } else {
            updatingRow.setTitle(getFilterTag().text());
        }

        // The table needs the model, so it is created after it.
        table = createTable(updatingRow);
        // The application's default row limit is applied to the new model.
        int aeSize = getApp().getRowLimits().getDefault();
        getApp().getRowLimits().apply(updatingRow, aeSize);
    }

    private boolean isMarketStatsView() {
        // Guards calls made before initModel; it answers false then.
        if (updatingRow == null) {
            return false;
        }
        return getScannerModel().isMarketStats();
    }

    @Override
    public void updateContent() {

        // Locked content is never updated.
        if (getScannerContent().isLocked()) {
            return;
        }
        // When the content wants market statistics, updateLayoutType has already switched the
        // layout if needed and returns true. The rows are rebuilt, the snapshot is retaken only if
        // that worked, and observers are left alone.
        if (updateLayoutType()) {
            if (rebuildRows()) {
                cloneContent();
            }
            return;
        }

        // A tab without a subscription or without a frame stops here; otherwise the frame checks
        // its observers.
        if (getStateHolder().getSubscription() == null) {
            return;
        }
        ActivatableContainer bj = getFrame();
        if (bj == null) {
            return;
        }
        bj.checkObservers();
    }

    /**
     * switches between the market statistics and the default layout as the content requires
     */
    private boolean updateLayoutType() {
        // Trace: content wanting market statistics while the view is the default switches to
        // MKT_STATS and returns true. A market statistics view whose content no longer wants them
        // switches to DEFAULT and returns false. When both agree there is no switch and the
        // content's flag is returned.
        final boolean marketStats = getScannerContent().isMarketStats();
        final boolean marketStatsView = isMarketStatsView();
        // Panel titles are refreshed on every call, whatever layout results.
        updatePanelTitles();
        if (marketStats && !marketStatsView) {
            switchLayout(ScannerLayoutType.MKT_STATS);
            return marketStats;
        }
        if (marketStatsView && !marketStats) {
            switchLayout(ScannerLayoutType.DEFAULT);
        }
        return marketStats;
    }

    @Override
    public void updatePanelTitles() {

        // A null or empty description leaves the model's previous text in place. The same holds
        // for the qualified description.
        String panelTitle = getScanDescription();
        if (StringUtils.isNotEmpty(panelTitle) && getScannerModel() != null) {
            getScannerModel().setScanDescription(panelTitle);
        }

        panelTitle = getQualifiedScanDescription();
        if (StringUtils.isNotEmpty(panelTitle) && getScannerModel() != null) {
            getScannerModel().setQualifiedScanDescription(panelTitle);
        }

    }

    public void switchLayout(ScannerLayoutType defaultType) {

        // Leaving a normal view cancels the request and clears the warnings and paging. Leaving a
        // market statistics view skips these steps.
        if (!isMarketStatsView()) {
            getStateHolder().cancel();
            showWarning(emptyString);
            warningBar.reset();
            warningBar.refresh();
        }

        updatingRow.clear();

        // The chosen type's layout is stored under this tab's layout key. The subscription is then
        // dropped and the snapshot invalidated.
        Layout layout = defaultType.getOrCreateLayout();
        getApp().getLayoutService().getStore().save(getLayoutKey(), layout);
        getStateHolder().setSubscription((ScanSubscription) null);
        resetCurrentContent();

    }

    @Override
    public String getScannerKey() {
        return scannerKey;
    }

    @Override
    public String getRequestId() {
        // Built from the scanner key and the counter as it is now, so calling it again returns the
        // same id until nextRequestId runs.
        return getScannerKey() + ":" + getRequestCounter();
    }

    @Override
    public String nextRequestId() {
        requestCounter++;
        return getRequestId();
    }

    @Override
    public void requestScan() throws ValidationException {
        // Locked content and closed tabs never request.
        if (getScannerContent().isLocked() || destroyed) {
            return;
        }
        boolean optionsUpdated = updateLayoutType();
        // Read before any rows are cleared, so it tells whether the model had rows when the
        // request began.
        boolean recreateTable = updatingRow.isPopulated();
        // Market statistics path. If no rows were rebuilt (empty location, location already
        // present, or an exception) nothing is requested. Otherwise a subscription is made, the
        // snapshot retaken and the table rebuilt, with its columns made again if there were rows
        // or a selection.
        if (optionsUpdated) {
            if (!rebuildRows()) {
                return;
            }
            getStateHolder().createSubscription();
            cloneContent();
            rebuildTable(recreateTable || updatingRow.hasSelection());
            return;
        }
        // When the tab is not loaded, the subscription is dropped and the query cancelled without
        // a message, so no dialog is shown and the running flag is not touched.
        if (!isLoaded()) {
            getStateHolder().setSubscription((ScanSubscription) null);
            cancelQuery((String) null);
            return;
        }
        ScanSubscription trigger = getStateHolder().createSubscription();
        // A null subscription from the holder means there is nothing to request.
        if (trigger == null) {
            return;
        }
        // nothing to do while the same request is still pending
        if (getStateHolder().isPending() && getStateHolder().getSubscription() != null
                && !getStateHolder().getSubscription().isGraphical() && getStateHolder().getSubscription().equals(trigger)) {
            return;
        }
        // scan code and/or instrument have changed
        boolean scanChanged = getCurrentContent() == null
                || getCurrentContent().getScanType() != getScannerContent().getScanType()
                || getCurrentContent().getInstrument() != getScannerContent().getInstrument();

        // The scanChanged test above compares scan type and instrument by identity, not by equals.
        // With no current subscription, graphType and requestType are both true; otherwise they
        // mark a switch of the graphical kind and a change of location.
        ScanSubscription current = getStateHolder().getSubscription();
        boolean graphType = current == null ? true : current.isGraphical() != trigger.isGraphical();
        boolean requestType = current == null ? true : !StringUtils.areEqual(current.getLocation(), trigger.getLocation());

        // The snapshot is retaken before the rows are cleared, so the title and later comparisons
        // reflect the new request. The setInProgress pair around the clear resets the progress
        // panel.
        cloneContent();
        setInProgress(true);
        updatingRow.clear();
        setInProgress(false);
        getScannerModel().resetColumns();
        getScannerTable().updateScannerLayout(scanChanged, trigger.isGraphical(), graphType, requestType);
        getScannerTable().closeSidecar();
        // Started before the request is posted; processResponse, queryFinished and cancelQuery
        // release it.
        startObserving();
        updateTitle();
        // The rest of the request is left to ScanRequestTask, which is posted to the event thread
        // together with recreateTable.
        SwingUtilities.invokeLater(new ScanRequestTask(this, recreateTable));
    }

    /**
     * clears the rows and applies the entry filters of the underlyings matching the content location
     */
    private boolean rebuildRows() {
        String filter = getScannerContent().getLocation();

        // No work is done when the location is empty or the model already has it, and false is
        // returned then.
        if (StringUtils.isEmpty(filter) || getScannerModel().hasLocation(filter)) {
            return false;
        }
        updatingRow.clear();

        ActivatableContainer bj = getFrame();
        if (bj != null) {
            bj.checkObservers();
        }
        startObserving();

        boolean failed = false;
        try {
            // Walks KEYS from the last entry down to index 1. For each key equal to the location,
            // or for every key when the location is ALL, it walks all LEVELS from last to first
            // and applies the returned filters in reverse order. With three keys and ALL, keys 2
            // and then 1 are visited.
            for (int i = EntryFilter.KEYS.length - 1; i >= 1; i--) {
                String underlying = EntryFilter.KEYS[i].toString();
                boolean underlyingSame = filter.equals(allKeyword) || filter.equals(underlying);
                if (underlyingSame) {
                    for (int j = EntryFilter.LEVELS.length - 1; j >= 0; j--) {
                        EntryFilter[] filters = EntryFilter.get(j, underlying, KeepAlivePreference.CACHE_IS_OK);
                        for (int k = filters.length - 1; k >= 0; k--) {
                            getScannerModel().applyFilter(filters[k]);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is logged and makes the method return false. The finally block still
            // runs and clears the rows.
            logger.info("Exception occurred", ex);
            failed = true;
            return false;
        } finally {
            // The observer is released after a failure, or when the model reports that it needs a
            // refresh; the rows are cleared only after a failure.
            if (failed || getScannerModel().needsRefresh()) {
                stopObserving();
                if (failed) {
                    updatingRow.clear();
                }
            }
        }

        updateTitle();
        return true;

    }

    @Override
    public void queryFinished(boolean only) {
        // The observer is always released; only a call with only false refreshes the holder
        // afterwards.
        stopObserving();
        if (only) {
            return;
        }
        getStateHolder().refresh();
    }

    private void startObserving() {
        // A second call while observing attaches nothing more.
        if (observing) {
            return;
        }
        client.getMainFrame().attachObserver();
        observing = true;
    }

    @Override
    public void stopObserving() {
        // Without an attached observer there is nothing to detach.
        if (!observing) {
            return;
        }
        client.getMainFrame().detachObserver();
        observing = false;
    }

    /**
     * unsubscribe from current request if one exists, clear UI
     */
    @Override
    public void cancelQuery(String message) {

        stopObserving();

        // Without a message, dialogs and the running flag are left untouched. With one, the
        // message is shown over the main frame, or logged when there is no frame, unless
        // shouldSkipWarning suppresses it; the running flag is cleared in either case.
        if (message != null) {
            if (!shouldSkipWarning(message)) {
                Window osubscriber = client.getMainFrame();
                if (osubscriber != null) {
                    StringUtils.showMessage(osubscriber, message);
                } else {
                    logger.info(message);
                }
            }
            getStateHolder().setRunning(false);
        }

        // The rows are cleared in every case.
        updatingRow.clear();

    }

    @Override
    public String getSubtitle() {
        return emptyString;
    }

    @Override
    public boolean isRestorable() {
        return true;
    }

    @Override
    public String getStatusText() {
        return updatingRow.getStatusText();
    }

    private static void selectLocation(String value, LocationTree tree) {
        // An empty value or a missing tree leaves the selection as it is.
        if (StringUtils.isEmpty(value) || tree == null) {
            return;
        }
        // Notifications are switched off while selecting and switched back on afterwards.
        tree.setNotifying(false);
        // The finally block turns notifications back on even when select throws.
        try {
            tree.select(value);
        } finally {
            tree.setNotifying(true);
        }
    }

    @Override
    public void applyContent(boolean ignoreB) {
        applyContentState(ignoreB, false);
    }

    public void applyContentState(boolean ignoreB, boolean new_) {

        // While the holder is restoring, neither the clearing of the location tree nor validation
        // runs.
        if (!getStateHolder().isRestoring()) {
            // the parameters may not have come yet: no locations to clear then
            LocationTree locations = getStateHolder().getParameters().getLocationTree();
            // New content, or live content that differs from the snapshot, clears the selection in
            // the location tree.
            if ((new_ || isContentModified()) && locations != null) {
                locations.clearSelection();
            }
            getStateHolder().validate();
        }

        // Called with the same flag both before applyState and after restoreSearchView.
        onVisibilityChanged(ignoreB);
        applyState(getScannerContent());

        restoreSearchView(new_);
        onVisibilityChanged(ignoreB);

        refreshToolbar(ignoreB);

        updateTitle();
    }

    @Override
    public void refreshToolbar(boolean ignoreB) {

        // Unmodified content counts as applied, which refreshes the title through onConfigApplied.
        if (!isContentModified()) {
            onConfigApplied(false);
        }

        getToolbarHolder().update();

    }

    protected boolean isContentModified() {

        // An empty snapshot counts as modified, so a tab that has never applied content always
        // reports a change.
        if (!hasCurrentContent()) {
            return true;
        }

        return !getScannerContent().equals(currentContent);

    }

    protected void setSearchView(boolean b) {
        getScannerContent().setSearchView(b);
    }

    protected void restoreSearchView(boolean new_) {
        // For the same scan, a snapshot whose search view is fixed keeps its search view. A
        // different scan, or a snapshot whose search view is not fixed, follows the live content's
        // search filter flag.
        if (getScannerContent().isSameScan(currentContent)) {
            setSearchView(currentContent.isSearchViewFixed() ? currentContent.isSearchView() : getScannerContent().isSearchFilter());
        } else {
            setSearchView(getScannerContent().isSearchFilter());
        }
    }

    protected void cloneContent() {
        // The old snapshot's extended flag survives the copy. With snapshot extended true and live
        // content false, the new snapshot is still extended.
        boolean extended = currentContent.isExtended();
        currentContent = getScannerContent().clone();
        currentContent.setExtended(extended);
    }

    protected void resetCurrentContent() {
        currentContent.invalidate();
    }

    public boolean hasCurrentContent() {
        return !currentContent.isEmpty();
    }

    public ScanTypeList getScanTypes() {
        return getStateHolder().getParameters().getScanTypes();
    }

    /**
     * assign configuration to be used for query
     */
    private void applyQueryConfig() {

        // Nothing is applied without parameters, with an empty snapshot, or when the parameters
        // report an error.
        if (getScanParameters() == null || currentContent.isEmpty() || getScanParameters().hasError()) {
            return;
        }

        getScannerContent().setPreviousLocation(currentContent.getLocation());
        // A wildcard scan type forces the wildcard instrument; otherwise the snapshot's instrument
        // is used and then resolved through the instrument map.
        Instrument inst = ScanType.WILDCARD.matches(currentContent.getScanType())
            ? Instrument.WILDCARD : currentContent.getInstrument();

        inst = getScanParameters().getInstrumentMap().resolve(inst);
        getStateHolder().setInstrument(inst);

        ScanType scanType = ScanType.UNDEFINED;
        ScanTypeList typeList = getScanTypes();
        // The first scan type in the parameters' list that matches the snapshot's type wins.
        if (getStateHolder().getParameters() != null && typeList != null && !typeList.isEmpty()) {
            for (ScannerListItem item : typeList) {
                ScanType type = (ScanType) item;
                if (type.matches(currentContent.getScanType())) {
                    scanType = type;
                    break;
                }
            }
        }

        // Otherwise the first entry of DEFAULTS that the snapshot's type matches is taken; note
        // the reversed direction of matches. With no match the type stays UNDEFINED.
        if (scanType == ScanType.UNDEFINED) {
            for (ScanType scanType2 : ScanType.DEFAULTS) {
                if (currentContent.getScanType() == null || !currentContent.getScanType().matches(scanType2)) {
                    continue;
                }
                scanType = scanType2;
                break;
            }
        }

        // modify active content
        getStateHolder().setScanType(scanType);
        // The live content gets a copy of the snapshot's filter rather than the snapshot's own
        // object.
        getScannerContent().setFilter(currentContent.getFilter().copy());
        getScannerContent().setFilterState(currentContent.getFilterState());
        getStateHolder().validate();

        boolean sameInstrument = false;

        // While restoring, the tree selection is skipped and sameInstrument stays false.
        if (!getStateHolder().isRestoring()) {
            selectLocation(currentContent.getSelectedLocations(), getScanParameters().getLocationTree());
            sameInstrument = getStateHolder().getParameters().getLocationTree().contains(inst);
        }

        ScanType curType = getScannerContent().getScanType();
        // The tree is limited to the locations of the scan type now set.
        if (curType != null) {
            getScanParameters().getLocationTree().restrict(curType.getLocations());
        }

        // When the tree does not contain the instrument, the snapshot's selected locations are
        // copied; otherwise they come from the tree, resolved with null.
        if (!sameInstrument) {
            getScannerContent().setSelectedLocations(currentContent.getSelectedLocations());
        } else {
            getScannerContent().setSelectedLocations(getScanParameters().getLocationTree().resolve((String) null));
        }

        // The resolved location, the view flags, the title and the sort state are copied from the
        // snapshot to the live content.
        getScannerContent().setLocation(currentContent.getResolvedLocation());
        getScannerContent().setSearchView(currentContent.isSearchView());
        getScannerContent().setExtended(currentContent.isExtended());
        getScannerContent().setTitle(currentContent.getTitle());
        getScannerContent().setSortState(currentContent.getSortState());

        this.onConfigApplied(false);

        // The snapshot is retaken from the live content just built.
        cloneContent();

    }

    public void updateTitle() {
        // The title changes only when the snapshot has both an instrument and a scan type; the
        // frame's modified flag is reset either way.
        if (currentContent.getInstrument() != null && currentContent.getScanType() != null) {

            String sym = currentContent.getInstrument().getSymbol();
            // An empty symbol falls back to the instrument's name.
            if (StringUtils.isNotEmpty(sym)) {
                sym = currentContent.getInstrument().getSymbol();
            } else {
                sym = currentContent.getInstrument().getName();
            }

            // When the symbol parses as a column filter other than NONE, that filter's label leads
            // the signature.
            ColumnFilter filter = ColumnFilter.parse(sym, false);
            StringBuilder signature = new StringBuilder();
            if (filter != ColumnFilter.NONE) {
                signature.append(filter.getLabel()).append(" ");
            }
            signature.append(currentContent.isSearchView() ? Tags.SEARCH_TITLE.text() : Tags.SCAN_TITLE.text()).append(": ");
            // Set before toString, so the scan type's text matches the search or scan view.
            currentContent.getScanType().setSearchLabel(currentContent.isSearchView());
            signature.append(currentContent.getScanType().toString());
            String sig = signature.toString();

            String frameTitle = getScannerContent().getTitle();
            // With the scan-in-title setting, title My scan and signature S give My scan (S). The
            // signature also becomes the subtitle.
            if (getApp().getSettings().getScannerSettings().isScanInTitle()) {
                frameTitle += " (" + sig + ")";
            }
            getPanel().setTitle(frameTitle);
            getPanel().setSubtitle(sig);
        }
        ActivatableContainer bj = getFrame();
        if (bj == null) {
            return;
        }
        getFrame().setModified(false);
    }

    @Override
    public List<ScannerListItem> getAvailableScanTypes() {
        // Null when the parameters have no scan types for the current market data scope. Otherwise
        // the list is narrowed to the live instrument and the location tree.
        ScannerMarketDataScope availablity = ScannerMarketDataScope.currentScope();
        ScanTypeList generalList = getScanParameters().getScanTypesFor(availablity);
        if (generalList == null) {
            return null;
        }
        return generalList.getTypesFor(getScannerContent().getInstrument(), getScanParameters().getLocationTree());

    }

    @Override
    public String getUpgradeMessage() {
        return Language.get("New_Account_MarketScanner_UI");
    }

    protected AbstractScannerTabable$QueryState checkQuery(ScanConfig config) {
        boolean allowed = true;
        // A null config falls back to the live content.
        config = config != null ? config : getScannerContent();
        // Checks run only for a config that has an instrument and a scan type, is not market
        // statistics, and yields a ScanRequest. Anything else stays allowed.
        if (config.getInstrument() != null && 
                config.getScanType() != null) {
            if (!config.isMarketStats()) {
                ScanRequest request = ScanRequest.from(getStateHolder());
                if (request != null) {
                    allowed = config.getScanType().getAccessPermissions().getPolicy().isScanTypeEnabled(request);
                    if (allowed) {
                        AdvancedFilter currentFilter = config.getFilter();
                        FilterList filterList = getStateHolder().getParameters().getFilters(config.getInstrument(), currentFilter);
                        // A null or empty filter list leaves the scan type's verdict as it is.
                        if (filterList == null || filterList.isEmpty()) {

                        } else {
                            // Each filter's policy is asked in turn, stopping at the first one
                            // that denies.
                            for (AbstractFilter element : filterList) {
                                allowed = allowed && element.getAccessPermissions().getPolicy().isFilterEnabled(request);
                                if (!allowed) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (allowed) {
            return AbstractScannerTabable$QueryState.ALLOWED;
        }
        // A denial is never final here. The dialog's answer turns it into CLEAR_AND_PROCEED or
        // PROHIBITED.
        allowed = confirmPermissions(config);
        return allowed ? AbstractScannerTabable$QueryState.CLEAR_AND_PROCEED : AbstractScannerTabable$QueryState.PROHIBITED;
    }

    /**
     * shows which permissions the given scan lacks and returns the user's answer
     */
    private boolean confirmPermissions(ScanConfig content) {
        // Reached only from checkQuery after a denial, which happens only with a scan type and a
        // ScanRequest present.
        ScanRequest request = ScanRequest.from(getStateHolder());
        Set allowedColumns = new HashSet<>();
        List<String> messages = new ArrayList<>();
        Set allowedTools = new HashSet<>();
        boolean instrumentDenied = false;

        // check scan type
        ScanType type = content.getScanType();
        // A denied scan type adds its required subscriptions and a message. It also adds its
        // alternatives when the policy decorates; otherwise it marks the instrument as denied.
        boolean allowed = type.getAccessPermissions().getPolicy().isScanTypeEnabled(request);
        if (!allowed) {
            allowedColumns.addAll(type.getAccessPermissions().getRequiredSubscriptions(request));
            messages.add(Tags.DENIED_SCAN_TYPE.textWith(": ").concat(type.toString()));
            if (type.getAccessPermissions().getPolicy().decoration()) {
                allowedTools.addAll(type.getAccessPermissions().getAlternatives(request));
            } else {
                instrumentDenied = true;
            }
        }

        // check filters
        AdvancedFilter currentFilters = content.getFilter();
        List<String> filterNames = new ArrayList<>();
        FilterList filters = getScanParameters().getFilters(content.getInstrument(), currentFilters);
        if (filters != null && !filters.isEmpty()) {
            // Denied filters are handled the same way, and their display names are gathered into
            // one message line.
            for (AbstractFilter element : filters) {
                ScannerAccessPermissions access = element.getAccessPermissions();
                allowed = access.getPolicy().isFilterEnabled(request);
                if (!allowed) {
                    allowedColumns.addAll(access.getRequiredSubscriptions(request));
                    filterNames.add(element.getDisplayName(false));
                    if (access.getPolicy().decoration()) {
                        allowedTools.addAll(access.getAlternatives(request));
                    } else {
                        instrumentDenied = true;
                    }
                }
            }
        }

        if (!filterNames.isEmpty()) {
            messages.add(Tags.DENIED_FILTERS.textWith(": ").concat(ScannerAccessPermissions.joinNames(filterNames)));
        }

        // The excluded tool is dropped from the alternatives before they are listed.
        allowedTools.remove(Tags.EXCLUDED_TOOL);

        String deniedMessage = StringUtils.join(messages, newline);

        StringBuilder allowedToolMessage = new StringBuilder();
        // The instrument-denied text comes first. When tools remain, a connector line separates it
        // from the list of allowed tools, with one tool per line.
        if (instrumentDenied) {
            String instrument = request.getInstrumentDescription();
            String allowedToolsString = Tags.INSTRUMENT_NOT_PERMITTED.format(new String[]{instrument});
            allowedToolMessage.append(allowedToolsString);
        }
        if (!allowedTools.isEmpty()) {
            if (allowedToolMessage.length() > 0) {
                allowedToolMessage.append(newline).append(Tags.TOOLS_CONNECTOR.text()).append(" ");
            }
            allowedToolMessage.append(Tags.ALLOWED_TOOLS.textWith(":\n"));
            allowedToolMessage.append(StringUtils.join(allowedTools, newline)).append(newline);
        }

        // Two message lines, such as a denied scan type plus denied filters, choose the plural
        // section text; one line chooses the singular.
        final Tag section = messages.size() > 1 ? Tags.SECTIONS : Tags.SECTION;
        String nestedMessage = Tags.PERMISSION_MESSAGE.format(new String[]{deniedMessage, section.text(), allowedToolMessage.toString()});
        // The dialog gets the full text and the required subscriptions, and the user's answer is
        // returned.
        return Messages.PERMISSION_DIALOG.confirm(nestedMessage, allowedColumns, null);

    }

    protected void onParametersChanged() { applyContent(false); }

    @Override
    public AdvancedFilter getAdvancedFilter() {
        // Each call returns a new AdvancedFilter.
        AdvancedFilter state = null;
        if (state == null) {
            state = new AdvancedFilter();
        }
        return state;
    }

    @Override
    public void setAdvancedFilter(AdvancedFilter state) {
    }

    @Override
    public String getScanDescription() {
        ScannerContent content = getCurrentContent();
        // Null when the snapshot lacks an instrument or a scan type. Otherwise the instrument
        // describes the scan type.
        if (content == null || content.getInstrument() == null || content.getScanType() == null) {
            return null;
        }
        String scanInfo = getCurrentContent().getInstrument().describe(getCurrentContent().getScanType());
        return scanInfo;
    }

    public String getQualifiedScanDescription() {
        ScannerContent content = getCurrentContent();
        // Same guard as getScanDescription, but the text is the instrument's qualified
        // description.
        if (content == null || content.getInstrument() == null || content.getScanType() == null) {
            return null;
        }
        String scanInfo = getCurrentContent().getInstrument().getQualifiedDescription();
        return scanInfo;
    }

    @Override
    public boolean isToolbarEnabled() {
        return getApp().getConfig().isScannerToolbar();
    }

    @Override
    public void refreshPanelTitles() {
        updatePanelTitles();
    }

    @Override
    public JPopupMenu getPopupMenu() {
        // The menu is built once: an optional extra item and separator, the two copy actions, a
        // separator, then print, export, columns and layout.
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            JMenuItem extra = getExtraMenuItem();
            if (extra != null) {
                popupMenu.add(extra);
                popupMenu.addSeparator();
            }
            popupMenu.add(getActionHost().getTableActions().copyAction());
            popupMenu.add(getActionHost().getTableActions().copyAllAction());
            popupMenu.addSeparator();
            popupMenu.add(getActionHost().getTableActions().printAction());
            popupMenu.add(getActionHost().getTableActions().exportAction());
            popupMenu.add(getActionHost().getTableActions().columnsAction());
            popupMenu.add(getActionHost().getTableActions().layoutAction());
        }
        // Runs on every call, not only when the menu is built.
        MainWindow.getInstance().updateActions();
        return popupMenu;
    }
    
    private void pageTo(String name, String value) {
        // The warning bar calls this with the name and value of the page picked; the state holder
        // does the paging.
        logger.debug("paging to {}", name);
        getStateHolder().page(name, value);
    }

    @Override
    public JFrame getParentFrame() {
        return super.getFrame();
    }

    static JLabel getStatusLabel(ScannerTab tab) {
        return tab.statusLabel;
    }

    /** Shows or hides the tab's content in its container. */
    void applyVisibility(boolean visible) {
        // Shows or hides the tab in the container returned by getContainer.
        showInTab(getContainer(), visible);
    }

    /** The page of the tab's results. */
    static UpdatingRow getTable(ScannerTab tab) {
        return tab.updatingRow;
    }
}

/*
 * Builds and drives a market scanner tab: a header row with a scan-type picker, buttons, a
 * checkbox, a row-count chooser and a mode toggle sits above the scanner views, with an optional
 * activity panel split below. The constructor wires the buttons, header, split panes and selection
 * providers. onAttach and onVisibilityChanged then fill the scan-type and row-count choosers from
 * the loaded scan parameters and the current content. A query starts in onQuery and may go through
 * the deferred chain onLayoutReady, checkScanEnabled, checkFilters and runQueryIfValid. That chain
 * clears locations, scan types or filter values the current request may not use before querying
 * again. Content is mirrored between current and saved copies, and is stored through the watchlist
 * storage flags when the scanner is persistent and the scan definition storage namespace is
 * enabled.
 */
package scanner;

import feature.font.FontDescriptor;
import feature.font.FontType;
import feature.popup.FeaturePopup;
import feature.selector.Feature;
import feature.selector.SelectorCategory;
import feature.storage.StorageNamespace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.ContextSelection;
import jclient.Window2;
import jclient.action.ActionSource;

import jcolumn.Layout;

import jfix.LinkParser;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;

import belvalio.BladeTabsType;
import belvalio.IExtraContentProvider;
import belvalio.ScannerContent;
import belvalio.UpgradeHistory;

import veldaren.KeyHandler;
import veldaren.ScanTypeCombo;
import veldaren.SettingsComponent;
import veldaren.plaf.FontTypeAwareCheckBoxUI;
import veldaren.plaf.modern.ModernRoundedButtonUI;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import scanner.filter.AbstractFilter;
import scanner.filter.FilterList;
import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;

import trader.action.Action2;
import trader.action.ActionBase;
import trader.action.ActionProvider;
import trader.action.IOrders;
import trader.action.WindowAction;
import trader.common.AppMode;
import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.activity.ActivityView;
import trader.common.activity.ViewAction;
import trader.common.cheatsheet.CheatSheetApiHandler;
import trader.common.cheatsheet.CheatSheetCdnHandlerAdapter;
import trader.common.cheatsheet.CheatSheetPopupAdapter;
import trader.common.faq.FaqButton;
import trader.common.faq.FaqSupport;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.order.entry.OrderEntryLabel;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabPanel;

import twslaunch.veldaren.plaf.modern.ModernUIUtils;

/**
 * Market scanner view with visualization and controls
 */
public class ScannerTab2 extends ScannerTab implements ActionProvider, IExtraContentProvider, pelbetec.HotkeyComponent {
    private final static Logger LOGGER = LogManager.getLogger(ScannerTab2.class);
    /**
     * Row limit used for the row-count choices when no scan type is selected; with 50 the choices
     * are 10, 20, 30, 40 and 50.
     */
    private static final int DEFAULT_QUERY_LIMIT = 50;
    private static final String SEPARATOR_TEXT = Tags.SCAN_TYPE_LABEL.textWithSuffix(":");
    /**
     * Size of the rigid gaps placed between header components.
     */
    protected static final Dimension SPACER_SIZE = new Dimension(10, 10);

    /**
     * Base edge length of the mode toggle, scaled by the scanner font in buildPanelComponents.
     */
    private static final int ICON_SIZE = 19;

    /**
     * Header panel holding the controls built by buildPanelComponents; it is also the tab's
     * component and is disposed in onClose.
     */
    protected final RowModel scannerPanel;
    /**
     * Set by isLoaded. After a failed validation it turns false, so the next failing check shows
     * no message, and a successful check turns it back on.
     */
    private transient boolean showValidationMessages = true;
    private boolean advancedMode = false;
    private transient String scannerName;
    /**
     * Set once the modern rounded button style has been applied, so later rebuilds only cap button
     * sizes.
     */
    private boolean mosaicLayoutApplied = false;

    private transient boolean ready = false;
    /**
     * In the constructor, primaryButton is created from secondaryAction and secondaryButton from
     * primaryAction, so enabling primaryAction affects secondaryButton's action.
     */
    private final ActionBase primaryAction = new PrimaryAction(this, Tags.SCAN_ACTION);
    private final ActionBase secondaryAction = new SecondaryAction(this, Tags.UPDATE_ACTION);
    private final ActionBase tertiaryAction = new TertiaryAction(this, Tags.SETTINGS_ACTION);
    private final WindowAction menuAction = new MenuAction(this, Tags.NEW_TAB_ACTION);
    /**
     * Created lazily by getScanTypeCombo. refresh, refreshScanTypes and showPermissionPrompt read
     * this field directly, so the constructor creates it first.
     */
    private ScanTypeCombo<ScanType> scanTypeCombo;
    /**
     * Item listener that refreshScanTypes detaches while it repopulates the combo and reattaches
     * afterwards.
     */
    private final ItemListener scanTypeListener = new OptionComboTable(this);
    /**
     * Action listener on the row-count chooser, detached while refreshSubscriptionCombo
     * repopulates it.
     */
    ActionListener subscriptionListener = new ScanCountListener(this);
    private final Runnable refreshTask2 = new RefreshRunnable(this);
    /**
     * Debounces calls to clearSelectedTypes with a delay of 500.
     */
    private final jutils.thread.DebounceTimer debounceTimer = jutils.thread.DebounceTimer.create(500, this::clearSelectedTypes);
    private final JButton primaryButton;
    private final JButton secondaryButton;

    private final JButton tertiaryButton;

    private final ModeButton modeToggle;
    /**
     * Row-count chooser holding an all-rows entry followed by numeric choices; it stays disabled
     * until refreshSubscriptionCombo or onAttach enables it.
     */
    private final KeyHandler<Object> subscriptionCombo;

    /**
     * Holds the scanner views and the card panel; most view getters delegate here.
     */
    private final ScannerHolder viewContext;
    private final ContractGroup tabHelper;
    /**
     * Split between the activity panel and the main panel; it is null when no activity view is
     * available, and the divider methods check for that.
     */
    protected final SettingsComponent splitPane2;

    /**
     * Registration returned by the activity manager; it is registered with a null component when
     * no activity view exists.
     */
    private final ViewAction activityRegistration;

    /**
     * Divider location captured by saveDividerPosition and applied again in onShown.
     */
    private int savedDividerLocation;

    /**
     * Selection flag for this tab, set by setSelected4; isScanSelected reports its inverse.
     */
    private boolean active;
    /**
     * Built once by getContextMenu.
     */
    private JPopupMenu contextMenu;

    /**
     * Maps server location codes to regions; findRegionIndex uses the matching region's short name
     * to pick an instrument.
     */
    private final static Map<String, ScannerTabable.Region> REGIONS = new SeriesPoint();

    /**
     * The three checks are kept as fields so the same Runnable can be run at once or queued with
     * invokeLater.
     */
    private final Runnable permissionCheck = this::checkScanEnabled;
    private final Runnable filterCheck = this::checkFilters;
    private final Runnable queryTrigger = this::runQueryIfValid;

    public ScannerView getDefaultView() {
        return getViewContext().defaultView();
    }

    public ScannerView getSecondaryView() {
        ScannerHolder holder = getViewContext();
        if (holder == null) {
            return null;
        }
        return holder.secondaryView();
    }

    @Override
    public ScannerView getActiveView() {
        return getViewContext().activeView();
    }

    public ScannerView getTertiaryView() {
        ScannerHolder holder = getViewContext();
        if (holder == null) {
            return null;
        }
        return holder.tertiaryView();
    }

    public ScannerView getQuoteView() {
        return getViewContext().quoteView();
    }

    @Override
    public ScannerView getDetailView() {
        return getViewContext().detailView();
    }

    public ScannerView getHeaderView() {
        return getViewContext().headerView();
    }

    public JPanel getControlPanel() {
        return getViewContext().controlPanel();
    }

    public ContractGroup getTabContext() {
        return tabHelper;
    }

    public boolean isAdvancedMode() {
        return advancedMode;
    }

    /** The user's scanner display options (simple mode). */
    public jclient.UserPreferences.ScannerPreferences getDisplayOptions() {
        return getClient().getPreferences().getScannerPreferences();
    }

    public ScannerHolder getViewContext() {
        return viewContext;
    }

    /** The search panel with the scan's filters. */
    protected FilterSearchPanel getFilterPanel() {
        // Casts the default view, so callers rely on it being a FilterSearchPanel.
        return (FilterSearchPanel) getViewContext().defaultView();
    }

    /** The middle of the scanner's settings, which shows the search or the filter panels. */
    protected JPanel getCardPanel() {
        return viewContext.getCardPanel();
    }

    @Override
    public RowModel getScannerPanel() {
        return scannerPanel;
    }

    public JButton getPrimaryButton2() {
        return primaryButton;
    }

    public JButton getSecondaryButton() {
        return secondaryButton;
    }

    public KeyHandler<Object> getSubscriptionCombo() {
        return subscriptionCombo;
    }

    protected boolean isCustomScan() {
        return getScannerContent().isCustomScan();
    }

    @Override
    public boolean isScanSelected() {
        // True when the selection flag is clear; isSelected4 gives the flag itself.
        return !active;
    }

    @Override
    public boolean isSelected4() {
        return active;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public ViewAction getActivityHandler() {
        return activityRegistration;
    }

    @Override
    public Component getComponent() {
        return scannerPanel;
    }

    @Override
    public boolean supportsDetach() {
        return true;
    }

    public boolean isMosaic() {
        return false;
    }

    @Override
    public boolean isMosaicTab() {
        return isMosaic();
    }

    @Override
    public FontType getFontType() {
        return FontType.SCANNER;
    }

    public String getScannerName() {
        return scannerName;
    }

    @Override
    public ScanParametersContext getScanParametersContext() {
        // Mosaic scanner content switches the parameter context to MosaicScanner.
        return getScannerContent2().isMosaicScanner() ? ScanParametersContext.MosaicScanner : ScanParametersContext.Default;
    }

    @Override
    public boolean isAutoRefresh() {
        return true;
    }

    @Override
    public boolean isMainWindowTab(BladeTabsType type) {
        return type == BladeTabsType.MAINWIN;
    }

    @Override
    public LinkParser getTabType() {
        return LinkParser.SCANNER;
    }

    @Override
    public String getTabKey() {
        return "ADVANCED_MARKET_SCANNER";
    }

    @Override
    public ScannerContent getScannerContent2() {
        return super.getScannerContent2();
    }

    @Override
    public void setSelected4(boolean active) {
        this.active = active;
    }

    public void setAdvancedMode(boolean advancedMode) {
        this.advancedMode = advancedMode;
    }

    public void setScannerName(String name) {
        this.scannerName = name;
    }

    @Override
    public Action2 createFinancialAction(ActivatableContainer container, Runnable runnable) {
        // An ActionSource is built only to supply the action's name. The action carries the
        // financial-data icon, the scanner selector category and the financial-data application
        // mode.
        ActionSource action = new ActionSource(
                container,
                getClient().getMainFrame()
        );
        return new Action2(null, action.getName(), null, SelectorCategory.SCANNER, trader.common.Icons.FINANCIAL_DATA.getIcon(), ApplicationMode.FINANCIAL_DATA);
    }

    private KeyHandler<ScanType> getScanTypeCombo() {
        // Created on first use with width 225, or 180 in compact mode. Its maximum size is capped
        // at the preferred size so the layout cannot stretch it.
        if (scanTypeCombo == null) {
            scanTypeCombo = new SaveTargetsButton(this);
            if (!getClient().getFlags().getScannerFlags().isCompact()) {
                ComponentUtils.setWidth(scanTypeCombo, 225);
            } else {
                ComponentUtils.setWidth(scanTypeCombo, 180);
            }
            scanTypeCombo.setMaximumSize(scanTypeCombo.getPreferredSize());
            scanTypeCombo.setRenderer(new SetTargetFromMaxPctButton(this, null));
        }
        return scanTypeCombo;
    }

    /**
     * Order matters here. The buttons must exist before buildPanelComponents places them, and the
     * scan-type combo is created before any refresh reads the field. The header panel starts
     * disabled until onAttach enables it.
     */
    public ScannerTab2(ScannerContent content, boolean restored, boolean newTab) {
        super(content, AppMode.SCANNER, restored, newTab);
        // The button shown in the expanded state comes from secondaryAction and starts hidden;
        // onSplitChanged shows it when the panel expands.
        primaryButton = secondaryAction.createButton();
        secondaryButton = primaryAction.createButton();
        tertiaryButton = tertiaryAction.createButton();
        modeToggle = new ModeButton(this);

        primaryButton.setVisible(false);
        getScanTypeCombo().setEditable(false);
        viewContext = new ScannerHolder(this, primaryButton, content);
        subscriptionCombo = new KeyHandler<>();
        subscriptionCombo.setEnabled(false);
        // Built before scannerPanel exists; buildPanelComponents reads only the buttons, the
        // choosers, the checkbox and the content.
        List<Component> list = buildPanelComponents();
        scannerPanel = new RowModel(this, viewContext, list.toArray(new Component[0]), content.isMosaicScanner());
        // The header component gets a HeaderPopupListener through attachMouseListener.
        attachMouseListener(scannerPanel.getHeader().getComponent());
        primaryAction.setEnabled(false);
        primaryButton.setEnabled(false);
        SettingsComponent tabComponent = null;
        scannerPanel.setEnabled(false);
        // shouldRebuild returns true in this class, so the panel starts visible.
        scannerPanel.setVisible(shouldRebuild());
        // Expanding or collapsing swaps which of primaryButton and tertiaryButton is visible.
        scannerPanel.addExpandListener(this::onSplitChanged);
        // Clicks on the wrapped panel activate this tab through onMouseClick.
        Component component = ComponentUtils.wrapWithMouseHandler(this.scannerPanel, (Consumer<MouseEvent>) this::onMouseClick);
        getSplitPane().setTopComponent(component);
        getSplitPane().validate();
        tabHelper = new ContractGroup(this);
        // With an activity view, the bottom of the outer split becomes a second split holding the
        // activity panel and the main panel; otherwise the main panel goes there directly.
        boolean hasActivityView = tabHelper.getActivityManager().isAvailable();

        JComponent bottomComponent;
        if (hasActivityView) {
            ActivityView activityPanel = tabHelper.getActivityManager().createView(
                    this,
                    getClient().getSettings().getActivitySettings().getScannerActivity().getColumns(),
                    getClient().getSettings().getActivitySettings().getScannerActivity().getOrientation(),
                    new WindowAction[]{
                            tabHelper.getActionSet().getLinkAction()
                    },
                    FontType.SCANNER,
                    Context.SCANNER_PAGE
            );
            tabComponent = splitPane2 = new SettingsComponent(this, 0, activityPanel, getMainPanel(), 0);
            splitPane2.setTitle(Tags.ACTIVITY_TITLE.text());
            // The divider listener is added before both setDividerLocation calls, so it is
            // attached while the divider moves to 70 and then to 0; the divider ends at 0.
            splitPane2.addPropertyChangeListener("dividerLocation", new DividerListener(this, activityPanel));
            splitPane2.setDividerLocation(70);
            splitPane2.setDividerLocation(0);
            setActivityTitle(Tags.ACTIVITY_NAME.text());
            addPopupAdapter(
                    tabHelper.getActivityManager().getMenu().getPopupProvider()
                            .getAdapter()
            );
            bottomComponent = splitPane2;
        } else {
            splitPane2 = null;
            bottomComponent = getMainPanel();
        }
        Component tabComponent2 = bottomComponent;
        getSplitPane().setBottomComponent(tabComponent2);
        addPopupAdapter(getPopupManager().scannerPopup().getAdapter());
        addPopupAdapter(getPopupManager().configurePopupAdapter().getAdapter());
        // tabComponent is still null here when no activity view was created.
        activityRegistration = tabHelper.getActivityManager().register(tabComponent);
        // The selection provider joins the default group and is shared with the activity manager
        // and the popup manager.
        tabHelper.getSelectionProvider().setGroup(feature.group.GroupManager.getDefaultGroup());
        tabHelper.getActivityManager().setSelectionProvider(tabHelper.getSelectionProvider());
        tabHelper.getSelectionProvider().setPopupManager(getPopupManager());
        // refreshTask2 is handed to StringUtils.runLater instead of being called here.
        scheduleRefresh();
        // Records the divider location set above for onShown to restore.
        saveDividerPosition();
        getClient().getFeatureSelector().setEnabled(SelectorCategory.SCANNER, true);
    }

    @Override
    protected Layout resolveLayout(ScannerContent content) {
        // Falls back to the default layout for null content, for an empty layout name, or for a
        // name the layout manager cannot find; only the last case logs an error.
        if (content == null) {
            return ScannerLayoutType.DEFAULT.getOrCreateLayout();
        }
        if (StringUtils.isNotEmpty(content.getLayoutName())) {
            Layout customLayout = getClient().getLayoutManager().findLayout(content.getLayoutName());
            if (customLayout != null) {
                LOGGER.info(String.format("Scanner has custom layout: '%s'", content.getLayoutName()));
                return customLayout;
            }
            LOGGER.error(String.format("Scanner has custom layout which could not be found: '%s'", content.getLayoutName()));
        }
        return ScannerLayoutType.DEFAULT.getOrCreateLayout();
    }

    @Override
    public FontDescriptor getFontDescriptor() {
        return new FontDescriptor("Scanner", Tags.FONT_TITLE.text(), Tags.FONT_DESCRIPTION.text());
    }

    /**
     * Static access to the private lazily built context menu for callers holding a tab.
     */
    static JPopupMenu getContextMenu(ScannerTab2 tab) {
        return tab.getContextMenu();
    }

    private JPopupMenu getContextMenu() {
        // Built on the first call and reused, so a later change to the mosaic flag does not alter
        // its items.
        if (contextMenu == null) {
            contextMenu = new JPopupMenu();
            contextMenu.add(getExtraMenuItem());
            contextMenu.add(new JPopupMenu.Separator());
            if (!getScannerContent2().isMosaicScanner()) {
                contextMenu.add(modeToggle.getShowAction().createMenuItem());
                contextMenu.add(modeToggle.getHideAction().createMenuItem());
            }
        }
        return contextMenu;
    }

    public void saveDividerPosition() {
        // Nothing to save without the activity split.
        if (splitPane2 == null) {
            return;
        }
        this.savedDividerLocation = splitPane2.getDividerLocation();
    }


    @Override
    public HotkeyHandler2 getHotkeyController() {
        return tabHelper.getHotkeyHandler();
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return tabHelper.getSelectionProvider();
    }

    @Override
    public void onLoad() {
        getScannerPanel().refreshLayout();
    }

    @Override
    public ContextSelection getTitlePanel() {
        return new ContextSelection(
                getTabId(),
                getClient().getTitles().getCurrent(),
                getScannerContent(),
                Context.SCANNER_PAGE,
                this
        );
    }

    private void applySmallRoundedStyle(JButton button) {
        // Marks the button as small for the modern UI and installs the rounded button UI.
        button.putClientProperty("ButtonSize", ModernUIUtils.ButtonSize.SMALL);
        button.setUI(new ModernRoundedButtonUI());
    }

    /**
     * Returns the header components in display order. They are a gap, then the scan-type label and
     * combo for custom scans, then a gap and secondaryButton. The checkbox follows unless hidden,
     * then tertiaryButton, primaryButton, the rows label and chooser, and the mode toggle for
     * non-mosaic scanners. Called from the constructor and again on every rebuild.
     */
    protected List<Component> buildPanelComponents() {
        // The rounded style is applied once, under the modern look and feel. Every later call, and
        // any call without that look and feel, takes the else branch and caps each button's
        // maximum size at its preferred size.
        if (!mosaicLayoutApplied && ModernLookAndFeel.isActive()) {
            applySmallRoundedStyle(primaryButton);
            applySmallRoundedStyle(secondaryButton);
            applySmallRoundedStyle(tertiaryButton);
            mosaicLayoutApplied = true;
        } else {
            primaryButton.setMaximumSize(primaryButton.getPreferredSize());
            secondaryButton.setMaximumSize(secondaryButton.getPreferredSize());
            tertiaryButton.setMaximumSize(tertiaryButton.getPreferredSize());
        }
        List<Component> components = new ArrayList<>();
        components.add(Box.createRigidArea(SPACER_SIZE));
        boolean customScan = isCustomScan();
        if (customScan) {
            JLabel label = new JLabel(SEPARATOR_TEXT);
            ComponentUtils.applyFont(getFontType().font(), label);
            components.add(label);
            components.add(Box.createRigidArea(SPACER_SIZE));
            components.add(getScanTypeCombo());
            components.add(Box.createRigidArea(SPACER_SIZE));
        }
        components.add(Box.createRigidArea(SPACER_SIZE));
        components.add(secondaryButton);
        components.add(Box.createRigidArea(SPACER_SIZE));
        // The variable is reused: it now holds whether the checkbox is hidden.
        customScan = getScannerContent().isCheckBoxHidden();
        if (!customScan) {
            JCheckBox box = getSecondaryCheckBox();
            box.setUI(new FontTypeAwareCheckBoxUI(getFontType()));
            ComponentUtils.applyFont(getFontType().font(), box);
            components.add(box);
            components.add(Box.createRigidArea(SPACER_SIZE));
        }
        components.add(tertiaryButton);
        components.add(primaryButton);
        components.add(Box.createRigidArea(SPACER_SIZE));
        // The rows label and chooser share a two-column panel with a gap between them.
        OrderEntryLabel label = new OrderEntryLabel(subscriptionCombo, Tags.ROWS_LABEL.text());
        ComponentUtils.applyFont(getFontType().font(), label);
        JPanel panel = ComponentUtils.createPanel(2);
        panel.add(label);

        panel.add(ComponentUtils.createGap());

        panel.add(subscriptionCombo);
        components.add(panel);
        components.add(Box.createRigidArea(SPACER_SIZE));
        if (!getScannerContent2().isMosaicScanner()) {
            // The toggle is square, sized as ICON_SIZE scaled to the scanner font.
            int size = ComponentUtils.scale(getFontType().font(), ICON_SIZE);
            modeToggle.setPreferredSize(new Dimension(size, size));
            components.add(modeToggle);
        }
        return components;
    }

    @Override
    public void scheduleRefresh() {
        StringUtils.runLater(refreshTask2);
    }

    /**
     * Only custom scans take a scan type. The row-count choices are rebuilt even when type is
     * null, since their limit then falls back to DEFAULT_QUERY_LIMIT. The permission check runs
     * only for a real type.
     */
    void applyScanType(ScanType type) {
        ScannerContent content = getScannerContent();
        if (!content.isCustomScan()) {
            return;
        }
        content.setScanType(type);
        refreshSubscriptionCombo();

        if (type == null) {
            return;
        }
        checkScanPermission(type);
    }

    private void checkScanPermission(ScanType type) {
        // The prompt is passed to CollectionUtils.invoke only when the static or the
        // request-dependent decoration rule holds; otherwise the method returns.
        ScanRequest request = ScanRequest.from(getStateHolder());
        ScannerAccessPermissions perms = type.getAccessPermission();
        boolean canAccess = perms.getRules().decoration() || perms.getRules().dynamicDecoration(request);
        if (!canAccess) {
            return;
        }
        twslaunch.jutils.CollectionUtils.invoke(() -> {
            showPermissionPrompt(perms, type, request);
        });
    }

    @Override
    public void resetQuoteView() {
        getQuoteView().reset();
    }

    @Override
    protected boolean shouldRebuild() {
        return true;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // After the base refresh, the secondary view is reset, the header is refreshed without a
        // full rebuild, and the row-count choices follow the current scan type.
        getSecondaryView().reset();
        refresh(false);
        refreshSubscriptionCombo();
    }

    @Override
    public void refresh(boolean rebuild) {
        // For custom scans, the combo's selection is copied into the content before the base
        // refresh runs; afterwards the header components are rebuilt.
        if (getScannerContent().isCustomScan()) {
            getScannerContent().setScanType((ScanType) scanTypeCombo.getSelectedItem());
        }
        super.refresh(rebuild);
        rebuildPanelComponents();
    }

    private void rebuildPanelComponents() {
        // Replaces the header's components with a freshly built list.
        List<Component> components = buildPanelComponents();
        scannerPanel.setComponents(components.toArray(new Component[components.size()]));
    }

    @Override
    public void onAttach() {
        // Skipped once the tab is destroyed. Otherwise it fills the scan types, tries to restore
        // previous results, enables the header and row chooser, then decides whether to fetch
        // results.
        if (isDestroyed()) {
            return;
        }
        refreshScanTypes(false);
        boolean restored = super.restoreResults();
        scannerPanel.setEnabled(true);
        subscriptionCombo.setEnabled(true);
        refreshSubscriptionCombo();

        // If any listed instrument has the US corporate bond code, the bonds feature is enabled
        // when it exists and is not yet active. The loop stops at the first hit, and each item is
        // cast to Instrument.
        ScanParameterResponse spResponse = getStateHolder().getParameters();
        boolean arb = false;
        if (spResponse != null) {
            for (ScannerListItem item : spResponse.getInstruments()) {
                if (Instrument.US_CORPORATE_BONDS.getCode().equals(((Instrument) item).getCode())) {
                    arb = true;
                    break;
                }
            }
        }

        if (arb) {
            Feature arbButton = getClient().getFeatureSelector().getFeatures().find(SelectorCategory.BONDS);
            if (arbButton != null && !arbButton.isActive()) {
                getClient().getFeatureSelector().setEnabled(arbButton.getCategory(), true);
            }
        }
        // Without restored results, the panel refreshes and resultsShown is set; with them, the
        // expansion state comes from the client scanner settings. Content flagged
        // refresh-on-attach refreshes again, so a non-restored tab with that flag refreshes twice.
        if (!restored) {
            refreshResults();
            resultsShown = true;
        } else {
            scannerPanel.setExpanded(getClient().getSettings().getScannerSettings().isPanelExpanded());
        }
        if (getScannerContent().isRefreshOnAttach()) {
            refreshResults();
        }
    }

    /**
     * Refills the combo with the scan types for the current market data scope that contain the
     * selected instrument's code and are not hidden, resolving each name for delayed or live data.
     * Without a selected instrument the combo is left empty. The listener is detached meanwhile,
     * so filling and selecting do not fire it.
     */
    private void refreshScanTypes(boolean resetSelection) {
        scanTypeCombo.removeItemListener(scanTypeListener);
        scanTypeCombo.removeAllItems();
        ScannerMarketDataScope scope = ScannerMarketDataScope.currentScope();
        ScanTypeList scanTypes = getStateHolder().getParameters().getScanTypesForScope(scope);
        ScanType firstAllowedScanType = null;
        ScanTypeList allowedScanTypes = new ScanTypeList();
        Instrument selectedInstrument = getScannerContent().getInstrument();
        if (selectedInstrument != null) {
            for (Object element : scanTypes) {
                ScanType type = (ScanType) element;
                if (type.containsInstrument(selectedInstrument.getCode())
                        && !type.getAccessPermission().isHidden()) {
                    scanTypeCombo.addItem(type);
                    allowedScanTypes.add(type);
                    type.resolveName(getScannerContent().isDelayedData());
                    // Each default-flagged match overwrites this variable, so the last one in list
                    // order wins.
                    if (type.isDefault()) {
                        firstAllowedScanType = type;
                    }
                }
            }
            ScanType selectedScanType = getScannerContent().getScanType();
            // A pending scan-type code takes priority when it names an allowed type. The type is
            // then stored in the content and the code cleared, so it applies once.
            if (StringUtils.isNotEmpty(getScannerContent().getPendingScanTypeCode())) {
                ScanType typeFromCcp = allowedScanTypes.findByCode(getScannerContent().getPendingScanTypeCode());
                if (typeFromCcp != null) {
                    selectedScanType = typeFromCcp;
                    getScannerContent().setScanType(typeFromCcp);
                    getScannerContent().setPendingScanTypeCode(null);
                }
            }
            // Selection order: the current type when it is still allowed and no reset is asked
            // for, else the default type (also stored in the content), else no selection.
            if (selectedScanType != null && allowedScanTypes.contains(selectedScanType) && !resetSelection) {
                scanTypeCombo.setSelectedItem(selectedScanType);
            } else if (firstAllowedScanType != null) {
                scanTypeCombo.setSelectedItem(firstAllowedScanType);
                getScannerContent().setScanType(firstAllowedScanType);
            } else {
                scanTypeCombo.setSelectedItem(null);
            }
        }
        // The listener is reattached and the combo enabled in every case, including when no
        // instrument is selected.
        scanTypeCombo.addItemListener(scanTypeListener);
        scanTypeCombo.setEnabled(true);
    }

    @Override
    public void setPanelEnabled(boolean enabled) {
        super.setPanelEnabled(enabled);
        // The activity manager follows the panel's enabled state.
        tabHelper.getActivityManager().setEnabled(enabled);
    }

    @Override
    protected void onSettingsChanged(boolean resetSelection) {
        super.onSettingsChanged(resetSelection);
        // The scan-type, tertiary view, layout and row-count refresh is passed to
        // CollectionUtils.invoke rather than run inline.
        twslaunch.jutils.CollectionUtils.invoke(() -> {
            refreshAfterSelection(resetSelection);
        });
    }

    public void refreshResults() {
        scannerPanel.refresh();
    }

    @Override
    public boolean isLoaded() {
        // Checks, in order, five conditions. An instrument must be selected and scannable, and a
        // scan type set and complete. Scan parameters must be loaded, and the location tree must
        // give a non-empty criteria string for the instrument's types. The first failure warns
        // next to the matching view, resets the content and returns false.
        boolean valid = false;

        Instrument selectedInstrument = getScannerContent().getInstrument();
        if (selectedInstrument == null) {
            showWarning(
                    getSecondaryView().getComponent(),
                    Tags.INSTRUMENT_REQUIRED.text()
            );
        } else if (!selectedInstrument.isScannable()) {
            showWarning(
                    getSecondaryView().getComponent(),
                    Tags.INSTRUMENT_REQUIRED.text()
            );
        } else if (getScannerContent().getScanType() == null) {
            showWarning(
                    getTertiaryView().getComponent(),
                    Tags.SCAN_TYPE_REQUIRED.text()
            );
        } else if (!getScannerContent().getScanType().isComplete()) {
            showWarning(
                    getTertiaryView().getComponent(),
                    Tags.SCAN_TYPE_REQUIRED.text()
            );
        } else if (getStateHolder().getParameters() == null) {
            showWarning(
                    scannerPanel,
                    Tags.SCAN_TYPE_REQUIRED.text()
            );
        } else if (getScanParameters().getLocationTree() == null
                || StringUtils.isNullOrEmpty(getScanParameters().getLocationTree().joinCriteria(getScannerContent().getInstrument().getAllTypes()))) {

            showWarning(
                    getActiveView().getComponent(),
                    Tags.LOCATION_REQUIRED.text()
            );
        } else {
            valid = true;
        }

        if (!valid) {
            resetContent();
        }
        // A failure turns warnings off and a success turns them on, so repeated failing calls warn
        // only once until a call passes.
        showValidationMessages = valid;
        return valid;
    }

    private void showWarning(Component component, String message) {
        // Suppressed while showValidationMessages is false.
        if (showValidationMessages) {
            StringUtils.showMessage(component, message);
        }
    }

    @Override
    public final void applyState(ScanConfig i) {
        // primaryButton follows shouldRefreshFromSaved, which also sets secondaryButton's enabled
        // state and tooltip as a side effect.
        primaryButton.setEnabled(shouldRefreshFromSaved());
        boolean j = getStateHolder().isConnected();
        if (j) {
            // no request while the content lacks a scan type or instrument
            ScanSubscription request = getStateHolder().getRequest();
            j = request != null && !request.isBlocked();
        }
        // The scan action and the checkbox are enabled only when connected with an existing
        // request that is not blocked.
        primaryAction.setEnabled(j);
        getSecondaryCheckBox().setEnabled(j);
    }

    @Override
    protected boolean shouldRefreshFromSaved() {
        // Returns whether the content differs from the saved copy: either the base check says so
        // or, for custom scans, the active filter no longer equals the saved filter.
        Boolean aBoolean = super.shouldRefreshFromSaved();

        if (!aBoolean) {
            boolean changed = getScannerContent().isCustomScan();
            if (changed) {
                changed = !getSavedContent().getFilter().equals(getActiveFilter());
            }
            aBoolean = changed;
        }

        JButton button = getSecondaryButton();
        boolean enabled = aBoolean;
        // secondaryButton is enabled when there are changes or the checkbox is clear; with no
        // changes and the checkbox selected it is disabled, and the tooltip follows.
        if (!enabled) {
            enabled = !getSecondaryCheckBox().isSelected();
        }

        button.setEnabled(enabled);

        getSecondaryButton().setToolTipText(
                getSecondaryButton().isEnabled() ? Tags.SCAN_ENABLED_TOOLTIP.text() : Tags.SCAN_DISABLED_TOOLTIP.text()
        );
        return aBoolean;
    }

    @Override
    protected void resetSecondaryView() {
        getSecondaryView().reset();
    }

    @Override
    protected void onVisibilityChanged(boolean resetSelection) {
        // Parameters are loaded first when missing, since the views and refreshScanTypes read
        // them. Then every view is reset, the scan types refilled, state and row choices
        // refreshed, and a pending default scan applied last.
        if (!getStateHolder().hasParameters()) {
            getStateHolder().loadParameters();
        }
        getActiveView().reset();
        getDefaultView().reset();
        getQuoteView().reset();
        getTertiaryView().reset();
        refreshScanTypes(resetSelection);
        getHeaderView().reset();
        getDetailView().reset();
        scannerPanel.refreshLayout();
        getProgressPanel().reset();
        applyState(getScannerContent());
        refreshSubscriptionCombo();
        applyDefaultScanIfNeeded();
    }

    private void applyDefaultScanIfNeeded() {
        // The pending flag is cleared whether or not a default was applied, so this runs once per
        // pending request; mosaic tabs do not get the default type here.
        if (!getScannerContent().isDefaultScanPending()) {
            return;
        }
        if (ScanType.needsDefault(getScannerContent().getScanType())) {
            if (!isMosaic()) {
                selectDefaultScanType();
                checkScanPermission(getScannerContent().getScanType());
            }
        }
        getScannerContent().setDefaultScanPending(false);
    }

    public void selectDefaultScanType() {
        // Sets the default type in the content and selects it in the tertiary list when found. It
        // then selects the region for the server's location in the secondary list and starts a
        // query.
        getScannerContent().setScanType(ScanType.DEFAULT_TYPE);
        int type = findScanTypeIndex(ScanType.DEFAULT_TYPE);

        if (getTertiaryView() != null && type > -1) {
            ((ScanTypeView) getTertiaryView()).getList().setSelectedIndex(type);
        }
        ((InstrumentListPanel) getSecondaryView()).getList().setSelectedIndex(findRegionIndex());
        onQuery();
    }

    private int findRegionIndex() {

        // Looks up the short name of the region whose key matches the current server location
        // code. Returns the index of the first region instrument in the secondary list with that
        // region code, or 0 when none matches.
        String s = null;
        String locationCode = twslaunch.trader.common.url.ServerLocation.get().getLocation().toString();

        for (Map.Entry<String, ScannerTabable.Region> region : REGIONS.entrySet()) {
            if (!StringUtils.equal(region.getKey(), locationCode)) {
                continue;
            }
            s = region.getValue().m_shortName;
            break;
        }

        ListModel model = ((InstrumentListPanel) getSecondaryView()).getList().getModel();

        for (int i = 0; i < model.getSize(); i++) {
            Instrument instrument = (Instrument) model.getElementAt(i);
            if (instrument != null && instrument.isRegion()) {
                if (StringUtils.equal(instrument.getRegionCode(), s)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private int findScanTypeIndex(ScanType type) {
        // Returns -1 for a null type or for one not in the tertiary list.
        ListModel model = ((ScanTypeView) getTertiaryView()).getList().getModel();
        for (int i = 0; i < model.getSize(); i++) {
            ScanType scanType = (ScanType) model.getElementAt(i);
            if (type != null && type.equals(scanType)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void refreshSubscriptionCombo() {
        // Rebuilds the row-count chooser with all-rows first, then the choices from largest to
        // smallest. The limit is the scan type's max rows, which depends on delayed data and
        // custom scan, or DEFAULT_QUERY_LIMIT without a type. The listener is detached while items
        // change and reattached on both exits.
        subscriptionCombo.removeActionListener(subscriptionListener);
        subscriptionCombo.removeAllItems();
        int subscriptionCount;


        ScanType selectedScanType = getScannerContent().getScanType();
        if (selectedScanType == null) {
            subscriptionCount = DEFAULT_QUERY_LIMIT;
        } else {
            selectedScanType = getScannerContent().getScanType();
            subscriptionCount = ScanSubscription.getMaxRows(selectedScanType, getScannerContent().isDelayedData(), getScannerContent().isCustomScan());
        }
        subscriptionCombo.addItem(Tags.ALL_ROWS.text());

        int[] subscriptionChoices = buildSubscriptionChoices(subscriptionCount);
        for (int i = subscriptionChoices.length - 1; i >= 0; i--) {
            subscriptionCombo.addItem(subscriptionChoices[i]);
        }

        int defaultValue = getScannerContent().getRowCount();
        // -1, or a count above the largest choice, selects all rows and leaves the stored count
        // unchanged.
        if (defaultValue == -1 ||
                defaultValue > subscriptionChoices[subscriptionChoices.length - 1]) {
            subscriptionCombo.setSelectedItem(Tags.ALL_ROWS.text());
            subscriptionCombo.addActionListener(subscriptionListener);
            subscriptionCombo.setEnabled(true);
            getScannerPanel().getHeader().refresh();
            return;
        }
        // Otherwise the count snaps to a choice and is written back to the content. With choices
        // 10 to 50, 5 becomes 10. 24 lies between 20 and 30 and is 4 away from 20 against 6, so it
        // becomes 20. 25 is equally close to both and goes up to 30.
        if (defaultValue <= subscriptionChoices[0]) {
            defaultValue = subscriptionChoices[0];
        } else if (defaultValue == subscriptionChoices[subscriptionChoices.length - 1]) {
            defaultValue = subscriptionChoices[subscriptionChoices.length - 1];
        } else {
            // snap to the nearest available choice
            for (int i = 0; i < subscriptionChoices.length - 1; i++) {
                if ((defaultValue >= subscriptionChoices[i])
                        && (defaultValue <= subscriptionChoices[i + 1])) {
                    if ((defaultValue - subscriptionChoices[i]) < (subscriptionChoices[i + 1] - defaultValue)) {
                        defaultValue = subscriptionChoices[i];
                    } else {
                        defaultValue = subscriptionChoices[i + 1];
                    }
                    break;
                }
            }
        }
        getScannerContent().setRowCount(defaultValue);
        subscriptionCombo.setSelectedItem(defaultValue);
        subscriptionCombo.addActionListener(subscriptionListener);
        subscriptionCombo.setEnabled(true);

        getScannerPanel().getHeader().refresh();
    }

    /**
     * Returns evenly spaced choices up to the limit. The step starts at 10, or 1 for limits of 10
     * or less. It rises through 10, 15, 20 and so on while the limit still holds ten of the
     * candidate. 50 gives step 10, choices 10 to 50. For 250, candidates 10, 15, 20 and 25 fit but
     * 30 does not, giving 25, 50 up to 250. 5 gives 1 to 5, and 55 stops at 50.
     */
    protected static int[] buildSubscriptionChoices(int ibLimit) {
        int divisor;
        if (ibLimit > 10) {
            divisor = 10;
        } else {
            divisor = 1;
        }
        int divisible = 10;
        while (ibLimit / divisible >= 10) {
            divisor = divisible;
            divisible += 5;
        }
        int[] array = new int[ibLimit / divisor];
        int value = divisor;
        for (int i = 0; i < array.length; i++) {
            array[i] = value;
            value += divisor;
        }
        return array;
    }

    public AdvancedFilter getActiveFilter() {
        // For custom scans the filter is built from the search panel's current state; otherwise
        // the content's stored filter is used.
        return getScannerContent().isCustomScan() ?
               ((FilterSearchPanel) getViewContext().defaultView()).buildAdvancedFilter() :
               getScannerContent().getFilter();
    }

    @Override
    public void onTitleUpdate() {
        // A validation failure is logged and skips both the content cloning and the title refresh.
        try {
            persistScanner(false);
            cloneContent();
            super.refreshTitle();
        } catch (ValidationException exception) {
            LOGGER.info("Validation error: {}", exception.getMessage());
        }
    }

    public void persistScanner(boolean forQuery) throws ValidationException {
        // Validates the view that owns the criteria: the default view for custom scans, the quote
        // view otherwise. forQuery is passed through, and a failure surfaces as
        // ValidationException.
        if (getScannerContent().isCustomScan()) {
            getDefaultView().check(forQuery);
            return;
        }
        getQuoteView().check(forQuery);
    }

    @Override
    protected void onTabShown(ActivatableContainer container) {
        // Captures the divider location that onShown restores.
        saveDividerPosition();
    }

    @Override
    protected void onShown(ActivatableContainer container, boolean selected) {
        super.onShown(container, selected);
        // With an activity split, the saved location is applied at once and again after a delay of
        // 50 through restoreDividerLocation, which relies on the null check here.
        if (this.splitPane2 == null) {
            return;
        }
        this.splitPane2.setDividerLocation(savedDividerLocation);
        twslaunch.jutils.thread.DelayedTask.schedule(
                50,
                this::restoreDividerLocation
        );
    }

    @Override
    protected void onTabHidden(ActivatableContainer container, boolean selected) {
        // A persistent scanner is updated in storage when its tab is hidden, provided the scan
        // definition storage namespace is enabled.
        if (shouldPersistScanner()) {
            feature.watchlist.storage.Flags.get(getClient()).update(getScannerContent2());
        }
    }

    private boolean shouldPersistScanner() {
        boolean persistent = getScannerContent2().isPersistent();
        if (!persistent) {
            return false;
        }
        return getClient().getStorage().getPolicy().isEnabled(StorageNamespace.SCANDEF);
    }

    @Override
    public void onTabableRemoved() {
        if (shouldPersistScanner()) {
            // Under the same conditions, the stored definition is removed with the tab.
            feature.watchlist.storage.Flags.get(getClient()).remove(getScannerContent2());
        }
    }

    public void onChangeFromCcp() {
        // Refreshes from the changed content, then queries at once.
        onRefresh();
        onQuery();
    }

    @Override
    protected void cloneContent() {
        super.cloneContent();
        // Without a frame the definition is not saved.
        if (getFrame() == null) {
            return;
        }
        saveScannerDefinition();
    }

    public void saveScannerDefinition() {
        // Skips when saving is disabled, for mosaic scanners, or when the saved content lacks an
        // instrument, locations or a scan code. Otherwise the tab's state is captured into the
        // content. A persistent scanner is saved in place, only while the header panel is enabled.
        // A new one gets its content applied back, a generated name if it has none, and is added
        // to storage.
        ScannerContent content = getScannerContent2();
        boolean saveEnabled = content.isSaveEnabled();
        if (!saveEnabled) {
            return;
        }

        saveEnabled = content.isMosaicScanner();
        if (saveEnabled) {
            return;
        }
        saveEnabled = hasSavedDefinition();
        if (!saveEnabled) {
            return;
        }

        content.captureFrom(this);
        if (getScannerContent2().isPersistent()) {
            if (scannerPanel.isEnabled()) {
                feature.watchlist.storage.Flags.get(getClient()).save(content);
            }
            return;
        }
        content.applyTo(this);
        updateScanName();
        feature.watchlist.storage.Flags.get(ClientContext.get()).add(content);
    }

    public boolean hasSavedDefinition() {
        ScannerContent content = getSavedContent();
        if (content.getInstrument() == null) {
            return false;
        } else if (content.getLocations() == null) {
            return false;
        } else if (content.getScanCode() == null) {
            return false;
        }
        return true;
    }

    protected void onQuery() {
        try {
            // When a statistics popup is required and parameters are loaded, the popup is shown
            // instead of querying.
            if (getClient().getFlags().getStatisticsFlags().isPopupRequired()) {
                if (getStateHolder().hasParameters()) {
                    feature.popup.PopupLauncher.show(getClient().getMainFrame(), FeaturePopup.MARKET_STATISTICS);
                    return;
                }
            }
            boolean resetSelection = false;
            // A selected checkbox disallows content. Settings are then refreshed and the criteria
            // validated; validation errors are shown at the quote view.
            boolean newWindow = getSecondaryCheckBox().isSelected();
            setContentAllowed(!newWindow);
            onSettingsChanged(resetSelection);
            persistScanner(true);
            AbstractScannerTabable$QueryState state = getQueryState(getStateHolder().getRequest());
            // PROHIBITED stops here. CLEAR_AND_PROCEED defers to runScanDeferred, whose check
            // chain ends in runQueryIfValid and so may call onQuery again. Any other state starts
            // the query below.
            if (state == AbstractScannerTabable$QueryState.PROHIBITED) {
                return;
            }
            if (state == AbstractScannerTabable$QueryState.CLEAR_AND_PROCEED) {
                SwingUtilities.invokeLater(this::runScanDeferred);
                return;
            }
            // Visible results are unpinned before the layout refresh.
            if (isResultsVisible()) {
                if (scannerPanel.isPinned()) {
                    scannerPanel.setPinned(false);
                }
            }
            scannerPanel.refreshLayout();
            getProgressPanel().start();
            // primaryButton is disabled here; applyState later sets it again from
            // shouldRefreshFromSaved.
            primaryButton.setEnabled(false);
        } catch (ValidationException exception) {
            exception.show(getQuoteView().getComponent());
        }
    }


    @Override
    public void onLayoutReady() {
        // First step of the check chain. Without parameters or a location filter, or with an empty
        // location list, it goes straight to the scan-type check. Otherwise every location is
        // deselected, the active and quote views updated, and the check queued with invokeLater.
        if (getScanParameters() == null || !getScannerContent().hasLocationFilter()) {
            permissionCheck.run();
            return;
        }
        List<Location> locs = new ArrayList<>();
        getScanParameters().getLocationTree().fillLocations(locs, (Map) null);
        if (locs.isEmpty()) {
            permissionCheck.run();
            return;
        }

        for (Location location : locs) {
            location.setSelected(false);
        }
        getActiveView().update();
        getQuoteView().reset();
        SwingUtilities.invokeLater(permissionCheck);
    }

    private void checkScanEnabled() {
        // Second step. If the request may use the selected scan type, or none is set, filters are
        // checked at once. Otherwise the tertiary view is reset, the scan types refilled, and the
        // filter check queued.
        ScanRequest request = ScanRequest.from(getStateHolder());

        if (getScannerContent().getScanType() == null
                || getScannerContent().getScanType().getAccessPermission().getRules().isScanTypeEnabled(request)) {
            filterCheck.run();
            return;
        }

        getTertiaryView().reset();
        refreshScanTypes(false);
        SwingUtilities.invokeLater(filterCheck);
    }

    private void checkFilters() {
        // Third step. For each advanced filter the request may not use, every value id it reports
        // is cleared in the content's filter; filters reporting null ids are skipped. If anything
        // was cleared, the quote and default views are reset and the query trigger queued;
        // otherwise it runs at once.
        ScanRequest request = ScanRequest.from(getStateHolder());
        AdvancedFilter filter = getScannerContent().getFilter();

        if (getScanParameters() != null) {
            boolean changed = false;
            FilterList list = getScanParameters().getAdvancedFilters(getScannerContent().getInstrument(), filter);
            if (list != null && !list.isEmpty()) {
                for (AbstractFilter filterItem : list) {
                    if (!filterItem.getAccessPermission().getRules().isFilterEnabled(request)) {
                        List<String> restrictIDs = filterItem.getDetails(getScanParameters());
                        if (restrictIDs == null) {
                            continue;
                        }

                        for (String id : restrictIDs) {
                            filter.setValue(id, null);
                            changed = true;
                        }
                    }
                }
            }
            if (changed) {
                getQuoteView().reset();
                getDefaultView().reset();

                SwingUtilities.invokeLater(queryTrigger);
                return;
            }
        }
        queryTrigger.run();
    }


    @Override
    public void populateMenu(JPopupMenu menu) {
        // Inserts the new-tab item and a separator at the top of the given menu. For non-mosaic
        // scanners it adds the show and hide mode items and a trailing separator, and the running
        // index keeps that order.
        int index = 0;
        menu.add(getExtraMenuItem(), index++);
        menu.add(new JPopupMenu.Separator(), index++);
        if (getScannerContent2().isMosaicScanner()) {
            return;
        }
        menu.add(modeToggle.getShowAction().createMenuItem(), index++);
        menu.add(modeToggle.getHideAction().createMenuItem(), index++);
        menu.add(new JSeparator(), index++);
    }


    @Override
    protected TabPanel createTabContainer() {
        return new ColumnSelection(
                this,
                this,
                new BorderLayout()
        );
    }

    @Override
    public void attachMouseListener(Component component) {
        component.addMouseListener(new HeaderPopupListener(this));
    }

    private void onAddTab() {
        // Marks this tab selected and opens a fresh scanner tab, not restored and new, with the
        // new-tab placement.
        setSelected4(true);
        ScannerContent content = new ScannerContent();
        ScannerTab2 scannerTab = new ScannerTab2(content, false, true);
        getTabContext2().addTab(scannerTab, PlacementStrategy.NEW_TAB);
    }

    @Override
    public JMenuItem getExtraMenuItem() {
        return menuAction.createMenuItem();
    }

    @Override
    public List<JComponent> getMenuItems() {
        List<JComponent> items = new ArrayList<>();
        items.add(getExtraMenuItem());
        return items;
    }

    public void applyTemplate(ScannerTemplate template) {
        // Applies the template's content, refreshes the views and header components, restores its
        // checkbox and title, then queries. When the template has a layout, the layout named
        // ScannerLayoutNew is applied through the layout editor with a TemplateCallback.
        getStateHolder().apply(template.getContent());
        onVisibilityChanged(false);
        getSecondaryView().reset();
        rebuildPanelComponents();
        refreshView(false, true);
        onSettingsChanged(false);
        getSecondaryCheckBox().setSelected(template.isCheckBoxSelected());
        getScannerPanel().setTitle(template.getContent().getName());
        onQuery();
        if (template.getLayout() != null) {
            Layout customLayout = getClient().getLayoutManager().findLayout("ScannerLayoutNew");
            getClient().getMainWindow().getLayoutEditor().apply(customLayout, new TemplateCallback(this, template));
        }
    }

    @Override
    public boolean applyInstrument(Instrument instrument) {
        // Returns whether the scanner defaults hold a configuration for the instrument's code;
        // when one exists, its filter and then its scan type are applied.
        InstrumentConfiguration config = findInstrumentConfiguration(instrument);
        boolean matchingExists = config != null;
        if (matchingExists) {
            applyFilterFromConfig(config);
            applyScanTypeFromConfig(config);
        }
        return matchingExists;
    }

    void applyScanTypeFromConfig(InstrumentConfiguration config) {
        if (config == null) {
            return;
        }
        // The configured code is looked up among the parameters' scan types and selected in the
        // combo; configurations without a code leave the selection alone.
        if (config.getScanTypeCode() != null) {
            ScanType type = getScanParameters().getScanTypes().findByCode(config.getScanTypeCode());
            getScanTypeCombo().selectValue(type);
        }
    }

    void applyFilterFromConfig(InstrumentConfiguration config) {
        AdvancedFilter newFilter = null;
        if (config != null) {
            newFilter = config.getFilter();
        }
        // A null or empty configured filter leaves the content's filter unchanged; otherwise a
        // copy is stored, not the configuration's own instance.
        if (newFilter == null) {
            return;
        }
        if (!newFilter.isEmpty()) {
            getScannerContent().setFilter(newFilter.copy());
        }
    }

    InstrumentConfiguration findInstrumentConfiguration(Instrument instrument) {
        // Returns the first default configuration whose instrument code equals the instrument's,
        // or null when there are no defaults or no match.
        AdvancedScannerDefaults defaults = getScanParameters().getDefaults();
        if (defaults == null) {
            return null;
        }
        for (InstrumentConfiguration instrument2 : getScanParameters().getDefaults().getConfigurations()) {
            if (StringUtils.equal(instrument.getCode(), instrument2.getInstrumentCode())) {
                return instrument2;
            }
        }
        return null;
    }

    public void showUpgradeTip() {
        // Shows the tip once per kind, since mosaic and scanner tabs keep separate shown flags in
        // the upgrade history. The flag is set before showCheatSheetOrFaq is scheduled after a
        // delay of 500.
        if (isMosaic()) {
            UpgradeHistory history = getClient().getSettings().getUpgradeHistory();
            if (history.isMosaicTipShown()) {
                return;
            }
            getClient().getSettings().getUpgradeHistory().setMosaicTipShown(true);
        } else {
            UpgradeHistory history = getClient().getSettings().getUpgradeHistory();
            if (history.isScannerTipShown()) {
                return;
            }
            getClient().getSettings().getUpgradeHistory().setScannerTipShown(true);
        }
        twslaunch.jutils.thread.DelayedTask.schedule(500, this::showCheatSheetOrFaq);
    }


    @Override
    protected void setContentAllowed(boolean allowed) {
        // Keeps the saved copy's allowance in step with the current content.
        super.setContentAllowed(allowed);
        getSavedContent().setContentAllowed(allowed);
    }

    @Override
    protected void syncContent(boolean cloneView) {
        // When cloning a view, allowance becomes the saved copy's delayed-data flag if the saved
        // copy allowed content, and true otherwise. Without cloning, content that is not allowed
        // becomes allowed, and allowed content is left as it is.
        if (cloneView) {
            boolean allowed = getSavedContent().isContentAllowed();
            if (allowed) {
                allowed = getSavedContent().isDelayedData();
            } else {
                allowed = true;
            }
            setContentAllowed(allowed);
        } else {
            boolean allowed = getScannerContent().isContentAllowed();
            if (allowed) {
                return;
            }
            setContentAllowed(true);
        }
    }

    @Override
    public void onClose(ActivatableContainer container) {
        // After the base close, the activity manager is disposed when present, then the header
        // panel.
        super.onClose(container);
        if (tabHelper.getActivityManager() != null) {
            tabHelper.getActivityManager().dispose();
        }
        StringUtils.dispose((twslaunch.trader.common.Disposable) scannerPanel);
    }

    public void updateScanName() {
        // Leaves a non-empty name alone. Otherwise it picks the first name no open scanner tab
        // uses: Scan, then Scan (1), Scan (2) and so on, so with Scan and Scan (1) taken it picks
        // Scan (2). The name goes to the content, both copies, the header title and the tab title.
        String scanName = getScannerContent2().getName();
        if (!StringUtils.isEmpty(scanName)) {
            return;
        }
        Set<String> existing = getOpenScannerTabs().stream()
                .map(ScannerTab2::getScannerContent2)
                .map(ScannerContent::getName)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        scanName = "Scan";
        int i = 1;
        while (existing.contains(scanName)) {
            scanName = "Scan (" + i + ')';
            i++;
        }
        getScannerContent2().setName(scanName);
        getSavedContent().setName(scanName);
        getScannerContent().setName(scanName);
        getScannerPanel().setTitle(scanName);
        updateTitle();
    }

    public static List<ScannerTab2> getOpenScannerTabs() {
        List<ScannerTab2> tabs = new ArrayList<>();
        // The predicate passed to find never returns true; it serves to fill the list as each
        // window is handed to collectScannerTabs.
        ClientContext.get().getWindowManager().getWindows().find(window -> {
            return collectScannerTabs(tabs, window);
        });
        return tabs;
    }

    @Override
    public IOrders getIOrders() {
        return tabHelper.getActivityManager().getOrders();
    }

    private static boolean collectScannerTabs(List list, Window2 window) {
        // Adds each tab of an ActivatableContainer window that is a ScannerTab2; other windows add
        // nothing.
        if (!(window instanceof ActivatableContainer)) {
            return false;
        }
        ActivatableContainer container = (ActivatableContainer) window;
        for (int i = 0; i < container.getTabCount(); i++) {
            Tab tab = container.getTab(i);
            if (tab instanceof ScannerTab2) {
                list.add((ScannerTab2) tab);
            }
        }
        return false;
    }

    private void showCheatSheetOrFaq() {
        // Skipped once destroyed. Header components are checked in order. An FAQ button ends the
        // search, showing the FAQ for this tab type when not mosaic and FAQ support is enabled,
        // and a cheat sheet adapter found first is reused.
        if (isDestroyed()) {
            return;
        }
        CheatSheetPopupAdapter cheatSheetPopupAdapter = null;
        for (Component component2 : getTabContext2().getHeaderPanel().getComponents()) {
            if (component2 instanceof FaqButton) {
                if (!isMosaic() && getTabType() != null
                        && FaqSupport.isEnabled()) {

                    FaqSupport.show(
                            getTabType().getCode(),
                            component2
                    );
                }
                return;
            } else if (component2 instanceof CheatSheetPopupAdapter) {
                cheatSheetPopupAdapter = (CheatSheetPopupAdapter) component2;
                break;
            }
        }

        String tabKey = getTabKey();
        if (tabKey == null) {
            return;
        }
        CheatSheetCdnHandlerAdapter cheatSheetCdnHandlerAdapter = CheatSheetCdnHandlerAdapter.forKey(tabKey);
        CheatSheetApiHandler cheatSheetApiHandler = new CheatSheetApiHandler(cheatSheetCdnHandlerAdapter, cheatSheetPopupAdapter, false);

        // A new cheat sheet for the tab key is shown when no adapter exists; an existing one is
        // refreshed.
        if (cheatSheetPopupAdapter == null) {
            cheatSheetApiHandler.show(this);
        } else {
            cheatSheetApiHandler.refresh();
        }
    }

    private void runScanDeferred() {
        // Restarts the check chain after CLEAR_AND_PROCEED; onQuery queues this method.
        onLayoutReady();
    }

    private void restoreDividerLocation() {
        this.splitPane2.setDividerLocation(savedDividerLocation);
    }

    private void refreshAfterSelection(boolean resetSelection) {
        // Deferred work for onSettingsChanged: scan types first, then the tertiary view, the
        // layout and the row choices.
        refreshScanTypes(resetSelection);
        getTertiaryView().reset();
        getScannerPanel().refreshLayout();
        refreshSubscriptionCombo();
    }

    private void showPermissionPrompt(ScannerAccessPermissions perms, ScanType type, ScanRequest request) {
        // The prompt counts as hidden when there is no active view or its component is invisible,
        // and it uses this tab's window or else the active one. When the restriction dialog
        // returns true, the combo goes back to the saved scan type if that differs from the
        // requested one; otherwise it goes to no selection.
        boolean hidden = getViewContext().activeView() == null ? true : !getViewContext().activeView().getComponent().isVisible();
        Window window = getWindow() != null ? getWindow() : ClientContext.getActiveWindow();
        if (perms.showScanRestriction(window, type.toString(), request, hidden)) {
            ScanType typeToSave = null;
            if (getSavedContent() != null && !StringUtils.equal(getSavedContent().getScanType(), type)) {
                typeToSave = getSavedContent().getScanType();
            }
            scanTypeCombo.setSelectedItem((Object) typeToSave);
        }
    }

    private void onMouseClick(MouseEvent event) {
        // Only events with id 500 and at least one click activate the tab.
        if (event.getID() != 500) {
            return;
        }

        if (event.getClickCount() > 0) {
            getClient().getMainWindow().getTabActivator().activate(this);
        }
    }

    private void onSplitChanged(ChangeEvent event) {
        // Expanded shows primaryButton and hides tertiaryButton, and collapsed does the reverse;
        // the state is kept in the content.
        boolean aBoolean = scannerPanel.isExpanded();
        primaryButton.setVisible(aBoolean);
        tertiaryButton.setVisible(!aBoolean);

        getScannerContent().setPanelExpanded(aBoolean);
    }

    private void runQueryIfValid() {
        // Last step of the check chain: it queries only when isLoaded passes, and isLoaded warns
        // otherwise.
        if (isLoaded()) {
            onQuery();
        }
    }

    private void clearSelectedTypes() {
        // Run by the debounce timer. It cancels and then clears the state holder, only for custom
        // scans whose state holder is active and has a subscription.
        StateHolder stateHolder = getStateHolder();
        if (!stateHolder.isActive() || stateHolder.getSubscription() == null || !getScannerContent().isCustomScan()) {
            return;
        }

        stateHolder.cancel();

        stateHolder.clear();
    }
}

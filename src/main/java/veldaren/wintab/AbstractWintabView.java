package veldaren.wintab;

import feature.desktop.Desktops;
import feature.font.FontType;
import feature.group.GroupEvent;
import feature.group.GroupFrame;
import feature.group.WindowGroupHolder;
import feature.selector.SelectorHelper;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jclient.AppContext;
import jclient.BlotterComponent;
import jclient.Contract2;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;

import belvalio.AbstractContent;
import belvalio.WindowGroup;
import belvalio.chart.ChartData;

import veldaren.StatusPanel;
import veldaren.wintab.grid.WintabViewMode;

import jutils.StringUtils;

import trader.common.AppMode;
import trader.configuration.data.TraderConfig;
import trader.tab.ActivatableContainer;
import trader.tab.ColumnCategory;
import trader.tab.Tab;

import twslaunch.trader.common.Disposable;

/**
 * Base class for views shown in a wintab tab. It keeps the view component, the panels that hold it and the tab
 * container, and passes group changes on to the model of its desktop facade.
 *
 */
public abstract class AbstractWintabView extends Tab implements WintabTabable, feature.group.GroupListener, Disposable {
    protected static final Object monitor = new Object();
    /** Value of the "__NO_RESIZE__" client property that keeps a view's parts from resizing it: the views' monitor. */
    protected static final Object NO_RESIZE_VALUE = monitor;
    protected static final Object RESIZE_LOCK = NO_RESIZE_VALUE;
    /**
     * Shared by all views, starting at 0. Each new view takes the next value as its index.
     */
    private static int instanceCounter = 0;

    private final PercentLookupImpl desktop;
    private DataSource contentPanel;
    private ColumnCategory tabContainer;
    private Component view;
    /**
     * A view starts in full mode; setCompactView switches it to compact.
     */
    private WintabViewMode viewMode = WintabViewMode.FULL;
    private final int index;
    private JPanel panel;
    private StatusPanel overlay;
    private final Observer configObserver;
    private final SelectorHelper selector = new SelectorHelper();
    /**
     * Kept so that destroy removes the same instance that was registered.
     */
    private  final AbstractFormatListener fontListener;
    /**
     * Set at the end of destroy. Both destroy and close return at once when it is set.
     */
    private boolean destroyed;
    private Component focusComponent;
    private final boolean standalone;
    private static String configKey;

    static {
        // Default key, set once when the class loads. setConfigKey replaces it for every view.
        setConfigKey("kfLCrb");
    }

    public static void setConfigKey(String key) {
        configKey = key;
    }

    public static String getConfigKey() {
        return configKey;
    }

    /**
     * Returns the desktop facade owning this view.
     *
     * @return the desktop facade associated with this view
     */
    @Override
    public PercentLookupImpl getFacade() {
        return desktop;
    }

    /** The view model of the tab; the empty model for a view without content of its own. */
    public WintabTabType getViewModel() {
        return WintabTabType.DEFAULT;
    }

    /**
     * Returns the tab container of this view.
     *
     * @return the tab container of this view
     */
    protected ColumnCategory getTabPanel() {
        return tabContainer;
    }

    /**
     * Returns the view mode.
     *
     * @return the viewMode
     */
    public WintabViewMode getViewMode() {
        return viewMode;
    }

    /**
     * Returns the index of this view, counted over all created views.
     *
     * @return the index of this view
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns <code>true</code> if this view was created as standalone; a standalone view uses the daily
     * lineup font.
     *
     * @return <code>true</code> if this view is standalone
     */
    public boolean isStandalone() {
        return standalone;
    }

    /**
     * Assigns the component which receives focus when focus is restored.
     *
     * @param c the component
     */
    public void setFocusComponent(Component c) {
        focusComponent = c;
    }

    /**
     * Returns the application context.
     *
     * @return the application context
     */
    protected static AppContext getDesktopRegistry() {
        return AppContext.getInstance();
    }

    /** The session the views belong to. */
    protected static jclient.ClientContext clientContext() {
        return jclient.ClientContext.getInstance();
    }

    /** The window hosting the view, with its configuration: the view's window facade. */
    protected WintabWindow getHost() {
        return getWintabWindow();
    }

    /** The colour of the view's tab; the theme's tab colour unless a view picks its own. */
    public java.awt.Color getTabColor() {
        return getDefaultColor();
    }

    /** The theme's tab colour: that of the selected tab of the look and feel, else the panel colour. */
    protected java.awt.Color getDefaultColor() {
        java.awt.Color color = javax.swing.UIManager.getColor("TabbedPane.selected");
        if (color == null) {
            color = javax.swing.UIManager.getColor("TabbedPane.background");
        }
        return color != null ? color : WintabColorSchemaStyle.DEFAULT.background();
    }

    /**
     * Returns <code>true</code> if this view is destroyed.
     *
     * @return <code>true</code> if this view is destroyed
     */
    protected boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Returns the trader config of the desktop facade.
     *
     * @return the trader config
     */
    public TraderConfig getTraderConfig() {
        return getFacade().getTraderConfig();
    }

    /**
     * Constructs a view with the content of the desktop facade.
     *
     * @param desktop the desktop facade
     */
    public AbstractWintabView(PercentLookupImpl desktop) {
        // Uses the facade's content, created if needed. The view is not standalone.
        this(desktop, desktop.getOrMakeContent(), false);
    }

    /**
     * Constructs a view hosted by the window, with the window's content; modifiable views are
     * made as standalone views are. A window that is no facade of its own is wrapped in one.
     *
     * @param window		the window hosting the view
     * @param modifiable	<code>true</code> if the view can be modified as a standalone view
     */
    public AbstractWintabView(WintabWindow window, boolean modifiable) {
        this(WintabWindowFacade.of(window), modifiable);
    }

    /**
     * Constructs a view with the content of the desktop facade.
     *
     * @param desktop		the desktop facade
     * @param standalone	<code>true</code> if this view is standalone
     */
    public AbstractWintabView(PercentLookupImpl desktop, boolean standalone) {
        this(desktop, desktop.getOrMakeContent(), standalone);
    }

    /**
     * Constructs a view with the specified content.
     *
     * @param desktop the desktop facade
     * @param settings	the content of this view
     */
    public AbstractWintabView(PercentLookupImpl desktop, AbstractContent settings) {
        this(desktop, settings, false);
    }

    /**
     * Constructs a view with the specified content and registers for configuration and font changes.
     *
     * @param desktop	the desktop facade
     * @param content		the content of this view
     * @param standalone	<code>true</code> if this view is standalone
     */
    public AbstractWintabView(PercentLookupImpl desktop, AbstractContent content, boolean standalone) {
        super(content);
        fontListener = new FontAndDateFormatListener(this);

        this.desktop = desktop;
        // The first view gets index 0, the second 1, and so on. Indexes of closed views are not
        // reused.
        index = instanceCounter++;
        this.standalone = standalone;

        // Without a trader config no observer is registered and configObserver stays null. destroy
        // checks the config again before removing it.
        if (getTraderConfig() != null) {
            configObserver = new ConfigurationObserver(this);
            getTraderConfig().getChangeNotifier().addObserver(configObserver);
        } else {
            configObserver = null;
        }
        // Registered under the font type returned now. destroy removes the listener under
        // getFontType again, so the type must be the same then for the removal to match.
        getDesktopRegistry().getFontRegistry().addListener(getFontType(), fontListener);
    }

    /**
     * Returns the view component.
     *
     * @return the view
     */
    @Override
    public Component getComponent() {
        return view;
    }

    /**
     * Returns the daily lineup font type for a standalone view, otherwise the font type of the content.
     *
     * @return the font type of this view
     */
    @Override
    public FontType getFontType() {
        // Standalone views always use the daily lineup font. Other views use the content's font
        // type, with the mosaic type passed as the default.
        return this.isStandalone()	? FontType.DAILY_LINEUP :
				FontType.getFontType(this.getContent(), FontType.MOSAIC);
    }

    /**
     * Returns the overlay when the content is inactive, otherwise the view.
     *
     * @return the presentation view
     */
    private Component resolveView() {
        // Inactive content shows the overlay instead of the view. With null content the view
        // itself is shown.
        return this.getContent() != null &&
                        this.getContent().isInactive() ? this.getOverlay() : view;
    }

    /**
     * Returns the overlay, creating it on first use.
     *
     * @return the overlay view
     */
    private StatusPanel getOverlay() {
        if (overlay == null) {
            // Created on first need only, so isOverlayVisible returns false until then.
            overlay = new StatusPanel(trader.common.tag.TextTags.OVERLAY_TEXT.getText());
        }
        return overlay;
    }

    /**
     * Returns <code>true</code> if the overlay has been created and is visible.
     *
     * @return <code>true</code> if the overlay for this wintab is currently visible
     */
    public boolean isOverlayVisible() {
        if (overlay == null) {
            return false;
        }
        return overlay.isVisible();
    }

    /**
     * Applies a changed font to the settings.
     *
     * @param newFont the new font
     */
    /** The content that holds this view's saved settings. */
    protected AbstractContent getSettings() {
        return getContent();
    }

    protected void applyFont(Font newFont) {
        getSettings().setFont(newFont);
    }

    private TabToolbar toolbar;

    /** The strip of buttons of the view; made empty on first use. */
    public TabToolbar getToolbar() {
        if (toolbar == null) {
            toolbar = new TabToolbar();
        }
        return toolbar;
    }

    /** The icon the view's tab shows; none by default. */
    public trader.common.ContextKey getTabIcon() {
        return trader.common.Icons.NONE;
    }

    /** The content holding the view's saved settings. */
    public AbstractContent getContentSettings() {
        return getSettings();
    }

    /** The content the settings dialog edits for the view: its saved settings. */
    public AbstractContent getSettingsContent() {
        return getContentSettings();
    }

    /** Whether the view can be linked to the contracts of other windows. */
    public boolean isLinkable() {
        return true;
    }

    /** Whether the view can be taken out of its window into a window of its own. */
    public boolean canDetach() {
        return true;
    }

    /** Whether the view offers printing. */
    public boolean canPrint() {
        return false;
    }

    /** Whether the view offers exporting its data. */
    public boolean canExport() {
        return false;
    }

    /** Whether the view offers searching its data. */
    public boolean canSearch() {
        return false;
    }

    private static final java.awt.Color PINK_TINT = new java.awt.Color(255, 182, 193, 60);
    private boolean pinkMode;

    /** Tints the view while its data is delayed; pink false takes the tint away. */
    public void setPinkMode(boolean pink) {
        if (pinkMode != pink) {
            pinkMode = pink;
            repaint();
        }
    }

    public boolean isPinkMode() {
        return pinkMode;
    }

    @Override
    protected void paintChildren(java.awt.Graphics g) {
        super.paintChildren(g);
        if (pinkMode) {
            g.setColor(PINK_TINT);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /** The view moved into the container, or the container is closing. */
    protected void onContainerChanged(ActivatableContainer container, boolean closing) {
        if (closing) {
            setActive(false);
        }
    }

    /** The view was taken out of the container. */
    protected void onContainerRemoved(ActivatableContainer container) {
        detach(container);
    }

    /**
     * Called when the date format changes; does nothing by default.
     */
    protected void refreshDateFormat() {
    }

    /** The view's tab became the shown one: the view is redrawn and takes the focus back. */
    public void onActivate() {
        refreshView();
        restoreFocus();
    }

    /** The view was placed in the container; it takes the focus when focused is set. */
    protected void setTabable(ActivatableContainer tab, boolean focused) {
        onContainerChanged(tab, false);
        if (focused) {
            restoreFocus();
        }
    }

    /** The tab was taken into the container: the view keeps it as its tab's container. */
    @Override
    protected void onContainerAttached(ActivatableContainer container, boolean activate) {
        super.onContainerAttached(container, activate);
        setTabable(container, activate);
    }

    /**
     * Does nothing by default.
     */
    @Override
    public void onTabableReady() {
    }

    /**
     * Returns the window holding the panel when the view is in full mode, otherwise the inherited container.
     */
    @Override
    public ActivatableContainer getContainer() {
        // The panel's window is used only in full mode and only if it is an activatable container;
        // otherwise the inherited container is returned.
        Window w = panel != null &&
                viewMode == WintabViewMode.FULL ? GroupSelector.findWindow(panel) : null;
        return w instanceof ActivatableContainer ? (ActivatableContainer)w : super.getContainer();
    }

    /** The view set with setView; null before. */
    public Component getView() {
        return view;
    }

    /**
     * Sets the view and builds the panels around it. The view can be set only once; a later call is reported
     * and ignored.
     */
    public void setView(Component view) {
        // The view can be set only once. A second call, or one after setCompactView, reports an
        // error and changes nothing.
        if (this.view != null) {
            StringUtils.reportError("View override is not supported. View=" + this.view);
            return;
        }
        this.view = view;
        // Order matters: the panel is built on the content panel and gets the current view or
        // overlay. The tab container wraps it, and only then does it go into the centre of the
        // content panel.
        contentPanel = new DataSource(this, WintabColorSchemaStyle.IBIS_BLACK);
        panel = new OptionExerciseDataColumn(contentPanel, null);
        panel.add(resolveView());
        tabContainer = new ColumnCategory(null, panel);
        contentPanel.add(panel, "Center");
        refreshView();
    }

    /** Shows the component as the content of the view, as setView does. */
    protected void setContent(Component content) {
        setView(content);
    }

    /** The desktop facade of the view: the model its window works on. */
    public PercentLookupImpl getModel() {
        return getFacade();
    }

    /** Told when what the tab shows changed; by default the view is redrawn. */
    public TabListener getTabListener() {
        return this::refreshView;
    }

    /** A read-only view shows its content but takes no input. */
    public void setReadOnly(boolean readOnly) {
        if (view != null) {
            view.setEnabled(!readOnly);
        }
    }

    /** The window of the view was closed: the view is released. */
    public void onWindowClosed(java.awt.event.WindowEvent e) {
        destroy();
    }

    /** Puts the window of the view back in its default place, the middle of the screen. */
    public void resetPosition() {
        ActivatableContainer container = getContainer();
        if (container != null) {
            container.setLocationRelativeTo(null);
        }
    }

    /** The view leaves the window: its panel is taken out of the window's content. */
    public void detach(ActivatableContainer window) {
        if (window != null && contentPanel != null) {
            window.getContentPane().remove(contentPanel);
            window.getContentPane().revalidate();
        }
    }

    /** A new window that can hold the view. */
    public ActivatableContainer newWindow() {
        return ActivatableContainer.create(true);
    }

    /** The accent colour of the view's window: the view's background. */
    public java.awt.Color getColor() {
        return getBackground();
    }

    /**
     * Assigns the mode for this view. Modes other than full and none are reported as unsupported but still assigned.
     *
     * @param viewMode the view mode
     */
    @Override
    public void setViewMode(WintabViewMode viewMode) {
        // Compact and other modes are reported but still assigned. setCompactView switches to
        // compact together with its view.
        if (viewMode != WintabViewMode.FULL && viewMode != WintabViewMode.NONE) {
            StringUtils.reportError("Unsupported mode:" + viewMode + " for:" + this);
        }

        this.viewMode = viewMode;

    }

    /**
     * Assigns the view and switches this view to the compact mode.
     */
    protected void setCompactView(Component view) {
        // No panels are built here. Because the view is now set, a later setView is refused.
        viewMode = WintabViewMode.COMPACT;
        this.view = view;
    }

    /**
     * Destroys this view, closes the tab and destroys the desktop facade and the tab container.
     */
    @Override
    public void close(ActivatableContainer disposer) {
        // A view that is already destroyed, even by destroy alone, does not close the tab again.
        if (destroyed) {
            return;
        }
        // The view is released before the tab closes. The facade is destroyed afterwards, if it is
        // disposable.
        destroy();

        super.close(disposer);

        if (desktop instanceof Disposable) {
            ((Disposable)desktop).destroy();
        }

        // The tab container exists only after setView.
        if (tabContainer == null) {
            return;
        }
        tabContainer.destroy();
    }

    /** The handler refreshed with the workspace: it shows the view's current presentation again. */
    public WintabWorkspaceUnused getEventHandler() {
        return this::refreshView;
    }

    /** The component the window grid shows for the view: the view itself. */
    public Component getGridComponent() {
        return this;
    }

    /**
     * Puts the current presentation view into the panel and repaints.
     */
    protected void refreshView() {
        Component view = this.resolveView();

        // Does nothing until setView has built the panel.
        if (panel == null) return;
        if (view == null) return;
        // Replaces whatever the panel held, for example the overlay once the content is active
        // again.
        panel.removeAll();
        panel.add(view);
        repaintView();
    }

    /**
     * Releases the listeners, panels and view of this view, once.
     */
    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }

        getDesktopRegistry().getFontRegistry().removeListener(getFontType(), fontListener);
        if (getTraderConfig() != null) {
            getTraderConfig().getChangeNotifier().removeObserver(configObserver);
        }
        // Listeners are removed before the panels and the view are released.
        selector.destroy();

        if (contentPanel != null) {
            contentPanel.destroy();
        }
        if (tabContainer != null) {
            tabContainer.destroy();
        }
        if (view instanceof Disposable) {
            ((Disposable)view).destroy();
        }
        // Set last, so if an earlier step throws, a later destroy runs the whole release again.
        destroyed = true;
    }

    /**
     * Invoked by the configuration observer when the trader configuration changes.
     */
    protected void onActiveConfigurationDataChanged() {
        // Before a view is set there is no component, and the change is ignored.
        Component comp = this.getComponent();
        if (comp == null) {
            return;
        }
        Window w = SwingUtilities.getWindowAncestor(comp);
        if (w instanceof ActivatableContainer) {
            ((ActivatableContainer)w).refreshTab(this);
        }
        repaintView();
    }

    /**
     * Requests focus for the stored focus component, if there is one.
     */
    protected void restoreFocus() {
        if (focusComponent == null) {
            return;
        }
        focusComponent.requestFocusInWindow();
        focusComponent.requestFocus();
    }

    /**
     * Revalidates and repaints the view.
     */
    public void repaintView() {
        // Only a JComponent can be revalidated; any component is repainted.
        Component comp = this.getComponent();
        if (comp instanceof JComponent) {
            ((JComponent)comp).revalidate();
        }
        comp.repaint();
    }

    /**
     * Returns the container of this view.
     *
     * @return the container
     */
    @Override
    public Component getPanel() {
        return getContainer();
    }

    /**
     * Wintab tabables cannot be moved between frames; this only reports an error.
     */
    @Override
    public void setPanel(Component panel) {
        // The panel argument is ignored.
        StringUtils.reportError("Wintab tabables cannot be moved between frames");
    }

    /**
     * Passes to the model, when it keeps an active state, whether the container of this view is desktop aware;
     * without a container the model is set inactive.
     */
    public void updateDesktopState() {
        // Only a model that is an EdtTask keeps an active state; other models are left alone.
        // Without a container the model is set inactive. Otherwise the container is cast to
        // GroupFrame to ask if it is desktop aware.
        TabletRegistry registry = desktop.getModel();
        if (registry instanceof EdtTask) {
            EdtTask state = (EdtTask)registry;
            ActivatableContainer gf = this.getContainer();
            state.setActive(gf == null ?
                    false :
                    Desktops.isDesktopAware(gf));
        }
    }

    /**
     * Passes the active state to the model when it keeps one.
     *
     * @param active <code>true</code> to set the model active
     */
    @Override
    public void setActive(boolean active) {
        TabletRegistry registry = desktop.getModel();
        if (registry instanceof EdtTask) {
            EdtTask state = (EdtTask)registry;
            state.setActive(active);
        }
    }

    /**
     * Returns the selection provider of the desktop facade.
     *
     * @return the selection provider of the desktop facade
     */
    @Override
    public HotkeySelection getSelectionProvider() {
        return desktop.getSelectionProvider();
    }

    @Override
    public boolean hasSettingsDialog() {
        return false;
    }

    @Override
    public boolean supportsLinking() {
        return true;
    }

    /**
     * Returns <code>true</code> if the model is a contract model that can take the specified instrument.
     *
     * @param instrument	the instrument
     * @return				<code>true</code> if the model can take the instrument
     */
    @Override
    public boolean canShowContract(Contract2 instrument) {
        TabletRegistry registry = desktop.getModel();
        // Only a ContractModel can show a contract; any other model answers false.
        return registry instanceof ContractModel &&
                ((ContractModel)registry).canAccept(instrument);
    }

    /**
     * Returns the tab container.
     *
     * @return the tab container
     */
    @Override
    public BlotterComponent getBlotterComponent() {
        return tabContainer;
    }

    /**
     * Returns the content panel of this view.
     */
    @Override
    public trader.tab.TabContent getTabContent() {
        return contentPanel;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /** The title on the view's tab; the view's title unless a view names its tab otherwise. */
    public String getTabTitle() {
        return getTitle();
    }

    /** The title of a frame that holds the view alone. */
    public String getFrameTitle() {
        return getTabTitle();
    }

    /** A longer text about the view: its tooltip, else its tab title. */
    public String getDescription() {
        String tooltip = getTooltip();
        return tooltip != null ? tooltip : getTabTitle();
    }

    /** The look the view's content is drawn in: "Mosaic" for the current one; older views answer "Classic". */
    public String getStyleName() {
        return "Mosaic";
    }

    @Override
    public void setHighlighted(boolean active) {
    }

    @Override
    public JPopupMenu getPopupMenu() {
        return null;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return true;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public AppMode getAppMode() {
        return AppMode.DEFAULT;
    }

    @Override
    public trader.action.Action2 createCloseAction(ActivatableContainer gf, Runnable realCloseOp) {
        return null;
    }

    @Override
    public void onClosing() {
        ;
    }

    @Override
    public String getTooltip() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        TabletRegistry registry = desktop.getModel();
        // Models other than Converter always count as available.
        return registry instanceof Converter ? ((Converter)registry).isAvailable() :
                true;
    }

    @Override
    public void onGroupChanged(GroupEvent event) {
        // Chart models take the group's chart data. Null or empty chart data is ignored, and the
        // model keeps its current data.
        if (getFacade().getModel() instanceof FinancialsPeriod) {
            ChartData cd = event.getChartData();
            if (cd != null && !cd.isEmpty()) {
                ((FinancialsPeriod)getFacade().getModel()).setChartData(cd);
            }
            return;
        }
        // Contract models take the group's contract unless it is empty. Any other model type is
        // reported as an error.
        if (getFacade().getModel() instanceof ContractModel) {
            Contract2 instrument = event.getContract();
            if (!Contract2.isEmpty(instrument)) {
                dispatchToModel((ContractModel)getFacade().getModel(), instrument);
            }
            return;
        }
        StringUtils.reportError("Unexpected model:" + getFacade().getModel());
    }

    /**
     * Passes the instrument to the model.
     *
     * @param model the model
     * @param instrument the instrument
     */
    protected void dispatchToModel(ContractModel model, Contract2 instrument) {
        // Subclasses may override this to check or defer the contract before it reaches the model.
        model.setContract(instrument);
    }

    /**
     * Returns the answer of the model when it checks instruments, otherwise <code>true</code>.
     */
    @Override
    public boolean accept(Contract2 instrument) {
        // Models that are not Checks accept every instrument.
        return getFacade().getModel() instanceof Checks ? ((Checks)getFacade().getModel()).accept(instrument) :
                true;
    }

    /**
     * Returns the container of this view.
     *
     * @return the container of this view
     */
    @Override
    public Window destinationWindow() {
        return getContainer();
    }

    /**
     * Returns the window group of the container, or no group without a container.
     *
     * @return the window group of this view
     */
    @Override
    public WindowGroup getWindowGroup() {
        // Without a container the view belongs to no group.
        WindowGroupHolder frame = getContainer();
        return frame == null ?
                WindowGroup.GROUP_NONE :
                frame.getWindowGroup();
    }

    /** The window facade the view was made for, as the window frame sees it. */
    public WintabWindow getWintabWindow() {
        return getFacade();
    }

    /** The content of the tab as it was given to the view. */
    public AbstractContent getAbstractContent() {
        return super.getContent();
    }

    /** The content of the view's window facade, made by the facade if it has none yet. */
    public AbstractContent getOrMakeContent() {
        return getWintabWindow().getOrMakeContent();
    }

    /** The facade whose content the view shows. */
    public WintabWindow getWindowContent() {
        return getWintabWindow();
    }

    /** The view for the facade's current content: the view is laid out again and returned. */
    public Component getView(WintabWindow facade) {
        if (facade != null && facade.getOrMakeContent() != null) {
            refreshView();
        }
        return getView();
    }

    /** The component the view shows its content in: the view set with setView. */
    public Component getContentComponent() {
        return getView();
    }

    /** The component the view's window holds: the tab itself. */
    public Component getClient() {
        return this;
    }

    /** The entry of the view on the font settings page: its configuration key, tab title and style. */
    public feature.font.ButtonsFont createFont() {
        return new feature.font.ButtonsFont(getConfigKey(), getTabTitle(), getStyleName());
    }

    /** The kind of tab the view is shown in: that of its view model. */
    public WintabTabType getTabType() {
        return getViewModel();
    }

    /** The key of the icon on the view's tab. */
    public trader.common.ContextKey getIconKey() {
        return getTabIcon();
    }

    /** Whether the view's window shows a toolbar for it; none by default. */
    public boolean hasToolbar() {
        return false;
    }

    /** Whether the view's window shows a status bar for it; none by default. */
    public boolean hasStatusBar() {
        return false;
    }

    /** The name of the view's tab: its tab title. */
    public String getTabName() {
        return getTabTitle();
    }

    /** The view's window was activated or deactivated: the model follows, and an activated view is shown again. */
    protected void onActivated(ActivatableContainer container, boolean activated) {
        setActive(activated);
        if (activated) {
            onActivate();
        }
    }
}

/*
 * Tab hosting one quote details view and wiring it to the owner's state, settings and containers.
 * The constructor picks a graphical or configurable view, links a non-graphical one to the owner's
 * model and puts a header bar above it. It also registers a config observer, a state listener and
 * a font listener; dispose removes these before destroying every part. showWindow refreshes the
 * container, attaches the contract panel and combo sidecar, brings the container forward and may
 * schedule a delayed refresh. Refreshes are posted to the Swing event thread, and the menu bar is
 * built lazily and dropped whenever the config hides it.
 */
package trader.quotedetails;

import feature.event.PayloadEvent;
import feature.event.PayloadEventListener;
import feature.font.FontType;
import feature.quotedetails.graphical.ui.GraphicalDetailsUi;
import feature.quotedetails.ui.QuoteDetailsUi;
import feature.selector.SelectorHelper;
import feature.spreadbuilder.ui.SpreadBuilderSidecar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.FontChangeListener;

import jfix.ColumnFilter;

import pelbetec.ShowHotkeyPopup;

import veldaren.JtsMenu;
import veldaren.JtsMenuBar;
import veldaren.contract.ContractEditor$ID;
import veldaren.plaf.BoundsAdjuster;
import veldaren.plaf.PanelDecorator;
import veldaren.table.sparse.LayoutOrientation;

import jutils.StringUtils;

import trader.action.Action2;
import trader.common.AppMode;
import trader.common.IconKey;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.ColumnCategory;
import trader.tab.Tab;
import trader.tab.TabContent;
import trader.tab.TabManager;
import trader.workspace.predefined.DefaultTabSizes;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Tab that hosts the quote details view.
 */
public class QuoteDetailsTab extends Tab implements PayloadEventListener {

    /**
     * Sizes used only when the content asks for a fixed size: the tall one for a vertical layout,
     * the wide one for a horizontal one.
     */
    private static Dimension verticalSize = new Dimension(285, 750);
    private static Dimension horizontalSize = new Dimension(860, 260);

    private static final Insets padding = new Insets(0, 1, 0, 1);

    public final static boolean enabled = true;

    private final QuoteDetailsOwner quoteContext;
    private final ClientContext clientContext = ClientContext.instance();
    private final QuoteDetailsView contentLayout;
    /**
     * Holds the contract editor and its panel. The same editor is returned both as the contract
     * component and as the contract editor.
     */
    private final PaneState contractHolder;
    private QuoteDetailsPanel headerPanel;
    private final QuoteDetailsUi detailsView;
    /**
     * Set only for a non-graphical view and null otherwise, which is why dispose checks it before
     * unlinking.
     */
    private QuoteDetailsLayout linkHandler;
    /**
     * Spread builder sidecar beside the contract panel, visible only while the contract's column
     * filter is COMBO.
     */
    private SpreadBuilderSidecar floatingWindow;
    /**
     * Added to the owner's state in the constructor and removed in dispose.
     */
    private final ModelEventHandler contentListener = new ModelEventAdapter(this);
    private ColumnCategory category;

    private JtsMenuBar menuBar;
    /**
     * The same instance is added to the config's change notifier in the constructor and removed in
     * dispose.
     */
    private final Observer configObserver;
    private final SelectorHelper selectorBinding = new SelectorHelper();
    /**
     * Component that receives focus on showWindow. Null until attachToTab runs.
     */
    private Component focusComponent;
    /**
     * One shared runnable that every scheduleRefresh call posts.
     */
    private final Runnable refreshTask = new DeferredRefresh(this);
        
    private final FontChangeListener fontListener = new FontChangeForwarder(this);
    /**
     * Defaults to the quote details font unless the content names its own type. The font listener
     * is added and removed under this type.
     */
    private FontType fontType = FontType.QUOTE_DETAILS;

    public QuoteDetailsOwner getContext() {
        return quoteContext;
    }

    public ContractSelector getDataModel() {
        return quoteContext.getModel();
    }

    /** The tab's quote details state: its contract, availability and model listeners. */
    public QuoteDetailsState getState() {
        return quoteContext.getState();
    }

    public QuoteDetailsState getModel() {
        return getState();
    }

    public JComponent getContractComponent() {
        return contractHolder.getEditor();
    }
    
    public veldaren.contract.ContractComboEditor getContractEditor() {
        return contractHolder.getEditor();
    }

    public QuoteDetailsUi getDetailsView() {
        return detailsView;
    }    

    /** The tab's panel: its details view. */
    @Override
    public QuoteDetailsUi getPanel() { return detailsView; }
    
    public boolean isHeaderVisible() {
        return headerPanel == null ? false : headerPanel.isVisible();
    }

    @Override
    public Insets getPadding() {
        return padding;
    }

    @Override
    public FontType getFontType() {
        return fontType;
    }
    
    public QuoteDetailsContent getQuoteDetailsContent() {
        return (QuoteDetailsContent) getContent();
    }

    private ClientContext getClientContext() {
        return clientContext;
    }

    private QuoteDetailsConfig getQuoteDetailsConfig() {
        return getClientContext().getSettings().getPageSettings().getQuoteDetailsConfig();
    }

    public QuoteDetailsTab(QuoteDetailsOwner model, QuoteDetailsFactory config) {
        super(model.getOrMakeContent());
        // A font type set on the content overrides the default before the view is built with
        // getFontType().
        if (model.getOrMakeContent().getFontType() != null) {
            fontType = model.getOrMakeContent().getFontType();
        }
        quoteContext = model;
        contractHolder = new PaneState(model);
        headerPanel = new QuoteDetailsPanel(model);

        //decorate details view
        final boolean supported = model.isGraphical();        
        // Graphical owners get the graphical UI. Others get the configurable header view, built
        // with the tab's font and the factory.
        detailsView = supported ? new GraphicalDetailsUi(this, getClientContext()) : new ConfigurableQuoteDetails(this, model, getFontType().font(), getClientContext(), config);
        if (!supported) {
            //link view panels with details model
            linkHandler = QuoteDetailsLayout.create(model, detailsView.getDetailsModel());
            QuoteDetailsModel.bind(quoteContext, detailsView.getDetailsModel());
        }

        if (quoteContext.isGraphical()) {
            // A graphical view turns the toolbar setting on.
            getClientContext().getSettings().getToolbarSettings().setToolbarShown(true);
        }
        contentLayout = new QuoteDetailsView(this);
        // The category is the key the tab manager uses to find this tab's container. It is also
        // returned as the blotter component.
        category = new QuoteDetailsCategory(this, null, detailsView);

        JPanel bar = new JPanel();
        bar.setOpaque(false);
        bar.setLayout(new BoxLayout(bar, BoxLayout.PAGE_AXIS));
        bar.add(headerPanel);
        // The header bar goes north and the details view fills the center.
        contentLayout.add(bar, BorderLayout.NORTH);
        contentLayout.add(detailsView, BorderLayout.CENTER);

        configObserver = new RefreshObserver(this);
        getQuoteDetailsConfig().getChangeNotifier().addObserver(configObserver);

        // Tags the editor with the quote details editor id.
        contractHolder.getEditor().setEditorId(ContractEditor$ID.QUOTE_DETAILS);
        floatingWindow = new SpreadBuilderSidecar();
        quoteContext.getState().addListener(contentListener);

        getClientContext().getFontManager().addListener(fontType, fontListener);
    }
    
    /**
     * Asks the container that holds the view, if any, to update its tab for this one. It then lays
     * out and repaints the view.
     */
    private void onActiveConfigurationDataChanged() {
        ActivatableContainer tab = feature.desktop.Desktops.findContainer(detailsView);
        if (tab != null) {
            tab.updateTab(this);
        }
        detailsView.revalidate();
        detailsView.repaint();
    }   

    /** The bar the container shows for this tab: its menu bar, null while the config hides it. */
    public JMenuBar getToolbar() {
        return getMenuBar();
    }

    @Override
    public JMenuBar getMenuBar() {
        // The config is checked on every call. While it shows the menu bar, the bar is built on
        // first request. Once it hides the bar, the bar is destroyed and dropped, so the next
        // visible request rebuilds it.
        if (getQuoteDetailsConfig().isMenuBarVisible()) {
            if (menuBar == null) {
                buildMenuBar();
            }
            return menuBar;
        }
        if (menuBar != null) {
            menuBar.destroy();
        }
        menuBar = null;
        return null;
    }

    @Override
    public void dispose(ActivatableContainer tabbedContainer) {       
        // The config, font and state callbacks are removed before anything is destroyed, so none
        // of them reaches a destroyed part. The font listener is removed under getFontType(), the
        // type it was added with.
        getQuoteDetailsConfig().getChangeNotifier().removeObserver(configObserver);
        getClientContext().getFontManager().removeListener(getFontType(), fontListener);  
        // Unsubscribes the owner before its listeners and parts are torn down.
        quoteContext.setSubscribed(false);
        quoteContext.getState().removeListener(contentListener);
        if (linkHandler != null) {
            linkHandler.unlink();
        }
        selectorBinding.destroy();
        headerPanel.destroy();
        contractHolder.destroy();
        detailsView.destroy();
        contentLayout.destroy();
        quoteContext.destroy();
        category.destroy();
        floatingWindow.setVisible(false);
        if (menuBar != null) {
            menuBar.destroy();
        }
        menuBar = null;
        // The superclass dispose runs last, after every part of this tab is released.
        super.dispose(tabbedContainer);
    }  
    
    public void showWindow(boolean addToWorkspace) {
        // Updates any existing container first, then gets the container without placing it unless
        // addToWorkspace is true, and attaches the contract panel.
        onActiveConfigurationDataChanged();
        
        ActivatableContainer tab = getOrCreateTab(addToWorkspace);
        attachToTab(tab);
        tab.setVisible(true);
        tab.toFront();
        focusContent();
        
        // A detached container or an empty contract needs no delayed refresh. Otherwise one
        // RefreshTask is scheduled with a delay of 1000; for example, a docked tab with a contract
        // set gets that delayed refresh.
        boolean immediate = tab.isDetached() || Contract2.isEmptyContract(quoteContext.getModel().getContract());
        if (!immediate) {
            DelayedTask.schedule(1000, new RefreshTask(this));
        }
    }

    private void focusContent() {
        // Both focus requests go to the component found at attach time, and the editor is
        // repainted in either case.
        if (focusComponent != null) {
            focusComponent.requestFocusInWindow();
            focusComponent.requestFocus();
        }
        contractHolder.getEditor().repaint();
    }

    private void updateWindowVisibility() {
        Contract2 contract = getDataModel().getContract();
        // Visible only for a non-null contract whose column filter is COMBO. For example, a null
        // contract hides the sidecar, while a combo contract is handed to it before it is shown.
        boolean visible = Contract2.isNullContract(contract) ? false : contract.getColumnFilter() == ColumnFilter.COMBO;
        if (visible) {
            floatingWindow.setContract(getDataModel().getContract());
        }
        floatingWindow.setVisible(visible);

        // The container's decorator, when there is one, is told the same sidecar visibility.
        PanelDecorator infoPanel = getTabItem() == null ? null : getTabItem().getDecorator();
        if (infoPanel == null) {
            return;
        }
        infoPanel.setSidecarVisible(visible);
    }

    public void attachToTab(ActivatableContainer tab) {
        // With the contract shown, the contract panel and sidecar go into the container and focus
        // is searched for in that panel. With it hidden, nothing is added and focus falls to the
        // editor class's default component.
        if (!quoteContext.getOrMakeContent().isContractHidden()) {
            JPanel contractPanel = contractHolder.getPanel();
            focusComponent = veldaren.contract.ContractComboEditor.findFocusComponent(contractPanel);
            tab.setContractPanel(contractPanel);
            tab.setSidecar(floatingWindow);
            this.updateWindowVisibility();  
            this.applyPanelLayout(tab);
        } else {
            focusComponent = veldaren.contract.ContractComboEditor.getDefaultFocusComponent();
        }
    }
    
    /**
     * Re-applies the contract panel layout to the container currently found for this tab's
     * category.
     */
    public void onColumnsLayoutChaged() { this.applyPanelLayout(getClientContext().getTabManager().getContainer(category)); }
        
    private void applyPanelLayout(ActivatableContainer tab) {
        // Without a container, no hint is set.
        if (tab == null) return;
        final PanelDecorator tabDecorator = tab.getDecorator();
        final JPanel panel = contractHolder.getPanel();
        final boolean vertical = detailsView.getOrientation().vertical();
        // sizing hints for the contract panel
        panel.putClientProperty("__NO_RESIZE__", new Object());
        // A vertical layout excludes the panel from the preferred width. A horizontal one puts
        // null, which removes that property.
        panel.putClientProperty("__EXCLUDE_FROM_PREF_WIDTH__", vertical ? new Object() : null);
        if (tabDecorator == null) return;
        // The decorator, if present, is told the orientation after the panel hints are set.
        tabDecorator.setVertical(vertical);              
    }    

    @Override
    public void onRefresh() {
        // Gets the container for this tab and places it.
        getOrCreateTab(true);
    }

    /**
     * Returns container keyed by:
     * {@link QuoteDetailsCategory}.
     *
     * @param place place the container in a predefined location
     * @return tab or window hosting item.
     */
    ActivatableContainer getOrCreateTab(boolean place) {
        // The view's layout and size are updated before the container is looked up by category.
        detailsView.updateLayout();
        detailsView.updateSize();
        
        TabManager mgr = getClientContext().getTabManager();
        ActivatableContainer tab = mgr.getContainer(category);
        if (place) {
            placeTab(tab);
        }
        return tab;
    }

    /** Refreshes the view on the Swing event thread. */
    public void refresh() {
        scheduleRefresh();
    }

    void scheduleRefresh() {
        // Posts the same refreshTask to the Swing event queue, so several calls queue several
        // runs.
        SwingUtilities.invokeLater(refreshTask);
    }

    public void reloadView() {
        detailsView.updateSize();
        detailsView.reload();
    }
    
    public void repaintView() {
        detailsView.revalidate();
        detailsView.repaint();        
    }

    private void buildMenuBar() {
        // Builds the quote menu with the owner's primary action and a settings menu filled by the
        // config. A hotkeys menu is added only while hotkeys are enabled.
        QuoteCommands model = quoteContext.getCommands();
        JtsMenu m1 = Tags.QUOTE_MENU.createMenu();
        m1.add(model.getPrimaryAction().createMenuItem());
        m1.complete();
        JtsMenu m2 = Tags.SETTINGS_MENU.createMenu();
        getQuoteDetailsConfig().populateMenu(m2);

        menuBar = new JtsMenuBar();
        menuBar.add(m1);

        menuBar.add(m2);

        if (getClientContext().isHotkeysEnabled()) {
            JtsMenu m3 = Tags.HOTKEYS_MENU.createMenu();
            m3.add(ShowHotkeyPopup.ACTION.create(getContext().getHotkeyContext()));
            m3.complete();
            menuBar.add(m3);
        }
        

        // The bar uses the owner's transfer handler.
        menuBar.setTransferHandler(quoteContext.getTransferHandler());
    }

    public void fitWindowToContent() {
        ActivatableContainer tab = getClientContext().getTabManager().getContainer(category);
        // Does nothing while the tab has no container.
        if (tab == null) {
            return;
        }

        // A detached container in a locked float window is activated in its host window instead of
        // resized.
        if (!canDisplayTab(tab)) {
            getClientContext().getWindowActivator().activate(tab.getHostWindow(), tab.getHostWindow().getWorkspace().getSelectedContainer());
        } else {
            final Rectangle old = tab.getBounds();
            detailsView.updateSize();
            detailsView.updateLayout();
            

            // Packing uses the freshly updated view size and layout. The view size is updated
            // again after packing, and then the adjuster reconciles the old bounds with the packed
            // ones.
            tab.pack();
            detailsView.updateSize();
            BoundsAdjuster.adjust(old, tab.getBounds(), tab, false);
        }
    }

    /** The container this tab is shown in, as tracked by the tab hosts. */
    public ActivatableContainer getActivatable() {
        return getContainer();
    }

    /** The container the tab is shown in; null while it is in none. */
    public ActivatableContainer getTabItem() {
        return getContainer();
    }

    public boolean isTabActive() {
        return canDisplayTab(getClientContext().getTabManager().getContainer(category));
    }

    private boolean canDisplayTab(ActivatableContainer container) {
        // True for no container and for a docked one. A detached one is displayable only while its
        // host window's float state is unlocked; for example, detached and locked gives false.
        return container == null
                       ? true
                       : container.isDetached()
                                 ? !container.getHostWindow().getFloatState().isLocked()
                                 : true;
    }

    public void applyAction(QuoteDetailsMenu menu) {
        // The header, contract panel and details view all share the same popup menu.
        headerPanel.setMenu(menu);
        contractHolder.setMenu(menu);
        detailsView.setMenu(menu);
    }
    
    @Override
    protected void showInTab(ActivatableContainer tab, boolean visible) {
        super.showInTab(tab, visible);
        // The view is final, so it can be null only before the constructor assigns it.
        if (detailsView != null) {
            detailsView.onContainerShown(tab, visible);
        }
    }
// <editor-fold defaultstate="collapsed" desc="Container attributes">

    @Override
    public float getScaleFactor() {
        return 1.25f;
    }

    @Override
    public boolean isDockable() {
        return false;
    }

    @Override
    public boolean isFloatable() {
        return true;
    }

    @Override
    public boolean canAcceptQuote(Contract2 contract) {
        return quoteContext.getModel().accepts(contract);
    }

    @Override
    public BlotterComponent getBlotterComponent() {
        return category;
    }

    @Override
    public IconKey getIcon() {
        return Icons.QUOTE_DETAILS;
    }

    @Override
    public TabContent getTabContent() {
        return contentLayout;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public void setActionVisible(boolean visible) {
        detailsView.setActionVisible(visible);
    }

    @Override
    public JPopupMenu getPopupMenu() {
        return null;
    }

    @Override
    public boolean isMinimizable() {
        return false;
    }

    @Override
    public boolean isPinnable() {
        return true;
    }

    @Override
    public boolean isStickyTab() {
        return false;
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    @Override
    public Action2 createAction(ActivatableContainer container, Runnable closeAction) {
        return null;
    }

    @Override
    public void onBeforeClose() {
    }

    @Override
    public boolean isCloneable() {
        return true;
    }

    @Override
    public AppMode getDockSide() {
        return AppMode.QUOTE_DETAILS;
    }

    @Override
    public String getLayoutName() {
        return "Classic";
    }

    @Override
    public boolean hasContent() {
        // False without an owner; otherwise whether the owner's content has data.
        return quoteContext == null
                       ? false
                       : quoteContext.getOrMakeContent().hasData();
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void setSubscribed(boolean value) {
        quoteContext.setSubscribed(value);
    }

    @Override
    public String getTitleText() {
        // A non-empty content title wins. Otherwise a hidden contract gives the quote details
        // title. Failing both, a vertical layout gives null and a horizontal one gives the title;
        // for example, an empty title with the contract shown in a vertical layout yields null.
        return !StringUtils.isNullOrEmpty(quoteContext.getOrMakeContent().getTitle())
                       ? quoteContext.getOrMakeContent().getTitle()
                       : quoteContext.getOrMakeContent().isContractHidden()
                                 ? Tags.QUOTE_DETAILS_TITLE.getText()
                                 : detailsView.getOrientation().vertical() ? null : Tags.QUOTE_DETAILS_TITLE.getText();
    }

    @Override
    public String getDisplayName() {
        return buildTitle(false);
    }

    @Override
    public String getCompactName() {
        return buildTitle(true);
    }

    private String buildTitle(boolean compact) {
        final LayoutOrientation lo = detailsView.getOrientation();
        // The full name in a vertical layout is the superclass display name. The compact name, and
        // any name in a horizontal layout, is the quote details title formatted with the current
        // contract.
        return lo.vertical() && !compact
                       ? super.getDisplayName()
                       : PanelDecorator.formatTitle(Tags.QUOTE_DETAILS_TITLE.getText(), quoteContext.getModel().getContract());
    }

    // </editor-fold>
    public Dimension getPreferredSize() {
        // Fixed-size content uses 285x750 when vertical or 860x260 when horizontal. Other content
        // takes the default tab width and height for its orientation.
        final boolean vertical = detailsView.getOrientation().vertical();
        return getQuoteDetailsContent().usesFixedSize() 
                       ? vertical 
                                 ? verticalSize
                                 : horizontalSize
                       : new Dimension(DefaultTabSizes.getWidth(vertical), DefaultTabSizes.getHeight(vertical));
    }

    public void placeTab(ActivatableContainer tab) {
        // The placer service positions the container using getPreferredSize.
        getClientContext().getServices().getTabPlacer().place(tab, getPreferredSize());
    }

    @Override
    public pelbetec.selection.HotkeySelection getSelectionProvider() {
        return quoteContext.getSelectionProvider();
    }

    @Override
    public void handlePayloadEvent(PayloadEvent payload) {
        // Only performance updates are handled: their source, metric and value go to the owner's
        // model, and other payloads are ignored.
        if (payload instanceof feature.performance.PerformanceUpdate) {
            feature.performance.PerformanceUpdate perf = (feature.performance.PerformanceUpdate) payload;
            quoteContext.getModel().updatePerformance(perf.getSource(), perf.getMetric(), perf.getValue());
        }
    }      

    // accessors used by the helper classes of this package
    static void updateVisibilityOf(QuoteDetailsTab tab) {
        tab.updateWindowVisibility();
    }

    static ClientContext clientContextOf(QuoteDetailsTab tab) {
        return tab.getClientContext();
    }

    static ColumnCategory categoryOf(QuoteDetailsTab tab) {
        return tab.category;
    }

    static QuoteDetailsOwner contextOf(QuoteDetailsTab tab) {
        return tab.quoteContext;
    }

    static QuoteDetailsUi detailsViewOf(QuoteDetailsTab tab) {
        return tab.detailsView;
    }

    /** The tab's window: always there, it passes a font to the container hosting the view, if any. */
    static TabWindow getWindowOf(QuoteDetailsTab tab) {
        return new TabWindow(tab);
    }

    /** The tab a container knows the view by: the tab itself. */
    static QuoteDetailsTab getTabOf(QuoteDetailsTab tab) {
        return tab;
    }

    /** Refreshes the tab, as a change of the scan state asks. */
    static void refreshState(QuoteDetailsTab tab) {
        tab.scheduleRefresh();
    }

    /** Attaches the tab to the container it was added to. */
    public void attach(ActivatableContainer container) {
        attachToTab(container);
    }

    /** Attaches the tab to a container made for it and places the container. */
    public void install(ActivatableContainer container) {
        attachToTab(container);
        placeTab(container);
    }

    /** The tab's details view; none for no tab. */
    public static QuoteDetailsUi getViewOf(QuoteDetailsTab tab) {
        return tab == null ? null : tab.detailsView;
    }

    static SpreadBuilderSidecar floatingWindowOf(QuoteDetailsTab tab) {
        return tab.floatingWindow;
    }

    static void notifyConfigurationChanged(QuoteDetailsTab tab) {
        tab.onActiveConfigurationDataChanged();
    }
}

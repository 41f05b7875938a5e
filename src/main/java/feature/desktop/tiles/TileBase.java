package feature.desktop.tiles;

import java.awt.BorderLayout;
import java.awt.FontMetrics;

import trader.action.WindowAction;
import trader.common.AppMode;
import trader.common.ContextKey;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * A tile: a view shown as a tab of a window. It shows its content's data in a TileContent
 * panel, built when the tile is first initialized, and follows the window's activation,
 * visibility and closing.
 */
public abstract class TileBase extends Tab {

    /** Room around the title on the tab. */
    private static final int TAB_PADDING = 24;

    private final LightTileContent content;
    private TileContent contentPanel;
    private ActivatableContainer container;
    private WindowAction actionHandler;
    private String tabId;
    private boolean initialized;
    private boolean active;
    private boolean showing;
    private boolean disposed;
    private boolean selected;

    protected TileBase(LightTileContent content) {
        super(content);
        this.content = content;
        if (content != null && content.getTitle() != null) {
            setName(content.getTitle());
        }
    }

    /** The tile's settings: its content keeps them. */
    /** The client of the application the tile belongs to. */
    protected static jclient.ClientContext getClientContext() {
        return jclient.ClientContext.getInstance();
    }

    /** The window the tile is in; null before it is attached. */
    public ActivatableContainer getFrame() {
        return getContainer();
    }

    /** The title of the contract the tile shows; empty without one. */
    public String getContractTitle() {
        jclient.Contract2 contract = getContract();
        return jclient.Contract2.isEmpty(contract) ? "" : jutils.StringUtils.safe(contract.getSymbol());
    }

    /** Whether the tile only follows its window and takes no input of its own. */
    public boolean isPassive() {
        return !isActive();
    }

    private int preferredTabIndex = -1;

    /** Where the tile wants to be among its window's tabs; -1 places it after the others. */
    public int getPreferredTabIndex() {
        return preferredTabIndex;
    }

    public void setPreferredTabIndex(int index) {
        preferredTabIndex = index;
    }

    /** Whether the tile shows a contract. */
    public boolean hasContract() {
        return !jclient.Contract2.isEmpty(getContract());
    }

    /** The name of the tile's tab; its title. */
    public String getTabName() {
        return getTitle();
    }

    /** The tile's settings: by default its content, which keeps them; tiles name their own type. */
    public Object getSettings() {
        return getContent();
    }

    /** Whether the tile is the selected one of its window. */
    public boolean isSelected() {
        return selected;
    }

    /** The tile became the selected one of its window, or stopped being it. */
    public void onSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public LightTileContent getContent() {
        return content;
    }

    public LightTileContent content() {
        return content;
    }

    /** Builds the content panel and the layout, once. */
    public void initialize() {
        if (initialized || disposed) {
            return;
        }
        initialized = true;
        contentPanel = createTileContent();
        buildLayout();
        onSetup();
    }

    /** Called once the tile's layout is built; subclasses finish their setup here. */
    public void onSetup() {
    }

    /** The key naming what kind of tile this is. */
    public ContextKey getTabDefinition() {
        return getContextKey();
    }

    /** The application mode the tile belongs to. */
    public AppMode getKind() {
        return getAppMode();
    }

    /** The window that holds the tile's tab. */
    public ActivatableContainer createTabHandle() {
        return getContainer();
    }

    public void prepare() {
        initialize();
    }

    public boolean isInitialized() {
        return initialized;
    }

    protected TileContent createTileContent() {
        return createContent();
    }

    protected TileContent createContent() {
        return new TileContent(this);
    }

    /** The panel showing the data, built on first use. */
    public TileContent getContentPanel() {
        initialize();
        return contentPanel;
    }

    public TileContent getTileContent() {
        return getContentPanel();
    }

    /** Puts the content panel into the tile. */
    public void buildLayout() {
        removeAll();
        if (contentPanel != null) {
            add(contentPanel, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public WindowAction getActionHandler() {
        return actionHandler;
    }

    public void setActionHandler(WindowAction actionHandler) {
        this.actionHandler = actionHandler;
    }

    public String getTitle() {
        return title();
    }

    /** The tile's title; by default its content's display name. */
    public String title() {
        return content != null ? content.getDisplayName() : getName();
    }

    /** The key of the tile's icon; tiles name their own through icon(). */
    @Override
    public ContextKey getContextKey() {
        return icon();
    }

    public ContextKey icon() {
        return super.getContextKey();
    }

    /** The application mode the tile belongs to; tiles name their own through appMode(). */
    @Override
    public AppMode getAppMode() {
        return appMode();
    }

    public AppMode appMode() {
        return super.getAppMode();
    }

    /** The font the tile is shown in; tiles name their own through fontType(). */
    @Override
    public feature.font.FontType getFontType() {
        return fontType();
    }

    public feature.font.FontType fontType() {
        return super.getFontType();
    }

    /** The name the tile's kind is known by; by default the class name. */
    public String typeId() {
        return getClass().getSimpleName();
    }

    /** How links shown in the tile are followed. */
    public jfix.LinkParser linkParser() {
        return jfix.LinkParser.DEFAULT;
    }

    /** The panel showing the data, built on first use. */
    public TileContent contentPanel() {
        return getContentPanel();
    }

    /** The window holding the tile became the active one. */
    protected void windowActivated(java.awt.event.WindowEvent event) {
    }

    /** The window holding the tile stopped being the active one. */
    protected void windowDeactivated(java.awt.event.WindowEvent event) {
    }

    /** Follows the activation of the window the tile is shown in while it is on the screen. */
    @Override
    public void addNotify() {
        super.addNotify();
        java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
        if (window != hookedWindow) {
            unhookWindow();
            if (window != null) {
                window.addWindowListener(windowHook);
                hookedWindow = window;
            }
        }
    }

    @Override
    public void removeNotify() {
        unhookWindow();
        super.removeNotify();
    }

    private void unhookWindow() {
        if (hookedWindow != null) {
            hookedWindow.removeWindowListener(windowHook);
            hookedWindow = null;
        }
    }

    private transient java.awt.Window hookedWindow;
    private final transient java.awt.event.WindowAdapter windowHook = new java.awt.event.WindowAdapter() {
        @Override
        public void windowActivated(java.awt.event.WindowEvent e) {
            TileBase.this.windowActivated(e);
        }

        @Override
        public void windowDeactivated(java.awt.event.WindowEvent e) {
            TileBase.this.windowDeactivated(e);
        }
    };

    /** The width the tile's tab needs for its title. */
    public int getTabWidth() {
        String title = getTitle();
        FontMetrics fm = getFontMetrics(getFont());
        return (title != null ? fm.stringWidth(title) : 0) + TAB_PADDING;
    }

    @Override
    public String getTabId() {
        return tabId != null ? tabId : super.getTabId();
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /** The window the tile was put into, else the one the tab framework holds it in. */
    @Override
    public ActivatableContainer getContainer() {
        return container != null ? container : super.getContainer();
    }

    /** Called when the tile is put into a window; a new tab gets its content built. */
    protected void onAttach(ActivatableContainer frame, boolean addingTab) {
        this.container = frame;
        if (addingTab) {
            initialize();
        }
    }

    /** The application the tile lives in. */
    protected jclient.AppContext getAppContext() {
        return jclient.AppContext.getInstance();
    }

    /** Whether the tile stays shown when its window hides tiles; most tiles do not. */
    public boolean isAlwaysVisible() {
        return false;
    }

    /** Whether the tile may be opened in every application mode, not only its own. */
    public boolean isAllowedInAllModes() {
        return getAppMode() == null;
    }

    /** Puts the tile into the window it was added to as a tab and activates it there. */
    public void attachTo(ActivatableContainer frame) {
        onAttach(frame, !isInitialized());
        activate(frame);
    }

    public void configure(ActivatableContainer container) {
        this.container = container;
        initialize();
    }

    /** Adds the tile's actions to the window toolbar; tiles without actions add nothing. */
    public void addToolbarActions(ActivatableContainer container) {
        if (actionHandler != null && container != null) {
            container.getRootPane().getActionMap().put(actionHandler.getClass().getName(), actionHandler);
        }
    }

    public void activate(ActivatableContainer c) {
        this.container = c;
        setActive(true);
    }

    public void deactivate(ActivatableContainer c) {
        setActive(false);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        if (contentPanel != null) {
            contentPanel.onActivated(active);
        }
    }

    public boolean isShowingTile() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    protected void onVisibilityChanged(ActivatableContainer t, boolean visible) {
        setShowing(visible);
        if (!visible) {
            setActive(false);
        }
    }

    /** Reapplies the saved settings of the content. */
    public void restoreSettings() {
        if (content != null) {
            content.resolveDefaults();
            setName(content.getTitle());
        }
    }

    /** Called when the window closes the tile's tab. */
    public void onClose(ActivatableContainer c) {
        dispose(c);
    }

    /** Destroys the content panel; the content can build a new tile later. */
    public void dispose(ActivatableContainer c) {
        if (disposed) {
            return;
        }
        disposed = true;
        setActive(false);
        if (contentPanel != null) {
            contentPanel.destroy();
        }
        removeAll();
        if (content != null) {
            content.detach(this);
        }
        container = null;
    }

    public boolean isDisposed() {
        return disposed;
    }
}

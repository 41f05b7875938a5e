package feature.webviewframe;

import java.awt.Dimension;

import jclient.Window2;

import belvalio.AbstractContent;
import belvalio.WindowGroup;

import pelbetec.selection.SelectionContext;

import trader.common.ContextKey;
import trader.common.DesktopConfig;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.constrained.ConstrainedFrameOption;
import trader.constrained.ConstrainedWindowFactory;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabHost;

/**
 * Creates windows and tabs used for displaying web content.
 */
public abstract class AbstractWebWindowFactory<Content extends AbstractWebViewContent> extends ConstrainedWindowFactory {

    /**
     * Passed to the superclass as this factory's order.
     */
    private static final int DEFAULT_ORDER = 20;

    /**
     * Default size of a new window: 700 by 800 pixels.
     */
    private static final int DEFAULT_WIDTH = 700;
    private static final int DEFAULT_HEIGHT = 800;
    
    /**
     * @return The tag giving the window id and the title of the content: the one the subclass
     *         names in getTag, or else in getTagGroup.
     */
    @Override
    protected Tag getTitleTag() {
        return getTag();
    }

    /** The title tag of the factory's windows; subclasses name it here or in getTagGroup. */
    protected Tag getTag() {
        return getTagGroup();
    }

    /** The title tag for factories that name their windows by group; the default is getTag. */
    protected Tag getTagGroup() {
        return getTag();
    }

    /**
     * Returns the id of the window, taken from the title tag.
     *
     * @return The id for this window.
     */
    @Override
    public String getWindowId() {
        // The restorer is registered under this id and new frames are created with it, so the id
        // must stay stable.
        return getTitleTag().getId();
    }

    protected abstract Content createContent(String name);

    protected abstract Class<Content> getContentClass();

    protected int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    protected int getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    /**
     * @return True if JxBrowser should be used.
     */
    protected boolean isJxBrowserAllowed() {
        return getApplication().getWebOptions().isJxBrowserAllowed();
    }

    /** Whether the factory's content uses the embedded browser; the same as isJxBrowserAllowed. */
    protected boolean useJxBrowser() {
        return isJxBrowserAllowed();
    }

    /**
     * @return The context key of the windows and tabs made by this factory.
     */
    public ContextKey getContextKey() {
        return Icons.WEB_VIEW;
    }

    public AbstractWebWindowFactory() {
        super(DEFAULT_ORDER);
    }

    @Override
    public void restore(int order, boolean flag) {
        // Registers a TabRestorer keyed by the window id, so saved windows of this factory are
        // rebuilt through it.
        registerRestorer(order, getWindowId(), new TabRestorer(this));
    }
    
    /**
     * Adds a tab for the content to the window and makes it the active view.
     *
     * @param window The window that receives the tab.
     * @param content The content shown in the tab.
     */
    protected void attachTabable(ActivatableContainer window, Content content) {
        // Each call builds a new host and tabable, replacing the content's previous tabable. The
        // tab is added before it becomes the active view, and the layout is refreshed last.
        WebViewTabable tabable = createHost(content).getTabable();
        window.addTab(tabable, PlacementStrategy.DEFAULT);
        window.setActiveView(tabable.getView());
        window.refreshLayout();
    }

    @Override
    protected boolean containsContent(Window2 window) {
        // With checkFlowState() at 0, windows that are not an ActivatableContainer never match. A
        // match is any WebViewTabable whose content is an instance of getContentClass().
        if (AbstractWebViewContent.checkFlowState() == 0) {
            if (!(window instanceof ActivatableContainer)) {
                return false;
            }
        }
        return ((ActivatableContainer)window).findTab(WebViewTabable.class, this::isMatchingTab) != null;
    }

    public void show(SelectionContext selection) {
        showNamed(selection, null);
    }

    /**
     * Shows a window with the content, creating it if needed, makes it
     * visible and brings it to front.
     *
     * @param selection The selection giving the window group and tab host, or null.
     * @param name The name of the content to create.
     */
    public void showNamed(SelectionContext selection, String name) {
        // A null selection or null window group falls back to GROUP_NONE; a null selection also
        // means TabHost.NONE.
        WindowGroup source = (selection == null || selection.getWindowGroup() == null) ? WindowGroup.GROUP_NONE : selection.getWindowGroup();
        TabHost mode = (selection == null) ? TabHost.NONE : selection.getTabHost();
        DesktopConfig factory = findFrame(source, null, ConstrainedFrameOption.LEARN_TILE, mode);
        // If no frame is found, nothing is shown.
        if (factory == null) {
            return;
        }
        ActivatableContainer container;
        // Only a new frame creates content, so the name is ignored when an existing window is
        // reused and brought to front.
        if (factory.isNew()) {
            container = createTabable(mode, factory, name);
            container.setWindowGroup(source);
        } else {
            container = (ActivatableContainer) factory.getWindow();
            mode.activate(container, false);
        }
        if (!container.isVisible()) {
            container.setVisible(true);
        }
        container.toFront();
    }
    protected WebViewTabContext createHost(AbstractContent content) {
        // Throws ClassCastException unless the content is an AbstractWebViewContent.
        return new WebViewTabContext((AbstractWebViewContent)content);
    }
    private ActivatableContainer createTabable(TabHost mode, DesktopConfig factory, String name) {
        AbstractWebViewContent content = createContent(name);
        // The TabReadyListener activates the tab in the host once it is ready.
        return createWindow(factory, getWindowId(), createHost(content).getTabable(), new TabReadyListener(this, mode), null, new Dimension(getDefaultWidth(), getDefaultHeight()));
    }

    private boolean isMatchingTab(Tab tab) {
        return getContentClass().isInstance(tab.getContent());
    }
}

package feature.webviewframe;

import pelbetec.selection.Context;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * Base for web-view tab content. The content is shown only when hasName() is true; otherwise
 * activate() marks it invalid.
 */
public abstract class AbstractWebViewContent<WindowFactory extends AbstractWebWindowFactory> extends AbstractContent{
    private transient WebViewTabable tabable;
    protected WebViewTabable getTabable() {
        return tabable;
    }
    protected void setTabable(WebViewTabable tabable) {
        this.tabable = tabable;
    }
    protected abstract WindowFactory getWindowFactory();

    /** The application the content belongs to. */
    protected static jclient.AppContext getApplication() {
        return jclient.AppContext.getInstance();
    }

    public abstract Context getContext();

    @Override
    public boolean isSavable() {
        return false;
    }

    public boolean isClosable() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    /** Whether the page offers to be loaded again; pages that change on the server say so. */
    public boolean isReloadable() {
        return false;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    /**
     * Subclasses add further conditions here, and both activate() and getCopySettings() depend on
     * the result.
     */
    public boolean hasName() {
        return StringUtils.isNotEmpty(getDisplayName());
    }

    private transient String fallbackName;

    public AbstractWebViewContent(String fallbackName) {
        this.fallbackName = fallbackName;
    }

    @Override
    public void activate(int permissions, ActivatableContainer window) {
        if (hasName()) {
            getWindowFactory().attachTabable(window, this);
        } else {
            setInvalid(true);
        }
    }

    @Override
    public void cleanup() {
    }

    private transient boolean invalid;

    /** Set when the content can't be shown (it has no name), so it is not activated again. */
    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    /** The application the content runs in. */
    protected static jclient.AppContext getApp() {
        return jclient.AppContext.getInstance();
    }

    /** The name of a content given none: the title of its factory's windows. */
    @Override
    public String getDefaultName() {
        return getFactoryTitle();
    }

    /** The address the view opens first. */
    public abstract String getHomeUrl();

    /**
     * @return The name given at construction, or the default name if that is empty.
     */
    public String getDisplayName() {
        // An empty fallback name gives getDefaultName(). For example, "" yields the default name,
        // while "Markets" stays "Markets".
        if (!StringUtils.isNotEmpty(fallbackName)) {
            return getDefaultName();
        } else {
            return fallbackName;
        }
    }

    @Override
    public void initTab(Tab tab) {
    }

    public String getLabel() {
        return getDisplayName();
    }

    public String getFactoryTitle() {
        return getWindowFactory().getTitleTag().getText();
    }
    public boolean isPersistent() {
        return false;
    }

    @Override
    public AbstractContent getParent() {
        return getParentContent();
    }
    public AbstractWebViewContent getParentContent() {
        // Throws ClassCastException if the parent is some other content type; a null parent is
        // returned as null.
        return (AbstractWebViewContent)super.getParent();
    }

    /**
     * Get the way that this content provides support for the Swing copy action.
     */
    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.create(getWindowFactory(), hasName());
    }

    // Flow-control value; nonzero once the class is initialized
    private static int flowState;

    static {
        // The state is 0 when the class loads, so checkFlowState() returns 16 and the state
        // becomes 97. After that, checkFlowState() returns 0 until someone sets the state back to
        // 0.
        if (checkFlowState() != 0) {
            setFlowState(97);
        }
    }

    public static void setFlowState(int state) { AbstractWebViewContent.flowState = state; }
    public static int getFlowState() { return AbstractWebViewContent.flowState; }
    public static int checkFlowState() {    return (getFlowState() == 0) ? 16 : 0;  }
}

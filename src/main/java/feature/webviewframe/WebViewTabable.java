/*
 * Hosts a WebViewPanel as a tab view and ties it to its WebViewTabContext, from which the title,
 * context key, container and URL come through the content and its window factory. The constructor
 * builds the panel and waits on its panel future. Once the browser panel exists, read-only content
 * loads only after the panel's whenLoaded future finishes, and other content loads at once.
 * Destroying the view destroys the panel first and takes effect only once.
 */
package feature.webviewframe;

import java.util.concurrent.atomic.AtomicBoolean;

import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.ClearingHandler;
import veldaren.wintab.DefaultSelectionProvider;
import veldaren.wintab.NullWintabView;
import veldaren.wintab.PercentLookupImpl;

import jutils.ExceptionReporter;
import jutils.StringUtils;

import mivalia.ISetting;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ContextKey;
import trader.tab.ActivatableContainer;

/**
 * The tab view that hosts a {@link WebViewPanel}. Destroying this view
 * also destroys the panel.
 */
public class WebViewTabable extends AbstractWintabView implements ISetting {

    private static Logger LOGGER = LogManager.getLogger(WebViewTabable.class);
    private final DefaultSelectionProvider m_selectionProvider;
    private final ClearingHandler m_fitManager = new NullWintabView();
    /**
     * Guards destroy so the panel and the superclass view are torn down at most once, even on
     * repeated or concurrent calls.
     */
    private AtomicBoolean m_destroyed;

    public WebViewTabContext getTabContext() {
        return (WebViewTabContext)super.getFacade();
    }

    @Override
    public ActivatableContainer getContainer() {
        return getTabContext().getContent().getWindowFactory().findContainer(getTabPanel());
    }

    @Override
    public ClearingHandler getViewModel() {
        return m_fitManager;
    }

    @Override
    public ContextKey getContextKey() {
        return getTabContext().getContent().getWindowFactory().getContextKey();
    }

    @Override
    public String getTitle() {
        return getTabContext().getContent().getFactoryTitle();
    }

    /**
     * Get the selection provider for this view.
     * 
     * @return The selection provider of this view.
     */
    public DefaultSelectionProvider getSelectionProvider2() {
        return m_selectionProvider;
    }

    
    private final WebViewPanel m_webViewPanel;
    /** The web session of the tab: its panel, which knows the signed-in user once loaded. */
    public WebViewPanel getSession() {
        return m_webViewPanel;
    }

    public WebViewPanel getWebViewPanel() {
        return m_webViewPanel;
    }
    public WebViewTabable(WebViewTabContext content) {
        super(content);
        int n = AbstractWebViewContent.getFlowState();
        m_destroyed = new AtomicBoolean();
        m_selectionProvider = new DefaultSelectionProvider(content);

        m_webViewPanel = new WebViewPanel(this);
        // Registered after the panel is built; CompletableFuture runs the callback at once if the
        // future has already completed.
        m_webViewPanel.getPanelFuture().whenComplete(this::onPanelLoaded);
        setView(m_webViewPanel);
        if (n != 0) {
            return;
        }
        StringUtils.setDebugEnabled(StringUtils.isDebugEnabled());
    }

    /**
     * @return The URL of the content, taken from its label.
     */
    public String getUrl() {
        // The label is the content's display name, so the address is the fallback name given to
        // the content or, if that is empty, its factory's title.
        return getTabContext().getContent().getLabel();
    }

    @Override
    public void destroy() {
        if (m_destroyed.compareAndSet(false, true)) {
            m_webViewPanel.destroy();
            super.destroy();
        }
    }

    @Override
    public PercentLookupImpl getFacade() {
        return getTabContext();
    }

    private void onPanelLoaded(WebPanel panel, Throwable err) {
        // Read-only content waits for whenLoaded and reports any failure through onInitComplete;
        // WebViewJavaFxPanel.loadContent itself only queues loadPage on the client executor.
        if (getTabContext().getContent().isReadOnly()) {
            // Read-only content is loaded only after the panel's future completes
            panel.whenLoaded().thenRun(panel::loadContent).whenCompleteAsync(this::onInitComplete);
        } else {
            panel.loadContent();
        }
    }
    private void onInitComplete(Void unused, Throwable err) {
        ExceptionReporter.report(getClass(), err);
    }
}

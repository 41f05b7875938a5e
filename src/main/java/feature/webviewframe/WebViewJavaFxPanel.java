package feature.webviewframe;

import feature.webapp.WebAppHost;
import feature.webapp.WebPanelWithSsoAuthentication;

import java.awt.BorderLayout;

import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JavaFX web panel whose loading depends on the settings of the tab's content.
 */
public class WebViewJavaFxPanel extends WebPanelWithSsoAuthentication implements WebPanel {

    private static final Logger LOGGER = LogManager.getLogger();
    private WebViewTabable tabable;

    public WebViewJavaFxPanel(WebAppHost host, WebViewTabable tabable) {
        super(host);
        this.tabable = tabable;
    }

    /**
     * Returns TRUE to reset the content of the browser before loading the given content.
     */
    @Override
    protected boolean shouldResetContent() {
        return true;
    }

    /**
     * The panel is loadable only if the content is not read-only.
     */
    @Override
    protected boolean isLoadable() {
        // With a nonzero flow state, the panel is loadable only for content that is not read-only.
        int n = AbstractWebViewContent.getFlowState();
        boolean b = tabable.getTabContext().getContent().isReadOnly();
        return (n != 0) ? !b : b;
    }
    /**
     * Construct the UI and set the layer to visible.
     */
    @Override
    public void buildLayout() {
        setLayout(new BorderLayout());
        setBackground(UIManager.getColor("BASE.background"));
        add(layer, BorderLayout.CENTER);
        layer.setVisible(true);
    }
    /**
     * Starts the panel only if the content is read-only.
     */
    @Override
    public void start() {
        // With a nonzero flow state, start() is skipped unless the content is read-only, the
        // opposite of the isLoadable() test.
        if (AbstractWebViewContent.getFlowState() != 0) {
            if (!tabable.getTabContext().getContent().isReadOnly()) {
                return;
            }
        }
        super.start();
    }
    /**
     * Does nothing for this panel.
     */
    @Override
    protected void onSessionReady() {
    }
    /**
     * The URL comes from the tab's content.
     */
    @Override
    protected String getUrl() {
        return tabable.getUrl();
    }

    @Override
    public void setupWebApp() {
        // With checkFlowState() at 0, setup runs only for closable content, matching
        // isSetupEnabled().
        if (AbstractWebViewContent.checkFlowState() == 0) {
            if (!tabable.getTabContext().getContent().isClosable()) {
                return;
            }
        }
        super.setupWebApp();
    }
    @Override
    public boolean isSetupEnabled() {
        return tabable.getTabContext().getContent().isClosable();
    }
    /**
     * Initiates loading of the content.
     */
    @Override
    public void loadContent() {
        // Page loading runs on the client's executor, so the caller is not blocked.
        getClient().getServices().getExecutor().execute(this::loadPage);
    }
    /**
     * Nothing is released here; WebViewPanel.destroy calls this once the panel exists.
     */
    @Override
    public void destroy() {
    }
    private void loadPage() {
        int n = AbstractWebViewContent.getFlowState();
        String url = getUrl();
        // With a zero flow state nothing is loaded. A null URL is logged and skipped; otherwise FX
        // is initialised before the page is loaded on the FX thread.
        if (n != 0) {
            if (url == null) {
                LOGGER.error("WebViewJavaFxWebPanel: error - passed url is null.");
                return;
            }
            initFx();
            loadOnFxThread();
        }
    }
}

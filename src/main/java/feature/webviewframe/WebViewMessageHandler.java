/*
 * Receives JSON messages from the page in a WebViewPanel and acts on the tab hosting it. A
 * "url-open" action opens a link through WebLinkOpener, and a "back" action whose data asks to
 * close removes the tab from its window. getUrl gives the browser the tab's address, built from
 * the content's label.
 */
package feature.webviewframe;

import feature.json.JsonMapper;

import feature.taxoptimizer.BackRequest;

import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;
import feature.webapp.WebLinkOpener;

import java.net.MalformedURLException;
import java.net.URL;

import jutils.StringUtils;

import org.json.JSONObject;

import trader.tab.ActivatableContainer;

/**
 * Message handler for messages sent by the web content. Supported actions:
 *
 * 1. "url-open" opens the given URL.
 * 2. "back" closes the tab if the message asks for it.
 */
class WebViewMessageHandler implements WebAppHost {

    final WebViewTabable tabable;
    final WebViewPanel panel;
    WebViewMessageHandler(WebViewPanel panel, WebViewTabable tabable) {
        this.panel = panel;
        this.tabable = tabable;
    }

    @Override
    public void sendMessage(JSONObject msg) {
        // With a nonzero flow state, "url-open" opens the url field of the data object and
        // returns, so only other actions are tested against "back".
        String action = msg.r("action");
        int flowstate = AbstractWebViewContent.getFlowState();
        JSONObject data1 = msg.p("data");
        boolean matches = ("url-open".equals(action));
        if (flowstate != 0) {
            if (matches) {
                WebLinkOpener.openUrl(data1.r("url"), panel);
                if (flowstate != 0) {
                    return;
                }
            }
            matches = ("back".equals(action));
        }
        if (matches) {
            BackRequest request = new BackRequest();
            JsonMapper.read(data1, request);
            // Closing is deferred through StringUtils.invokeLater; closeTabable then skips it when
            // the tab or its container is null.
            if (request.shouldClose()) {
                WebViewTabable tabable = this.tabable;
                StringUtils.invokeLater((Runnable) () -> closeTabable(tabable));
            }
        }
    }
    @Override
    public void setCallback(WebAppCallback cb) {
    }

    @Override
    public URL getUrl() throws MalformedURLException {
        // The label is the content's display name, so a label that is not a URL throws
        // MalformedURLException.
        return new URL(tabable.getUrl());
    }

    private static void closeTabable(WebViewTabable tabable) {
        int flowstate = AbstractWebViewContent.getFlowState();
        if (flowstate != 0) {
            if (tabable == null) {
                return;
            }
        }
        ActivatableContainer window = tabable.getContainer();
        if (flowstate != 0) {
            if (window == null) {
                return;
            }
            WebViewPanel.getLogger().info("sendtoNativeApp closing WebViewTabable");
            window = tabable.getContainer();
        }
        window.closeTab(tabable);
    }
}

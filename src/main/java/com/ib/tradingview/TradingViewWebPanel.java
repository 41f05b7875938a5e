/*
 * Shows the TradingView page in a feature-gated web panel that refuses local files and uses chart
 * fonts. load opens the host URL directly, while start and reload chain on the whenLoaded future
 * and go through loadPageIfReady, which loads only when both the TradingView flags and the URL are
 * present. Failures in either chain are passed to PanelException.report. Settings are forwarded to
 * the host, which is cast to TradingViewWebappHandler.
 */
package com.ib.tradingview;

import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppHost;
import feature.webapp.WrappedObject;

import java.net.MalformedURLException;
import java.util.Properties;

import pelbetec.HotkeyComponent;

import jutils.PanelException;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.hotkey.HotkeyHandler2;

public class TradingViewWebPanel extends FeatureGate implements WebPanel, HotkeyComponent {
    private static final Logger logger = LogManager.getLogger(TradingViewWebPanel.class);

    public TradingViewWebPanel(WebAppHost host, WrappedObject bean) {
        super(host, bean.getValue());
    }

    @Override
    protected boolean allowsLocalFiles() {
        return false;
    }

    @Override
    protected FontType getFontType() {
        return FontType.CHART;
    }

    @Override
    public void load() {
        try {
            // Unlike loadPageIfReady, this path ignores the TradingView flags; a malformed URL
            // only prints a stack trace and nothing is loaded.
            loadUrl(host.getUrl().toExternalForm());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void applySettings(Properties props) {
        ((TradingViewWebappHandler)host).setProperties(props);
    }

    @Override
    public void start() {
        // start waits for loading, then calls reload, which schedules its own whenLoaded chain, so
        // the page load happens in a second chained step; whenComplete runs on success too, with a
        // null throwable.
        whenLoaded().thenRun(this::refresh).whenComplete(this::onReloadError);
    }

    private void refresh() {
        reload();
    }

    @Override
    public void reload() {
        // Runs loadPageIfReady after loading completes; onLoadError receives any exception the
        // chain produced.
        whenLoaded().thenRun(this::loadPageIfReady).whenComplete(this::onLoadError);
    }

    private String getPageUrl() {
        try {
            return host.getUrl().toExternalForm();
        } catch (MalformedURLException e) {
            logger.error("Exception occurred", e);
        }
        return null;
    }

    private void loadPageIfReady() {
        StringUtils[] flags = TradingViewMessage.getFlags();
        String url = getPageUrl();
        // Both checks must pass: a null flag array or a URL that failed to parse leaves the
        // current page as it is.
        if (flags == null || url == null) return;
        loadUrl(url);
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return HotkeyHandler2.INSTANCE;
    }

    private void onLoadError(Void ignore, Throwable e) {
        PanelException.report(getClass(), e);
    }

    private void onReloadError(Void ignore, Throwable e) {
        PanelException.report(getClass(), e);
    }
}

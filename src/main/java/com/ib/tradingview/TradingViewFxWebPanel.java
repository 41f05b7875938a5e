/*
 * Hosts the TradingView page in a JavaFX web panel that waits for an SSO session before it shows
 * anything. When the session is ready, onSessionReady checks the shared TradingViewMessage flags
 * and the host URL, then initialises JavaFX, queues a reload and makes the layer visible. reload
 * itself waits for the whenLoaded future before it loads on the FX thread. Settings go straight to
 * the host, which must be a TradingViewWebappHandler for the cast to succeed.
 */
package com.ib.tradingview;

import feature.webapp.WebAppHost;
import feature.webapp.WebPanelWithSsoAuthentication;

import java.net.MalformedURLException;
import java.util.Properties;

import javafx.application.Platform;

import pelbetec.HotkeyComponent;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.hotkey.HotkeyHandler2;

public class TradingViewFxWebPanel extends WebPanelWithSsoAuthentication implements WebPanel, HotkeyComponent {
    private Logger logger2 = LogManager.getLogger(TradingViewFxWebPanel.class);

    public TradingViewFxWebPanel(WebAppHost host) {
        super(host);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void load() {
        // Queues a SummaryModel built on this panel to run later on the JavaFX application thread,
        // so load returns without touching the scene from the caller's thread.
        Platform.runLater(new SummaryModel(this));
    }

    @Override
    public void applySettings(Properties props) {
        ((TradingViewWebappHandler)host).setProperties(props);
    }

    @Override
    protected String getUrl() {
        try {
            // A malformed host URL is logged and becomes null, which onSessionReady reports as a
            // bad URL and then stops.
            return host.getUrl().toExternalForm();
        } catch (MalformedURLException e) {
            logger2.error("Exception occurred", e);
        }
        return null;
    }

    @Override
    protected void onSessionReady() {
        StringUtils[] flags = TradingViewMessage.getFlags();
        String url = getUrl();
        // With null flags nothing happens at all; only when flags exist is the URL checked and the
        // view initialised and shown.
        if (flags != null) {
            if (url == null) {
                logger2.error("TradingViewFxWebPanel: bad url is requested ");
                return;
            }
            initFx();
            reload();
            layer.setVisible(true);
        }
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void reload() {
        // Defers loadOnFxThread until the future from whenLoaded completes, so a reload requested
        // early runs only after loading has finished.
        whenLoaded().thenRun(this::loadOnFxThread);
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return HotkeyHandler2.INSTANCE;
    }
}

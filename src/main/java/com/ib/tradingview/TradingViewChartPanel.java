/*
 * Hosts the chart as an embedded web page and still builds the chart data machinery. The
 * constructor creates a TradingViewWebappHandler, makes the panel disabled, transparent and
 * card-based, and schedules a loading card. a9 later picks the web panel type, and
 * onWebPanelCreated replaces the loading card with it. webPanelFuture is completed with the
 * created panel; the property reload and destroy steps are chained on it, so they run once the
 * panel exists.
 */
package com.ib.tradingview;

import com.ib.chart.MarketplaceReimportCallback;
import com.ib.chart.charting.axis.QuoteService;
import com.ib.chart.charting.axis.EdtTask;
import com.ib.chart.data.PatternMatch;
import com.ib.chart.gui.MoveRangeDocumentListener;

import feature.font.FontType;
import feature.mdbuttons.MdButtonsView;
import feature.webapp.FeatureGate;
import feature.webapp.WebPanelUtils;
import feature.webapp.WrappedObject;

import solleza.HmdsDataClient;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.swing.JPanel;

import cybezo.settings.ChartWindowConfig;

import belvalio.chart.TwsChartSettings;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.FloatingQuotePanel;

import twslaunch.jutils.MissingContractDetailsColumn;
import twslaunch.jutils.thread.DelayedTask;

import com.ib.tradingview.hmds.TradingViewHmdsClient;

public class TradingViewChartPanel extends MoveRangeDocumentListener
{
    private static final Logger LOG = LogManager.getLogger(TradingViewChartPanel.class);
    private final TradingViewWebappHandler webappHandler;
    private DelayedTask webPanelTask;
    /**
     * Completed once, in onWebPanelCreated; the callbacks that a9 and destroy chain on it run when
     * the panel is created, or at once if it already exists.
     */
    private CompletableFuture<WebPanel> webPanelFuture = new CompletableFuture<>();
    /**
     * Assigned by the a(...) data-client factory below, not in the constructor; destroy disables
     * and shuts it down.
     */
    private TradingViewHmdsClient hmdsSession;

    public TradingViewChartPanel(TwsChartSettings chartSettings, MarketplaceReimportCallback chartDesc)
    {
        super(chartSettings, chartDesc);
        this.webappHandler = new TradingViewWebappHandler(chartSettings, this.hmdsSession);
        initWebPanel();
    }

    /**
     * The CardLayout lets WebPanelUtils show a loading card until onWebPanelCreated adds and shows
     * the web panel. The returned task is kept so onWebPanelCreated and destroy can call its b().
     */
    private void initWebPanel()
    {
        setEnabled(false);
        setOpaque(false);
        setLayout(new CardLayout());
        webPanelTask = WebPanelUtils.scheduleLoadingCard(this);
    }

    @Override
    public boolean aa()
    {
        return false;
    }

    /**
     * With flags set, once the handler already has a web app channel this only waits on
     * webPanelFuture and then calls onPropertiesLoaded. Otherwise, when aC().dg().iy() passes,
     * FeatureGate is given both factories (createJxBrowserPanel and createJavaFxPanel), and the
     * result reaches onWebPanelCreated on the StringUtils.R executor. When it fails, the JavaFX
     * panel is created directly.
     */
    @Override
    protected void a9()
    {
        if (TradingViewMessage.getFlags() == null)
        {
            onWebPanelCreated(createJavaFxPanel());
            return;
        }
        if ((webappHandler != null) && (webappHandler.getWebappChannel() != null))
        {
            webPanelFuture.whenComplete(TradingViewChartPanel::onPropertiesLoaded);
            return;
        }
        if (aC().dg().iy())
        {
            FeatureGate.a(WebPanel.class, this::createJxBrowserPanel, this::createJavaFxPanel)
            .thenAcceptAsync(this::onWebPanelCreated, StringUtils.R).whenComplete(MissingContractDetailsColumn::a);
            return;
        }
        LOG.info("JxBrowser not allowed, using JavaFX WebPanel");
        onWebPanelCreated(createJavaFxPanel());
    }

    /**
     * The future is completed before properties are requested, so anything chained on it sees the
     * panel. Properties come asynchronously from aC().cG().az() and are passed to applyProperties
     * when they arrive. The cast means every WebPanel used here must be a JPanel; it is added to
     * this container and then shown as the visible card.
     */
    private void onWebPanelCreated(WebPanel webPanel)
    {
        if (TradingViewMessage.getFlags() != null)
        {
            if (webPanelTask != null)
            {
                webPanelTask.b();
            }

            webPanelFuture.complete(webPanel);

            aC().cG().az().a(true).thenAccept((p) -> applyProperties(webPanel, p));
            webPanel.b();
            add((JPanel) webPanel);
        }
        WebPanelUtils.showWebCard(this, (Component) webPanel);
        webPanel.a();

    }

    private WebPanel createJavaFxPanel()
    {
        return new TradingViewFxWebPanel(this.webappHandler);
    }

    private WebPanel createJxBrowserPanel(WrappedObject rootPane)
    {
        return new TradingViewWebPanel(this.webappHandler, rootPane);
    }

    /**
     * Chart data is routed through a new TradingViewHmdsClient built from aC() and the settings:
     * its data client is the one given to PatternMatch, and the session is kept in hmdsSession.
     */
    @Override
    protected PatternMatch a(HmdsDataClient hmdsDataClient, TwsChartSettings settings, QuoteService quoteSvc, EdtTask fibonnaciTask,
                             ChartWindowConfig chartWindowConfig, boolean max, MdButtonsView mdbuttons,
                             FloatingQuotePanel floatingQuotePanel, FontType fontType)
    {
        this.hmdsSession = new TradingViewHmdsClient(aC(), settings);
        return new PatternMatch(aC(), this.hmdsSession.getDataClient(), settings, quoteSvc, fibonnaciTask, chartWindowConfig, max, mdbuttons, floatingQuotePanel, fontType);
    }

    /**
     * The data session is disabled and shut down first. Disposal of the web panel is chained on
     * the future, so a panel still being created is destroyed when it arrives. super.destroy runs
     * last.
     */
    @Override
    public void destroy()
    {
        this.hmdsSession.setEnabled(false);
        this.hmdsSession.shutdown();

        if ((TradingViewMessage.getFlags() != null))
        {
            if (webPanelTask != null)
            {
                webPanelTask.b();
            }

            this.webPanelFuture.thenAccept(TradingViewChartPanel::destroyWebPanel);
        }
        super.destroy();
    }

    private static void destroyWebPanel(WebPanel webPanel2)
    {
        webPanel2.destroy();
    }

    private static void applyProperties(WebPanel webPanel, Properties props)
    {
        webPanel.a(props);
    }

    /**
     * Chained in a9 on webPanelFuture; with flags set, a failure is logged and c() is not called.
     */
    private static void onPropertiesLoaded(WebPanel webPanel, Throwable throwable)
    {
        if ((TradingViewMessage.getFlags() == null))
        {
            webPanel.c();
        }
        else
        {
            if (throwable == null)
            {
                webPanel.c();
            }
            else
            {
                LOG.error(throwable.getMessage(), throwable);
            }
        }
    }
}

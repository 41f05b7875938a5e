/*
 * A dashboard tile that uses a CardLayout to switch between a blank card, a delayed loading
 * message, an account-restriction message and a web panel. init shows the blank card, schedules
 * the loading card after 500 ms, and attaches either a feature-gated panel built asynchronously or
 * a JavaFX panel; attachWebPanel adds the panel and completes panelFuture. Account changes, text
 * size and destroy all chain on panelFuture, so each takes effect once a panel exists.
 * onAccountChanged fetches account properties, combines them with the panel on the Swing executor,
 * and applyAccount then pushes them to the browser and picks the visible card.
 */
package feature.finlens;

import feature.desktop.tiles.TileContent;
import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WrappedObject;

import jalrotor.def.AccountSpec;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import veldaren.plaf.ColorTransforms;

import jutils.ErrorReporter;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;

import twslaunch.jutils.MissingContractDetailsColumn;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class FinLensTile extends TileContent implements Disposable {

    private final static Logger LOG = LogManager.getLogger(FinLensTile.class);
    private final static String WEB_CARD = "web";
    private final static String ACCT_CARD = "acct";
    private final static String LOADING_CARD = "loading";
    private final static String BLANK_CARD = "blank";

    /**
     * Delay before the loading card appears; attachWebPanel cancels the task when the guard is on,
     * so a panel that arrives quickly never shows the message.
     */
    private final static int TIMEOUT_MS = 500;
    private final DashboardWebApp browser;
    /**
     * Completed by attachWebPanel; actions queued on it before then run when the panel is
     * attached.
     */
    private CompletableFuture<FinancialValue> panelFuture = new CompletableFuture<>();
    private final PositionEntry host;
    /**
     * Handle to the scheduled showLoading task, kept so attachWebPanel and destroy can cancel it.
     */
    private DelayedTask loader;

    private jclient.ClientContext context() {
        return jclient.ClientContext.getInstance();
    }

    public DashboardWebApp getBrowser() {
        return browser;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return host.getHotkeyHandler();
    }

    public FinLensTile(PositionEntry host) {
        super(host);
        this.host = host;
        this.browser = new DashboardWebApp(host);
        this.init();
    }

    private void init() {
        setOpaque(true);
        boolean bypass = ShowFinLensDashboardAction.inverseGuardFlag();
        setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        // Cards are found by the string keys above, so every add and show must use the same
        // constant.
        setLayout(new CardLayout());
        add(createMessagePanel(Tags.ACCT_CARD_MESSAGE.format(Tags.ACCT_CARD_ARGUMENT)), ACCT_CARD);
        JPanel blankPanel = new JPanel();
        blankPanel.setOpaque(false);
        add(blankPanel, BLANK_CARD);
        CardLayout cd = (CardLayout) getLayout();
        // The blank card comes first, so the tile shows nothing until the loading delay passes or
        // a web panel is attached.
        cd.show(this, BLANK_CARD);
        // the loading card shows up only if no web panel is attached before the delay
        this.loader = DelayedTask.schedule(TIMEOUT_MS, this::showLoading);

        // When the guard is not bypassed and the config allows JxBrowser, FeatureGate chooses
        // between the two factories and the result is attached on the Swing executor. The return
        // keeps the JavaFX fallback below from attaching a second panel.
        if (!bypass) {
            if (context().getConfig().isJxBrowserAllowed()) {
                FeatureGate.select(FinancialValue.class,
                        this::createWebPanel, this::createFxPanel)
                        .thenAcceptAsync(this::attachWebPanel, StringUtils.SWING_EXECUTOR)
                        .whenComplete(MissingContractDetailsColumn::logFailure);
                return;
            }
            LOG.info("JxBrowser not allowed, using JavaFX WebPanel");
        }
        // Reached when the guard is bypassed or JxBrowser is not allowed; the panel is attached
        // synchronously on the calling thread.
        attachWebPanel(createFxPanel());
    }

    private FinancialValue createWebPanel(WrappedObject ctx) {
        return new AccountSpecs(browser, host, ctx);
    }

    private FinancialValue createFxPanel() {
        return new JavaFxWebPanel(browser);
    }

    public void onAccountChanged(AccountSpec account) {
        // Returns early when the guard is off or the account equals the one already shown, which
        // avoids a redundant property fetch and reload.
        if (!ShowFinLensDashboardAction.guardFlag() || StringUtils.equal(this.browser.getAccount(), account)) {
            return;
        }
        // thenCombineAsync waits for both the property fetch and panelFuture, so an account change
        // that arrives before the panel exists is applied once it is attached; the outcome of the
        // whole chain is passed to logError.
        this.context().getServices().getAccountProperties()
                .fetch(true)
                .thenCombineAsync(panelFuture, (s, p) -> buildAccountView(account, s, p), StringUtils.SWING_EXECUTOR)
                .whenComplete(this::logError);
    }

    public void setTextSize(int pt) {
        // If panelFuture is already complete, the size is applied at once on the calling thread;
        // otherwise it waits for the panel.
        panelFuture.thenAccept(p -> applyTextSize(pt, p));
    }

    private Void applyAccount(Properties s, FinancialValue p, AccountSpec account) {
        browser.setAccount(account);
        browser.setProperties(s);
        if (ShowFinLensDashboardAction.guardFlag()) {
            // A restricted selected account shows the message card and returns before activate, so
            // the panel is not activated for it.
            boolean status = this.context().getAccounts().getSelection().isRestricted();
            if (status) {
                CardLayout cd = (CardLayout) getLayout();
                cd.show(this, ACCT_CARD);
                return null;
            }
            CardLayout cd = (CardLayout) getLayout();
            cd.show(this, WEB_CARD);
        }
        // Reached when the guard is off or the account is not restricted; the browser already
        // holds the account and properties when the panel activates.
        p.activate();
        return null;
    }

    private void attachWebPanel(FinancialValue p) {
        Component ui = this;
        if (ShowFinLensDashboardAction.guardFlag()) {
            // Cancelling here means the loading card is never added if the panel arrives within
            // TIMEOUT_MS.
            if (loader != null) {
                loader.cancel();
            }
            ui = (Component) p;
        }
        ui.setName(WEB_CARD);
        this.add(ui, WEB_CARD);
        final CardLayout cd = (CardLayout) getLayout();
        cd.show(this, WEB_CARD);
        // Completing the future releases any queued text-size, account and destroy actions.
        this.panelFuture.complete(p);
    }

    /**
     * Wraps the label in a GridBagLayout panel, so the message sits centred at its preferred size
     * instead of stretching across the card.
     */
    private static JPanel createMessagePanel(String message) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        JLabel empty = new JLabel(message, SwingConstants.CENTER);
        empty.setFont(ComponentUtils.scaleFont(FontType.MOSAIC.font(), 6));
        panel.add(ComponentUtils.padded(empty, 1), BorderLayout.CENTER);
        JPanel panelWrapper = new JPanel(new GridBagLayout());
        panelWrapper.setOpaque(false);
        panelWrapper.add(panel);
        return panelWrapper;
    }

    @Override
    public void destroy() {
        if (!ShowFinLensDashboardAction.inverseGuardFlag() && loader != null) {
            this.loader.cancel();
        }
        // Destroys the panel now if it is attached, or later when panelFuture completes.
        this.panelFuture.thenAccept(Disposable::destroy);
    }

    private static void applyTextSize(int pt, FinancialValue p) {
        p.setTextSize(pt);
    }

    private void logError(Void r, Throwable e) {
        ErrorReporter.report(this.getClass(), e);
    }

    private Void buildAccountView(AccountSpec account, Properties s, FinancialValue p) {
        return applyAccount(s, p, account);
    }

    private void showLoading() {
        // The card is added only when the task runs, so it never exists if the task is cancelled
        // in time; revalidate lays out the newly added card.
        this.add(createMessagePanel(Tags.LOADING_MESSAGE.text()), LOADING_CARD);
        final CardLayout cd = (CardLayout) getLayout();
        cd.show(this, LOADING_CARD);
        this.revalidate();
    }
}

package feature.clientqueryengine;

import feature.clientqueryengine.CQEServices.QueryType;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jclient.ClientContext;

import veldaren.html.HtmlPaneFactory;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;
import veldaren.plaf.modern.ModernSpacingSystem.InsetType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.IconResource;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.QueryWorker;
import twslaunch.jutils.WorkerThread;
import twslaunch.jutils.thread.DelayedTask;

/**
 * Shows a loading view while a query runs, then the response. queryAsync starts two timers: one
 * makes the panel visible after a short delay, the other falls back to refreshQuery if no response
 * arrives. displayResponse stops both.
 */
public class QueryResultPanel extends JPanel {

    private final static Logger log = LogManager.getLogger(QueryResultPanel.class);

    /**
     * Standard padding between elements.
     */
    private final static int PADDING = 10;

    /**
     * Size of the spinner.
     */
    private final static int SPINNER_WIDTH = 2;

    /**
     * Size of the spinner.
     */
    private final static int SPINNER_HEIGHT = 15;

    /**
     * Width of the vertical line drawn to the left of the response content.
     */
    private final static int SPINNER_MARGIN = 2;

    /**
     * Timer that shows the panel shortly after a query has been started.
     */
    private final DelayedTask refreshTimer;

    /**
     * Timer that triggers a refresh when no response has been received in time.
     */
    private final DelayedTask timeoutTimer;

    /**
     * Worker running the current query, if any.
     */
    private WorkerThread worker;

    /**
     * Runnable called when the panel becomes visible or its content has changed.
     */
    private final Runnable onShown;

    /**
     * Font adopted by the panel, and used within the body of displayed views.
     */
    protected Font font;

    /**
     * Future completed with the response of the current query, may be {@code null}.
     */
    private CompletableFuture<PendingTasksResponse> pendingFuture;

    /**
     * Type of the current query; responses of another type do not change the view.
     */
    protected CQEServices.QueryType queryType = CQEServices.QueryType.NONE;

    /**
     * Data of the current query, logged when a backup response is used.
     */
    protected ClientQueryPayload queryParams;

    /**
     * Set once a response has been shown, so the timeout does not refresh the panel.
     */
    private AtomicBoolean responseReceived = new AtomicBoolean(false);

    /**
     * If {@code false}, the panel stays hidden while loading until it is shown.
     */
    private final boolean keepVisible;

    /**
     * If backup request information should be displayed.
     */
    protected boolean isBackupEnabled() {
        // The base panel has no backup, so a timeout shows a null response and leaves the panel
        // empty.
        return false;
    }

    /**
     * Optional override to create the backup response used when no response arrived in time.
     */
    protected PendingTasksResponse createFallbackResponse() {
        return null;
    }

    /**
     * Sets the worker running the current query.
     *
     * @param worker
     *            current associated worker
     */
    public void setWorker(QueryWorker worker) {
        // Only cancelWorker reads this, interrupting the worker if it is still alive.
        this.worker = worker;
    }

    /** Sets the thread running the current query; same as setWorker. */
    public void setConnectionThread(WorkerThread thread) {
        this.worker = thread;
    }

    /**
     * Utility to retrieve a reference to the system's {@link ClientContext}.
     *
     * @return the client context
     */
    protected final ClientContext getSession() {
        return ClientContext.getInstance();
    }

    /**
     * Simple constructor.
     * 
     * @param onShown
     *            runnable to invoke when the view is shown
     */
    public QueryResultPanel(Runnable onShown) {
        this(onShown, false);
    }

    /**
     * Construct the panel and setup the initial view.
     * 
     * @param onShown
     *            runnable to invoke when the view is shown
     * @param keepVisible
     *            {@code false} to hide the panel while loading
     */
    public QueryResultPanel(Runnable onShown, boolean keepVisible) {
        this.onShown = onShown;

        // After 1000 the panel becomes visible with its loading view even if no response has
        // arrived.
        refreshTimer = DelayedTask.create(1000, this::onRefreshDelay);
        // 1000 * 10 = 10000, ten times the show delay. If no response was shown by then, a refresh
        // with the fallback response is scheduled.
        timeoutTimer = DelayedTask.create(1000 * 10, this::onTimeout);

        // The loading view does not read keepVisible, so building it before the field is assigned
        // is harmless.
        buildLoadingView();

        this.keepVisible = keepVisible;
        // Hidden until refreshTimer fires or a response is displayed.
        if ( !this.keepVisible ) {
            setVisible(false);
        }
    }

    /**
     * Change the content to a loading animation.
     */
    public void reset() {
        // Cleared so the next timeout can fall back again. reset neither stops the timers nor
        // cancels the worker.
        responseReceived.set(false);
        buildLoadingView();
        if ( !this.keepVisible ) {
            setVisible(false);
        }
        invalidate();
    }

    /**
     * Replaces the content with a loading message and a spinner.
     */
    private void buildLoadingView() {
        removeAll();
        setOpaque(false);
        setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        // Heading tag
        JLabel lbl00 = new JLabel(Tags.LOADING_MESSAGE.text());
        lbl00.setOpaque(false);

        // Spinner
        IconResource spinRes = (IconResource) UIManager.get("icon.loadingLowProfile");
        // Assumes the UI entry is an IconResource wrapping an ImageIcon. Any other value fails at
        // the cast.
        ImageIcon spinIco = (ImageIcon) spinRes.getIcon();

        Image img = spinIco.getImage();
        Image tmp = img.getScaledInstance(SPINNER_WIDTH, SPINNER_HEIGHT, Image.SCALE_DEFAULT);
        spinIco = new ImageIcon(tmp);

        // Label holding spinner icon
        JLabel lbl1 = new JLabel(spinIco, SwingConstants.LEFT);
        lbl1.setOpaque(false);

        // Vertical panel holding the spinner
        JPanel vlgpnl = ComponentUtils.createBoxPanel(BoxLayout.PAGE_AXIS, new Component[]{ComponentUtils.verticalGap(PADDING), lbl1});
        // Final widget added after using grid bag layout to center contents

        add(lbl00, gc);
        add(ComponentUtils.horizontalGap(PADDING));
        add(vlgpnl, gc);
    }

    /**
     * Triggers a request for data through the query engine service, if it is enabled and the type is not
     * {@link CQEServices.QueryType#NONE}.
     *
     * @param type
     *            type of query to be made
     * @param queryParams
     *            data for the query to be run
     */
    public void query(CQEServices.QueryType type, ClientQueryPayload queryParams) {
        queryAsync(type, queryParams, null);
    }

    /** Same as queryAsync: the future gets the response shown for the query. */
    public void query(CQEServices.QueryType type, ClientQueryPayload queryParams, CompletableFuture<PendingTasksResponse> onNavTasks) {
        queryAsync(type, queryParams, onNavTasks);
    }

    /**
     * Triggers a request for data through the query engine service, if it is enabled and the type is not
     * {@link CQEServices.QueryType#NONE}.
     *
     * @param type
     *            type of query to be made
     * @param queryParams
     *            data for the query to be run
     * @param onNavTasks
     *            future completed with the response, may be {@code null}
     */
    public void queryAsync(CQEServices.QueryType type, ClientQueryPayload queryParams, CompletableFuture<PendingTasksResponse> onNavTasks) {
        // When the service is disabled or the type is NONE, nothing changes: the fields keep their
        // old values, no timers start, and the given future is not completed by this call.
        if ( getSession().getServiceManager().getCqeService().isEnabled() ) {
            if ( type != QueryType.NONE ) {
                this.queryType = type;
                this.queryParams = queryParams;
                this.pendingFuture = onNavTasks;
                getSession().getServiceManager().getCqeService().query(this, type, queryParams);
                startTimers();
            }
        }
    }

    /**
     * Utility to start timers.
     */
    private void startTimers() {
        refreshTimer.start();
        timeoutTimer.start();
    }

    /**
     * Utility to stop timers.
     */
    private void stopTimers() {
        refreshTimer.stop();
        timeoutTimer.stop();
    }

    /**
     * Applies the selected font to this panel.
     */
    public void applyFont(Font cFont) {
        // Net effect: font always ends up equal to cFont. A null cFont clears it and skips the
        // recursive update.
        if ( font != null ) {
            if ( !font.equals(cFont) ) {
                font = cFont;
            }
        } else {
            font = cFont;
        }
        if ( font != null ) {
            ComponentUtils.setFontRecursively(font, this);
        }
    }

    /**
     * Callback to pass a data response back to this application.
     *
     * @param response
     *            the server's reply
     * @param type
     *            {@link CQEServices.QueryType}
     */
    public void showResponse(PendingTasksResponse response, QueryType type) {
        // The view change is handed to runOnEdt rather than done on the caller's thread.
        StringUtils.runOnEdt((Runnable) () -> showResponseNow(response, type));
    }

    /**
     * Remove old data display and replace show the response.
     *
     * @param response
     *            the query response
     * @param type
     *            {@link CQEServices.QueryType}
     */
    private void displayResponse(PendingTasksResponse response, QueryType type) {
        // Content is removed and timers are stopped before any check. A null response, or one of
        // another type, therefore leaves the panel visible but empty.
        removeAll();
        stopTimers();

        // complete any waiting future with the response
        if ( pendingFuture != null ) {
            // The future receives whatever arrived, including null or a response of another type.
            // A future that is already completed is not changed.
            pendingFuture.complete(response);
        }

        setVisible(true);
        if ( response != null ) {
            // Only a response of the current query type is marked as received and rendered.
            if ( queryType == type ) {
                responseReceived.set(true);
                // update layout
                buildResponseView(response, type);
            }
        }

        // If no font was ever applied, the global font is used.
        if ( font == null ) {
            font = FontType.GLOBAL.font();
        }
        applyFont(font);

        // notify that the view has changed
        onShown.run();
    }

    /**
     * Update the layout with the contents of a valid data response.
     *
     * @param response
     *            the server's reply
     * @param type
     *            {@link CQEServices.QueryType}
     */
    protected void buildResponseView(PendingTasksResponse response, QueryType type) {
        // Built into the panel's current layout, which is the loading view's GridBagLayout unless
        // a subclass replaces it.
        Box vbox = new Box(BoxLayout.PAGE_AXIS);

        JLabel lbl00 = new JLabel();
        JTextPane webPane = null;
        // add elements depending on response
        boolean isPainted = false;
        // header text label
        if ( StringUtils.isNotEmpty(response.getMessage()) ) {
            // HTML messages are used as is. Plain text goes through CollectionUtils.escapeText
            // before being wrapped in HTML.
            lbl00.setText(StringUtils.isHtml(response.getMessage()) ? response.getMessage()
                    : StringUtils.toHtml(CollectionUtils.escapeText(response.getMessage())));
            // add to holder box
            vbox.add(ComponentUtils.wrapInPanel(lbl00, BorderLayout.WEST));
            isPainted = true;
        }

        if ( StringUtils.isNotEmpty(response.getLink()) ) {
            LinkClickHandler lch = new LinkClickHandler(this, response);
            HtmlPaneFactory pfac = HtmlPaneFactory.getInstance();
            // html link body panel
            webPane = pfac.createPane(StringUtils.isNotEmpty(response.getLinkText()) ? response.getLinkText() : type.linkText(), lch);
            // add to holder box
            vbox.add(ComponentUtils.verticalGap(PADDING));
            vbox.add(webPane);
            isPainted = true;
        }
        // Border and transparency are applied only when something was added. An empty response
        // still adds an empty box.
        if ( isPainted ) {

            Border border = InsetType.INSET.getInset(FontType.MOSAIC.font(), InsetSize.M);

            Color borderColor = UIManager.getColor("ModernprimaryText.foreground");
            // Nesting order: the outer inset, then a SPINNER_MARGIN-wide left line in the primary
            // text colour, then the inline-left inset between that line and the content.
            border = BorderFactory.createCompoundBorder(border, BorderFactory.createMatteBorder(0, SPINNER_MARGIN, 0, 0, borderColor));

            Border i1 = InsetType.INLINE_LEFT.getInset(FontType.MOSAIC.font(), InsetSize.M);
            border = BorderFactory.createCompoundBorder(border, i1);

            vbox.setBorder(border);

            vbox.setOpaque(false);
            lbl00.setOpaque(false);
            if ( webPane != null ) {
                webPane.setOpaque(false);
            }
        }
        add(vbox);
    }

    /** A failed query falls back the way a query without a response in time does. */
    public void showError() {
        scheduleRefresh();
    }

    /**
     * Utility for scheduling refresh operations.
     */
    public void scheduleRefresh() {
        StringUtils.runOnEdt((Runnable) this::runRefresh);
    }

    /**
     * Logic applied for fallback response.
     */
    private void refreshQuery() {
        cancelWorker();
        // With backup disabled, null is shown. That completes the pending future with null and
        // leaves the panel visible and empty.
        PendingTasksResponse fallback = !isBackupEnabled() ? null : createFallbackResponse();
        showResponse(fallback, this.queryType);
    }

    /** Stops the running query and its timers, when the owner of the panel goes away. */
    public void shutdown() {
        cancelWorker();
    }

    public void cancelWorker() {
        // A live worker is interrupted. The reference is dropped and the timers are stopped in
        // every case.
        if ( worker != null ) {
            if ( worker.isAlive() ) {
                worker.interrupt();
            }
            worker = null;
        } else {
            worker = null;
        }
        stopTimers();
    }

    /**
     * Internal action for scheduling refresh.
     */
    private void runRefresh() {
        refreshQuery();
    }

    /**
     * Shows the response in this panel.
     *
     * @param response
     * @param type
     */
    private void showResponseNow(PendingTasksResponse response, QueryType type) {
        displayResponse(response, type);
    }

    /**
     * On timeout, check if update needed.
     */
    private void onTimeout() {
        // Once a response of the current type has been shown, the timeout does nothing.
        if ( responseReceived.get() ) {
            return;
        }
        scheduleRefresh();
    }

    /**
     * Shows the panel once the refresh delay has expired.
     */
    private void onRefreshDelay() {
        // Shows the loading view and notifies the owner so it can lay itself out again.
        setVisible(true);
        onShown.run();
    }

    static Logger getLogger() {
        return log;
    }

}

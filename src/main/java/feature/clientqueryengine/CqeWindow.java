package feature.clientqueryengine;

import feature.clientqueryengine.CQEServices.QueryType;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import veldaren.BaseDialog;
import veldaren.plaf.ColorTransforms;

import jutils.ResponseListener;
import jutils.StringUtils;

import trader.common.AppMode;
import trader.common.ComponentUtils;

import twslaunch.trader.common.BaseUICommon.WindowType;

/**
 * Dialog that shows only the query engine panel for a query.
 */
public class CqeWindow
        extends BaseDialog
        implements ResponseListener {

    /**
     * Horizontal and vertical gap of the content pane's BorderLayout.
     */
    private static final int GAP = 10;

    private final CQEServices.QueryType queryType;

    /**
     * Window constructor.
     *
     * @param parent
     *            Return to this window when done
     * @param title
     *            Window title
     * @param queryType
     *            one of {@link CQEServices.QueryType}
     * @param queryParams
     *            query data, not used by the window itself
     */
    public CqeWindow(final Window parent,
                     final String title,
                     final QueryType queryType,
                     ClientQueryPayload queryParams) {

        super(parent, null, true, WindowType.FIND_BETTER_PARENT, AppMode.DEFAULT);

        // queryParams is not stored. Query data reaches the window only through showResponse or
        // showResponseAsync.
        this.queryType = queryType;

        String windowTitle = StringUtils.isNotEmpty(title) ? title : StringUtils.defaultTitle();
        setTitle(windowTitle);
        setName(windowTitle);
        buildContent();
        setAlwaysOnTop(true); // display dialog above other windows

        getContentPane().setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
    }

    /**
     * Setup the UI widgets and layout for the CQE Dialog.
     */
    private void buildContent() {
        // get the layout directly, cast is valid in this case
        final BorderLayout lout = (BorderLayout) getLayout();
        lout.setHgap(GAP);
        lout.setVgap(GAP);
        setResizable(false);

        // The query engine panel is the only content, with no message or button panel as in
        // CqeDialog.
        getContentPane().add(getQueryEngine(), BorderLayout.CENTER);
    }

    @Override
    public void showResponse(ClientQueryPayload response) {
        // ResponseListener callback. It passes no future, so no caller is notified when the
        // response arrives.
        showResponseAsync(response, null);
    }

    /**
     * Starts the query for the supplied data and displays this dialog. The work is scheduled on the Swing event dispatch thread.
     *
     * @param response
     *            query data
     * @param pendingTasks
     *            Future completed with the query response, may be {@code null}
     */
    public void showResponseAsync(ClientQueryPayload response, CompletableFuture<PendingTasksResponse> pendingTasks) {
        StringUtils.invokeLater(() -> displayResponse(response, pendingTasks));
    }

    /**
     * Applies a shared font and updates dialog and embedded query panel in one place.
     */
    private void applyFont() {
        Font cFont = FontType.MOSAIC.font();

        ComponentUtils.setFontRecursively(cFont, this);
        getQueryEngine().applyFont(cFont);
    }

    /**
     * Applies the font, positions the dialog, starts the query and shows the dialog.
     *
     * @see #showResponse(ClientQueryPayload)
     * @param resp
     *            query data
     * @param pendingTasks
     *            Future completed with the query response, may be {@code null}
     */
    private void displayResponse(ClientQueryPayload resp, CompletableFuture<PendingTasksResponse> pendingTasks) {
        // apply font to all components
        applyFont();

        // pack and center dialog
        pack();

        // pack must run before centering so the computed size is used, and applyFont runs before
        // pack so that size reflects the font.
        if ( this.getOwner() != null ) {
            StringUtils.centerOnOwner(this);
        } else {
            StringUtils.centerOnScreen(this);
        }

        // start the query and display dialog
        getQueryEngine().queryAsync(this.queryType, resp, pendingTasks);
        // Unlike CqeDialog there is no hidden flag, so the window is always shown after the query
        // starts.
        show();
    }
}

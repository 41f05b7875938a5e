/*
 * Runs CqeDialog hidden against the query service of the shared ClientContext. A substitute sender
 * records each query type and answers at once through the panel. ask builds the dialog on the
 * event thread, starts showResponseAsync with a fresh future, then drains the event queue twice so
 * the queued work settles before the assertions. Teardown removes the sender and disposes the last
 * dialog.
 */
package feature.clientqueryengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import feature.clientqueryengine.CQEServices.QueryType;
import jclient.ClientContext;
import jclient.login.LoginSetup;

/** A hidden query dialog, as the pending-tasks check uses it: the query goes out and its answer completes the caller's future. */
class CqeDialogTest {

    /**
     * The same singleton serves every test, so anything set on its service lasts beyond a test
     * unless it is removed.
     */
    private final ClientContext session = ClientContext.getInstance();
    private final CqeQueryService service = session.getServiceManager().getCqeService();
    private final List<QueryType> sent = new ArrayList<>();
    private final PendingTasksResponse answer = new PendingTasksResponse();
    /**
     * The dialog most recently built by ask; teardown disposes this one.
     */
    private CqeDialog dialog;

    /** The application's Swing defaults, as the start-up sets them. */
    @BeforeAll
    static void ui() {
        LoginSetup.initUi();
    }

    @AfterEach
    void close() throws Exception {
        service.setSender(null);
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
    }

    /** The query engine answers every query at once. */
    private void answering() {
        service.setSender((panel, type, payload) -> {
            // Recorded so the tests can see which queries went out and how many.
            sent.add(type);
            panel.showResponse(answer, type);
        });
    }

    private CompletableFuture<PendingTasksResponse> ask(String query, QueryType type) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            dialog = new CqeDialog(session, null, "Tasks", query, "message", type);
            // Hidden before showResponseAsync starts, so nothing appears on screen.
            dialog.setHidden(true);
        });
        CompletableFuture<PendingTasksResponse> result = new CompletableFuture<>();
        dialog.showResponseAsync(new ClientQueryPayload(), result);
        // invokeAndWait returns only after every event queued before it has run. The second empty
        // task also covers events that were posted while the first batch ran.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        return result;
    }

    @Test
    void theHiddenDialogQueriesAndHandsTheAnswerOnWithoutShowing() throws Exception {
        answering();
        CompletableFuture<PendingTasksResponse> result = ask(null, QueryType.PENDING_PORTAL_TASKS);
        assertSame(answer, result.getNow(null));
        assertEquals(List.of(QueryType.PENDING_PORTAL_TASKS), sent);
        assertFalse(dialog.isVisible());
    }

    @Test
    void theQueryTextNamesTheQueryWhenNoTypeIsGivenAndNothingGoesOutWithoutAnEngine() throws Exception {
        answering();
        // With type NONE, the query is taken from the text, which names outside_rth.
        ask("see outside_rth", QueryType.NONE);
        assertEquals(List.of(QueryType.OUTSIDE_RTH), sent);
        // Disposed here because the next ask overwrites the field, and teardown disposes only the
        // last dialog.
        SwingUtilities.invokeAndWait(() -> dialog.dispose());

        service.setSender(null);
        // With no sender, the future stays open and nothing is recorded, so sent still holds only
        // the first query.
        assertFalse(ask(null, QueryType.PENDING_PORTAL_TASKS).isDone());
        assertEquals(1, sent.size());
    }
}

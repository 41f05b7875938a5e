/*
 * Drives QueryResultPanel on the event thread with a sender that takes queries without answering
 * them. Each test therefore feeds in the answer or the error itself, through showResponse or
 * showError. The panel is built hidden and is visible after any response arrives. It adds a
 * component only for an answer of the query type it asked, and it completes the caller's future
 * with that answer, or with null on error. Teardown clears the sender and shuts the panel down.
 */
package feature.clientqueryengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import feature.clientqueryengine.CQEServices.QueryType;
import jclient.ClientContext;
import jclient.login.LoginSetup;
import trader.common.IconResource;

/** A query result panel: hidden while loading, then showing the answer of its own query; an error hands on no answer. */
class QueryResultPanelTest {

    /**
     * The service of the shared ClientContext singleton, so the sender set on it has to be removed
     * in teardown.
     */
    private final CqeQueryService service = ClientContext.getInstance().getServiceManager().getCqeService();
    /**
     * Counts the calls of the callback given to the panel; one answer shown gives 1.
     */
    private final AtomicInteger shown = new AtomicInteger();
    /**
     * A fresh future for each test instance, which the panel completes when it gets an answer.
     */
    private final CompletableFuture<PendingTasksResponse> result = new CompletableFuture<>();
    private QueryResultPanel panel;

    @BeforeAll static void ui() { LoginSetup.initUi(); }

    @AfterEach
    void stop() throws Exception {
        service.setSender(null);
        SwingUtilities.invokeAndWait(() -> panel.shutdown());
    }

    /** Asks a query the engine takes but does not answer yet. */
    private void asked(QueryType type) throws Exception {
        // The sender drops every query, so the panel stays loading until the test answers.
        service.setSender((p, t, payload) -> { });
        SwingUtilities.invokeAndWait(() -> {
            panel = new QueryResultPanel(shown::incrementAndGet);
            assertFalse(panel.isVisible(), "hidden while loading");
            // The future is completed later, when the panel gets a response or an error.
            panel.queryAsync(type, new ClientQueryPayload(), result);
        });
    }

    @Test
    void theAnswerToTheQueryIsShownAndHandedOn() throws Exception {
        asked(QueryType.OUTSIDE_RTH);
        PendingTasksResponse answer = new PendingTasksResponse();
        // The answer carries the same type the panel asked for.
        SwingUtilities.invokeAndWait(() -> panel.showResponse(answer, QueryType.OUTSIDE_RTH));
        assertSame(answer, result.getNow(null));
        assertTrue(panel.isVisible());
        // Exactly one component, which holds the shown answer.
        assertEquals(1, panel.getComponentCount());
        assertEquals(1, shown.get());
    }

    @Test
    void anAnswerOfAnotherQueryIsNotShownAndAnErrorHandsOnNoAnswer() throws Exception {
        asked(QueryType.OUTSIDE_RTH);
        // This answer is for PDT_RESET while the panel asked OUTSIDE_RTH: the panel turns visible
        // but adds nothing.
        SwingUtilities.invokeAndWait(() -> panel.showResponse(new PendingTasksResponse(), QueryType.PDT_RESET));
        assertTrue(panel.isVisible());
        assertEquals(0, panel.getComponentCount());

        // A new future for a second query on the same panel.
        CompletableFuture<PendingTasksResponse> second = new CompletableFuture<>();
        SwingUtilities.invokeAndWait(() -> {
            panel.queryAsync(QueryType.OUTSIDE_RTH, new ClientQueryPayload(), second);
            panel.showError();
        });
        assertTrue(second.isDone());
        // getNow is given a non-null default, so a null result proves the future was completed
        // with null rather than left open.
        assertNull(second.getNow(new PendingTasksResponse()));
        // The error adds no component.
        assertEquals(0, panel.getComponentCount());
    }

    @Test
    void theLoadingViewLeavesTheSharedSpinnerAsItIs() throws Exception {
        // Reads the loading icon from the UIManager defaults set up by initUi; building a panel
        // must not change the image inside this shared icon.
        ImageIcon spinner = (ImageIcon) ((IconResource) UIManager.get("icon.loadingLowProfile")).getIcon();
        Image before = spinner.getImage();
        // Only builds the panel and asks no query; the field is set so that teardown can shut the
        // panel down.
        SwingUtilities.invokeAndWait(() -> panel = new QueryResultPanel(shown::incrementAndGet));
        assertSame(before, spinner.getImage());
    }
}

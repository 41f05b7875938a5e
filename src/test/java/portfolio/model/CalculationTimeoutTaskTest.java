/*
 * Checks that CalculationTimeoutTask, run directly here instead of from a timer, marks the run as
 * timed out and reports CANCELED once through the MessageLog callback. A completion arriving
 * afterwards adds no further status.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The ideal model bootstrap run gives up on a model whose ideal snapshot does not arrive in time: the timer's task ends the run as canceled. */
class CalculationTimeoutTaskTest {

    private final ModelInstance context = new ModelInstance("TOUT", "U7");

    @AfterEach
    void tearDown() { context.dispose(); }

    @Test
    void aModelThatDoesNotAnswerInTimeCancelsTheRunAndALateAnswerChangesNothing() throws Exception {
        List<IdealModelsBootstrapChecker$BootstrapStatus> heard = new CopyOnWriteArrayList<>();
        MessageLog run = new MessageLog(new HashMap<>(), context, heard::add);
        List<ModelSnapshot> pending = new ArrayList<>();
        AtomicBoolean timedOut = new AtomicBoolean();

        new CalculationTimeoutTask(run, "Growth", timedOut, pending, context).run();
        // Waiting on an empty runnable lets anything the task queued on the Swing event thread run
        // before the checks.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(timedOut.get(), "a snapshot arriving now is dropped");
        assertEquals(List.of(IdealModelsBootstrapChecker$BootstrapStatus.CANCELED), heard);

        // A late completion with the same pending list and model must not report a second status.
        MessageLog.completeCreation(run, pending, context, "Growth", null);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(IdealModelsBootstrapChecker$BootstrapStatus.CANCELED), heard, "the run ends once");
    }
}

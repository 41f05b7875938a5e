/*
 * Creates IndexWaitDialog instances on the Swing thread and polls their visibility from the test
 * thread, since showing waits for a first tick and both showing and hiding are checked by polling.
 * within polls every 20 ms up to a deadline and checks once more at the end, so a slow machine
 * only delays the test. bar searches the content pane depth-first for the progress bar so its
 * value can be read. LoginSetup.initUi runs once, before any dialog is created.
 */
package feature.configure.panels.generic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jclient.login.LoginSetup;

/** The wait dialog of a long search: it comes up only when the work outlasts the first tick, and goes once the work ends. */
class IndexWaitDialogTest {

    @BeforeAll
    static void startDefaults() {
        LoginSetup.initUi();
    }

    private static IndexWaitDialog create() throws Exception {
        AtomicReference<IndexWaitDialog> dialog = new AtomicReference<>();
        // Built inside invokeAndWait; the AtomicReference carries the dialog out of the lambda.
        SwingUtilities.invokeAndWait(() -> dialog.set(new IndexWaitDialog(null, true)));
        return dialog.get();
    }

    /**
     * Returns as soon as the condition holds; with 1500 ms that is at most about 75 checks, 20 ms
     * apart, plus a final one.
     */
    private static boolean within(long millis, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * Returns the first JProgressBar found depth-first through nested containers, or null if there
     * is none.
     */
    private static JProgressBar bar(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JProgressBar) {
                return (JProgressBar) child;
            }
            if (child instanceof Container && bar((Container) child) != null) {
                return bar((Container) child);
            }
        }
        return null;
    }

    @Test
    void longWorkShowsTheDialogUntilItEnds() throws Exception {
        IndexWaitDialog dialog = create();
        try {
            dialog.showDialog();
            assertTrue(within(1500, dialog::isVisible), "shown after the first tick");
            // 150 and -1 fall outside the bar's range and leave it at 40, as the check on the
            // event thread shows.
            dialog.setProgress(40);
            dialog.setProgress(150);
            dialog.setProgress(-1);
            SwingUtilities.invokeAndWait(() -> assertEquals(40, bar(dialog.getContentPane()).getValue()));
            dialog.hideDialog();
            assertTrue(within(1500, () -> !dialog.isVisible()), "hidden when the work ends");
        } finally {
            dialog.hideDialog();
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }

    @Test
    void quickOrAbortedWorkNeverShowsIt() throws Exception {
        IndexWaitDialog quick = create();
        IndexWaitDialog aborted = create();
        try {
            // quick is hidden right after showing, before the first tick, and aborted is flagged
            // before it is shown; neither may appear within 700 ms.
            quick.showDialog();
            quick.hideDialog();
            aborted.setAborted(true);
            aborted.showDialog();
            assertFalse(within(700, () -> quick.isVisible() || aborted.isVisible()));
        } finally {
            quick.hideDialog();
            aborted.hideDialog();
            SwingUtilities.invokeAndWait(() -> {
                quick.dispose();
                aborted.dispose();
            });
        }
    }
}

/*
 * Registers a contract, saves a book window configuration under the manager's title tied to that
 * contract, then restores the manager and expects exactly one book window showing that contract's
 * symbol. The configuration goes into the shared window settings before restore and is taken out
 * again in finally, so later users of the same context singleton do not find it.
 */
package lannovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;
import belvalio.WindowGroup;
import feature.messages.Messages;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;

/** At login the books manager reopens the book windows saved under its title on their contracts. */
class BookManagerRestoreTest {

    @Test
    void restoringTheManagerReopensASavedBookWindowOnItsContract() throws Exception {
        Messages.manualOrderTimeIntro.setActive(false);
        ClientContext context = ClientContext.getInstance();
        // The nanoTime suffix makes the symbol differ between runs, so this contract does not
        // clash with others registered in the shared registry.
        Contract2 ibm = new Contract2(7900, "BMR" + System.nanoTime(), ColumnFilter.STOCK, "ISLAND", "USD");
        context.getRegistry().register(ibm);
        BookManager books = new BookManager();
        WindowConfiguration saved = new WindowConfiguration(books.getTitle(), "book-1");
        saved.setGroup(WindowGroup.create());
        DepthWindowRestorer.save(saved, ibm);
        context.getWindowSettings().addWindow(saved);
        try {
            books.restore(0, true);
            // Each invokeAndWait waits for the events already queued on the Swing thread; the
            // second call lets events queued by the first batch run too, before the restored
            // windows are read.
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> { });

            List<BookWindow> restored = books.getRestorer().getRestored();
            assertEquals(1, restored.size());
            assertEquals(ibm.getSymbol(), restored.get(0).getSession().getSymbol());
            for (BookWindow book : restored) {
                Window frame = book.getWindow().getComponent();
                // Book and frame are disposed on the event thread so no window outlives the test.
                SwingUtilities.invokeAndWait(() -> { book.dispose(); frame.dispose(); });
            }
        } finally {
            context.getWindowSettings().removeWindowConfiguration(saved);
        }
    }
}

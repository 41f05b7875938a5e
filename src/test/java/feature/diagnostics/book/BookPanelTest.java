package feature.diagnostics.book;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ClientContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BookPanelTest {

    private ClientContext previous;

    @BeforeEach
    void freshSession() {
        previous = ClientContext.getInstance();
        ClientContext.install(new ClientContext(null));
    }

    @AfterEach
    void restoreSession() {
        ClientContext.install(previous);
    }

    @Test
    void refreshShowsOneEntryPerWatchlistPage() throws Exception {
        BlotterComponent named = new BlotterComponent();
        named.setTitle("Tech");
        BlotterComponent second = new BlotterComponent();
        second.setTitle("Energy");
        ClientContext.getInstance().getWatchlistRegistry().addPage(named);
        ClientContext.getInstance().getWatchlistRegistry().addPage(second);
        BookPanel panel = new BookPanel();
        SwingUtilities.invokeAndWait(() -> { });
        BookNode root = BookPanel.getRoot(panel);
        assertEquals(2, root.getChildCount());
        assertEquals("Tech", root.getChildAt(0).toString());
        assertEquals("Energy", root.getChildAt(1).toString());
    }
}

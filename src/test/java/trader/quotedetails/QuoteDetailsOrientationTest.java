/*
 * Builds an owner on the event thread, sets the orientation of its config layout, shows IBM, then
 * reads the tab's display name, title text and preferred size. The layout's earlier orientation is
 * saved and put back after each test, before the owner is disposed.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jfix.ColumnFilter;
import trader.common.tag.Tags;
import veldaren.table.sparse.LayoutOrientation;

/** The way the details run, as the layout says, names the tab and picks its default size. */
class QuoteDetailsOrientationTest {

    private final ClientContext session = ClientContext.getInstance();
    private QuoteDetailsOwner owner;
    private Layout layout;
    private LayoutOrientation before;

    @AfterEach
    void restore() throws Exception {
        // layout and before are set in tab(), which every test calls, so they are not null here.
        layout.setOrientation(before);
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    /** IBM's quote details, laid out as the orientation says. */
    private QuoteDetailsTab tab(LayoutOrientation orientation) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (session.getMainFrame() == null) {
                new MainWindow(session, "main");
            }
            // A login is set only when the session is not yet initialized, so an existing login is
            // kept.
            if (!ClientContext.isInitialized()) {
                session.setLogin("user", List.of("U1"), false);
            }
            QuoteDetailsContent content = new QuoteDetailsContent();
            content.setLayout(LayoutKeys.PLAIN);
            owner = new QuoteDetailsOwner(content, new QuoteDetailsTransferHandler());
            layout = owner.getConfig().getLayout();
            // Saved before it is changed, so restore can reset it.
            before = layout.getOrientation();
            // The orientation is set before the contract is shown, so the tab is named and sized
            // under the new orientation.
            layout.setOrientation(orientation);
            owner.showContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        });
        // Read after invokeAndWait returns, once all the setup above has run.
        return owner.getTab();
    }

    @Test
    void acrossTheTabIsNamedWithItsContractAndIsWide() throws Exception {
        QuoteDetailsTab tab = tab(LayoutOrientation.HORIZONTAL);
        // Across: the display name starts with the plain title and includes the symbol, while the
        // title text stays the plain title.
        assertTrue(tab.getDisplayName().startsWith(Tags.QUOTE_DETAILS_TITLE.getText()));
        assertTrue(tab.getDisplayName().contains("IBM"), tab.getDisplayName());
        assertEquals(Tags.QUOTE_DETAILS_TITLE.getText(), tab.getTitleText());
        Dimension size = tab.getPreferredSize();
        // Only the relation between the two sides is checked, not any fixed size.
        assertTrue(size.width > size.height, "a wide tab: " + size);
    }

    @Test
    void downTheTabKeepsItsPlainNameAndIsTall() throws Exception {
        QuoteDetailsTab tab = tab(LayoutOrientation.VERTICAL);
        assertFalse(tab.getDisplayName().contains("IBM"), tab.getDisplayName());
        // Down: the title text is null and the name lacks the symbol.
        assertNull(tab.getTitleText(), "the details carry the name themselves");
        Dimension size = tab.getPreferredSize();
        // Only the relation between the two sides is checked, not any fixed size.
        assertTrue(size.height > size.width, "a tall tab: " + size);
    }
}

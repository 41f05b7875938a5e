/*
 * Tests that drive the session's settings dialog on the Swing event thread the way a user would.
 * Before each test, a fresh client context is installed and the settings folder is pointed at a
 * temporary directory. Each test opens a page and edits a field there. It then presses a dialog
 * button, located by its label, and reads the stored settings back. The windows open before each
 * test are recorded, so teardown disposes only those the test opened.
 */
package feature.configure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.blotter.BlotterIncomingTicketsConfig;
import feature.blotter.confirm.IncomingTicketAcceptSettings$Context;
import feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange;
import feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange;
import feature.blotter.confirm.TicketAcceptSettings;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.configure.plugins.generic.ConfigurationPlugin;
import feature.formatter.DateFormatPanel;
import feature.formatter.DateFormatType;
import feature.formatter.DateOrder;
import jclient.ClientContext;
import trader.common.tag.Tags;
import veldaren.KeyHandler;

/**
 * The settings dialog fills a page from the stored settings when it shows it, stores the page's
 * input through its Apply and OK buttons, and Cancel drops input not applied.
 */
class SettingsDialogApplyTest {

    /**
     * The first constant of each enum picks one instruction cell; the test does not depend on
     * which cell that is.
     */
    private static final IncomingTicketAcceptSettings$QuantityChange QUANTITY = IncomingTicketAcceptSettings$QuantityChange.values()[0];
    private static final IncomingTicketAcceptSettings$PriceChange PRICE = IncomingTicketAcceptSettings$PriceChange.values()[0];

    /**
     * Built with null settings; install() puts this same instance in place as the global context
     * before each test.
     */
    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private List<Window> before;

    /** The settings folder, where Apply and OK write the settings file. */
    @org.junit.jupiter.api.io.TempDir
    java.nio.file.Path settingsDir;

    @BeforeEach
    void install() {
        // Takes a snapshot of the existing windows, so uninstall() disposes only the dialogs this
        // test created.
        before = List.of(Window.getWindows());
        // Apply and OK write into the temporary folder, so no test touches a real settings file.
        belvalio.Settings.setDirectory(settingsDir.toString());
        ClientContext.install(session);
    }

    @AfterEach
    void uninstall() throws Exception {
        // Clears the global context and the folder first, then disposes the new windows on the
        // event thread; invokeAndWait makes the next test start with them gone.
        ClientContext.install(null);
        belvalio.Settings.setDirectory(null);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (!before.contains(w)) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * Depth-first search in component order that returns the first match, or null when there is
     * none. A null text matches any component of the type. A non-null text casts the match to
     * AbstractButton and compares its label, so it works only for button types.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the dialog at the root tag on the blotter node, then takes the first text field of the
     * current page; the tests rely on that field being the instruction field.
     */
    private JTextField openBlotterPage(SettingsDialog dialog) throws Exception {
        SwingUtilities.invokeAndWait(() -> dialog.open(null, ConfigurationPlugin.ROOT_TAG, ConfigTreeNode.BLOTTER));
        return find(dialog.getDialog().getCurrentPanel(), JTextField.class, null);
    }

    private static void press(SettingsDialog dialog, Tags tag) throws Exception {
        // Searches the whole window around the dialog content, because the buttons sit outside the
        // current page; a tag with no matching button fails with a NullPointerException.
        SwingUtilities.invokeAndWait(() -> find(SwingUtilities.getWindowAncestor(dialog.getDialog()), AbstractButton.class, tag.getText()).doClick());
    }

    @Test
    void aValueAppliedOnTheBlotterPageIsStoredAndShownAgainOnReopen() throws Exception {
        BlotterIncomingTicketsConfig config = session.getSettings().blotter().incomingTicketAccept();
        // The instruction is stored under the global-configuration context, but later checks read
        // it through the accept context, so the test expects the accept context to resolve to it.
        TicketAcceptSettings stored = new TicketAcceptSettings(IncomingTicketAcceptSettings$Context.GLOBAL_CONFIG);
        stored.setInstruction(QUANTITY, PRICE, "Stored");
        config.setAcceptSettings(stored);
        SettingsDialog dialog = session.getSettingsDialog();

        JTextField field = openBlotterPage(dialog);
        // The page is filled from the stored settings when it is shown.
        assertEquals("Stored", field.getText());

        SwingUtilities.invokeAndWait(() -> field.setText("Route to desk"));
        press(dialog, Tags.APPLY);
        assertEquals("Route to desk", config.forContext(IncomingTicketAcceptSettings$Context.ACCEPT).instructionFor(QUANTITY, PRICE));

        // Cancel must drop this text: both the reopened page and the stored settings still hold
        // the applied value.
        SwingUtilities.invokeAndWait(() -> field.setText("Not applied"));
        press(dialog, Tags.CANCEL);
        assertEquals("Route to desk", openBlotterPage(dialog).getText());
        assertEquals("Route to desk", config.forContext(IncomingTicketAcceptSettings$Context.ACCEPT).instructionFor(QUANTITY, PRICE));
    }

    @Test
    void okStoresTheDateFormatPageAndClosesTheDialog() throws Exception {
        // The formatter feature is enabled and a receipt time format is set before the dialog is
        // taken and the page opened.
        session.getFeatures().setEnabled("formatter", true);
        session.getFeatures().getBlotter().getConfig().setReceiptTimeFormat("HH:mm");
        SettingsDialog dialog = session.getSettingsDialog();
        // Unlike the blotter test, this opens on the display node with the "Date_Formats" key.
        SwingUtilities.invokeAndWait(() -> dialog.open(null, ConfigTreeNode.DISPLAY, "Date_Formats"));
        DateFormatPanel page = find(dialog.getDialog().getCurrentPanel(), DateFormatPanel.class, null);
        KeyHandler<?> orderBox = find(page, KeyHandler.class, null);
        // Picks the order the box does not show, so OK has a visible effect: YEAR_MONTH_DAY
        // becomes DAY_MONTH_YEAR, and any other order becomes YEAR_MONTH_DAY.
        DateOrder other = orderBox.getSelectedValue() == DateOrder.YEAR_MONTH_DAY ? DateOrder.DAY_MONTH_YEAR : DateOrder.YEAR_MONTH_DAY;

        SwingUtilities.invokeAndWait(() -> orderBox.setSelectedItem(other));
        press(dialog, Tags.OK);

        assertEquals(other, session.getDateFormats().getFormat(DateFormatType.DEFAULT).getDateOrder());
        // OK both stores the page and closes the dialog.
        assertFalse(dialog.isOpen());
    }
}

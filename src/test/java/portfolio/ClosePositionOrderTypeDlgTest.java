/*
 * Drives the close-position dialog through Swing and checks when it hands its settings to the
 * DateSpinnerConfig callback. open shows the dialog via openDialog on the EDT and polls the open
 * windows until it appears. enter reaches the dialog's private fields by reflection and sets them
 * on the EDT. pressOk runs onOk on the EDT; if a dialog owned by the close dialog appears, it
 * collects that dialog's label texts as the error and closes it.
 */
package portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belvalio.OrderSettings;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import trader.common.tag.Tags;

/** The close-position dialog saves the user's closing choices only once they pass its checks. */
class ClosePositionOrderTypeDlgTest {

    /**
     * Set only by onSettings; while it stays null, the dialog has not passed on any settings.
     */
    private final AtomicReference<OrderSettings> saved = new AtomicReference<>();
    private final ClientContext context = new ClientContext(null);

    @BeforeEach
    void login() {
        // Installs a context logged in with account U100 for the dialog; uninstall clears it after
        // each test.
        ClientContext.install(context);
        context.setLogin("user", java.util.List.of("U100"), false);
    }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    private ClosePositionOrderTypeDlg open() throws Exception {
        // The dialog is opened with invokeLater rather than invokeAndWait, so the test thread is
        // not held up while it opens and finds the dialog by polling instead.
        SwingUtilities.invokeLater(() -> ClosePositionOrderTypeDlg.openDialog(Tags.CLOSE_POSITION, new DateSpinnerConfig() {
            @Override
            public void onSettings(OrderSettings settings) {
                saved.set(settings);
            }

            @Override
            public void onAborted() {
            }
        }, (percent, type, side) -> "", 100, new AccountSpec("U100"), false, new HashSet<>()));
        return (ClosePositionOrderTypeDlg) waitFor(w -> w instanceof ClosePositionOrderTypeDlg);
    }

    /**
     * Checks up to 200 times, 25 ms apart (about five seconds), for a showing window that matches,
     * and fails the test if none appears.
     */
    private static Window waitFor(java.util.function.Predicate<Window> which) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && which.test(w)) {
                    return w;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("window not shown");
    }

    /** Sets what the user picks or types in the dialog's field of that name. */
    private static void enter(ClosePositionOrderTypeDlg dlg, String field, Object value) throws Exception {
        // Reads the named private field reflectively; a wrong name fails the test with
        // NoSuchFieldException.
        Field f = ClosePositionOrderTypeDlg.class.getDeclaredField(field);
        f.setAccessible(true);
        Object c = f.get(dlg);
        SwingUtilities.invokeAndWait(() -> {
            // A text field takes the value as its text, so the value must be a String; any other
            // field is cast to a combo box and takes the value as its selected item.
            if (c instanceof JTextField) {
                ((JTextField) c).setText((String) value);
            } else {
                ((JComboBox<?>) c).setSelectedItem(value);
            }
        });
    }

    @Test
    void relCloseOfACustomPercentSavesPercentOrderTypeAndTypedOffset() throws Exception {
        ClosePositionOrderTypeDlg dlg = open();
        // CUSTOM is chosen so that the saved percent comes from the typed 40 rather than from a
        // preset.
        enter(dlg, "percentageBox", ClosePositionPercentage.CUSTOM);
        enter(dlg, "percentField", "40");
        enter(dlg, "orderTypeBox", ClosePositionOrderTypeDlg$ClosePositionOrderType.REL);
        enter(dlg, "offsetField", "0.05");
        // null here means onOk returned true and no error dialog appeared; the dialog is disposed
        // before the saved values are checked.
        String error = pressOk(dlg);
        SwingUtilities.invokeAndWait(dlg::dispose);

        assertNull(error);
        // The saved settings carry the typed values back: percent 40, order type REL and offset
        // 0.05, within 1e-9.
        assertEquals(40, saved.get().getClosingPercent());
        assertEquals(ClosePositionOrderTypeDlg$ClosePositionOrderType.REL, saved.get().getOrderType());
        assertEquals(0.05, saved.get().getOffset(), 1e-9);
    }

    @Test
    void outOfRangePercentAndMissingRelOffsetAreRefusedWithAMessage() throws Exception {
        ClosePositionOrderTypeDlg dlg = open();
        enter(dlg, "percentageBox", ClosePositionPercentage.CUSTOM);
        // 101 lies just above the range 1 to 100, so the error text must begin with the
        // out-of-range message for those bounds followed by the "|" that texts appends.
        enter(dlg, "percentField", "101");
        assertTrue(pressOk(dlg).startsWith(Tags.VALUE_OUT_OF_RANGE.format(new String[]{"1", "100"}) + "|"));

        // The percent is now a valid 50, so a REL order with an empty offset is refused next, for
        // the missing offset.
        enter(dlg, "percentField", "50");
        enter(dlg, "orderTypeBox", ClosePositionOrderTypeDlg$ClosePositionOrderType.REL);
        enter(dlg, "offsetField", "");
        assertTrue(pressOk(dlg).startsWith(ji18n.Language.get("You_must_enter_an_offset_amount") + "|"));

        // a value typed for a kind of security rules REL out
        enter(dlg, "offsetField", "0.05");
        Field mass = ClosePositionOrderTypeDlg.class.getDeclaredField("massEditor");
        mass.setAccessible(true);
        // Reaches the private mass edit panel and types into the first of its fields.
        JTextField first = ((veldaren.massedit.MassEditPanel) mass.get(dlg)).getFields().values().iterator().next();
        SwingUtilities.invokeAndWait(() -> first.setText("SMART"));
        // The offset is valid now, so the refusal expected is the message that order type Rel is
        // not allowed.
        assertTrue(pressOk(dlg).startsWith(Tags.ORDER_TYPE_NOT_ALLOWED.format(new String[]{"Rel"})), "REL with a mass edit value");
        SwingUtilities.invokeAndWait(dlg::dispose);
        // All three presses were refused, so onSettings was never called.
        assertNull(saved.get());
    }

    /** Presses OK; returns the error the dialog shows (closing it), or null when OK went through. */
    private static String pressOk(ClosePositionOrderTypeDlg dlg) throws Exception {
        // Holds onOk's result; it stays null until the EDT has run onOk.
        AtomicReference<Boolean> ok = new AtomicReference<>();
        // onOk is queued with invokeLater because it does not return while its error dialog shows;
        // the test thread has to find and close that dialog first.
        SwingUtilities.invokeLater(() -> ok.set(dlg.onOk()));
        for (int i = 0; i < 200 && ok.get() == null; i++) {
            for (Window w : Window.getWindows()) {
                // Any showing JDialog owned by the close dialog counts as an error; its label
                // texts are read before it is disposed.
                if (w instanceof JDialog && w.getOwner() == dlg && w.isShowing()) {
                    String text = texts((JDialog) w);
                    SwingUtilities.invokeAndWait(w::dispose);
                    // Once the error dialog is gone, onOk can finish; the loop waits for that
                    // result, which must be false.
                    while (ok.get() == null) {
                        Thread.sleep(10);
                    }
                    assertFalse(ok.get());
                    return text;
                }
            }
            Thread.sleep(25);
        }
        // No error dialog appeared within about five seconds, so onOk must have returned true.
        assertTrue(ok.get());
        return null;
    }

    /**
     * Joins the text of every JLabel in the container tree, depth first, each followed by "|";
     * that separator is why the tests match prefixes ending in "|".
     */
    private static String texts(java.awt.Container c) {
        StringBuilder b = new StringBuilder();
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.JLabel) {
                b.append(((javax.swing.JLabel) child).getText()).append('|');
            } else if (child instanceof java.awt.Container) {
                b.append(texts((java.awt.Container) child));
            }
        }
        return b.toString();
    }
}

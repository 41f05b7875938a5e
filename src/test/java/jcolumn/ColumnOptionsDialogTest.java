/*
 * Opens a column's options dialog on the Swing event thread, clicks its buttons found by their
 * text, and checks what reaches the column after onOk. column() copies a catalogue prototype and
 * initialises it with a layout coloured blue on yellow, so the layout's colours can be told apart
 * from the column's own. The tests cover the alignment buttons, the Defaults button replacing the
 * column's colours with the layout's, and the dynamic colours box. Swing defaults are installed
 * before each test, and every window is disposed after it.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.login.LoginSetup;
import trader.common.tag.Tags;

/** The column options dialog: the alignment and colours chosen there reach the column on OK. */
class ColumnOptionsDialogTest {

    @BeforeEach
    void ui() {
        LoginSetup.initUi(); // the swing defaults the program installs at start
    }

    @AfterEach
    void close() throws Exception {
        // Disposes every frame and dialog a test created, so windows do not pile up from one test
        // to the next.
        SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    private static Column column(Columns catalogue, int id) {
        Layout layout = new Layout("Options");
        layout.setForeground(Color.BLUE);
        layout.setBackground(Color.YELLOW);
        // Copying leaves the catalogue's prototype untouched by initialize and by the dialog's
        // edits.
        Column column = catalogue.findById(id).copy();
        column.initialize(ClientContext.getInstance(), layout, id);
        return column;
    }

    /**
     * Depth-first search of the container tree for the first button whose text equals the label
     * exactly. It returns null if there is none.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            // Calling equals on the wanted text means a button whose text is null simply does not
            // match.
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton inner = button((Container) child, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    @Test
    void theChosenAlignmentIsAppliedOnOk() throws Exception {
        Column column = column(TickerColumns.INSTANCE, 3); // bid size, right aligned
        String header = column.getHeaderText();
        assertEquals(SwingConstants.RIGHT, column.getAlignment());
        SwingUtilities.invokeAndWait(() -> {
            ColumnOptionsDialog<? extends Column> dialog = column.createRenderer(new JFrame(), false);
            // The label is looked up through the language table, because button() matches the
            // exact shown text.
            AbstractButton left = button(dialog.getContentPane(), ji18n.Language.get("Left"));
            assertFalse(left.isSelected());
            left.doClick();
            assertEquals(SwingConstants.RIGHT, column.getAlignment(), "nothing changes before OK");
            // onOk is expected to return true, and only then does the new alignment reach the
            // column.
            assertTrue(dialog.onOk());
        });
        assertEquals(SwingConstants.LEFT, column.getAlignment());
        assertEquals(header, column.getHeaderText(), "the column keeps its header");
    }

    @Test
    void defaultsDropTheColumnsOwnColours() throws Exception {
        Column column = column(OrderColumns.INSTANCE, 3026); // order id: its header takes the layout's colours
        column.setForeground(Color.RED);
        // Red on green differs from the layout's blue on yellow, so the switch after Defaults is
        // visible.
        column.setBackground(Color.GREEN);
        SwingUtilities.invokeAndWait(() -> {
            ColumnOptionsDialog<? extends Column> dialog = column.createRenderer(new JFrame(), false);
            assertEquals(Color.RED, dialog.getSampleComponent().getForeground());
            // Defaults changes the sample to the layout's colours at once. The column itself
            // changes only on OK.
            button(dialog.getContentPane(), Tags.DEFAULTS.label()).doClick();
            assertEquals(Color.BLUE, dialog.getSampleComponent().getForeground(), "the layout's colours");
            assertEquals(Color.YELLOW, dialog.getSampleComponent().getBackground());
            dialog.onOk();
        });
        assertEquals(Color.BLUE, column.getForeground(), "no colours of its own: the layout's");
        assertEquals(Color.YELLOW, column.getBackground());
    }

    @Test
    void theDynamicColorsBoxIsCheckedWhileTheyAreOnAndUncheckingTurnsThemOff() throws Exception {
        Column column = column(TickerColumns.INSTANCE, 501); // bid spinner: it has dynamic colors
        ((FundamentalsNotification) column).setUseDynamicColors(true);
        SwingUtilities.invokeAndWait(() -> {
            ColumnOptionsDialog<? extends Column> dialog = column.createRenderer(new JFrame(), false);
            // The box is fetched through the dialog's static accessor instead of being found by
            // its text.
            AbstractButton box = ColumnOptionsDialog.getDynamicBox(dialog);
            assertTrue(box.isSelected(), "dynamic colors are on");
            // Unchecking the box is expected to turn the column's dynamic colours off once OK is
            // pressed.
            box.doClick();
            assertTrue(dialog.onOk());
        });
        assertFalse(((FundamentalsNotification) column).useDynamicColors());
    }
}

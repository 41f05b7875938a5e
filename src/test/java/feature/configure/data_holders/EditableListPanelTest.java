package feature.configure.data_holders;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import jclient.ListStore;

import org.junit.jupiter.api.Test;

/** The editable name list of a settings page: Add and Delete change the list, its selection and the store behind it. */
class EditableListPanelTest {

    /** A store of names that accepts any name of letters. */
    static final class Names implements ListStore {
        final Vector<String> items = new Vector<>();
        final List<String> log = new ArrayList<>();
        Names(String... names) { for (String n : names) items.add(n); }
        @Override public Vector<String> getItems() { return items; }
        @Override public boolean isValid(String item) { return item.chars().allMatch(Character::isLetter); }
        @Override public void add(String item) { items.add(item); log.add("+" + item); }
        @Override public void remove(String item) { items.remove(item); log.add("-" + item); }
    }

    /** Types the text into the next input box and confirms it. */
    private static void typeWhenAsked(String text) {
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    timer.stop();
                    pane.setInputValue(text);
                    pane.setValue(JOptionPane.OK_OPTION);
                    w.dispose();
                }
            }
        });
        timer.start();
    }

    @Test
    void deleteRemovesTheSelectedNameAndKeepsTheSelectionInPlace() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Names store = new Names("AMEX", "ARCA", "BATS");
            EditableListPanel panel = new EditableListPanel(store);
            assertFalse(panel.getDeleteButton().isEnabled(), "nothing selected yet");
            panel.getList().setSelectedIndex(1);
            panel.onExchSelected();
            panel.getDeleteButton().doClick();
            assertEquals(List.of("-ARCA"), store.log);
            assertEquals(1, panel.getList().getSelectedIndex());
            assertEquals("BATS", panel.getList().getSelectedValue());
            panel.getDeleteButton().doClick();
            assertEquals("AMEX", panel.getList().getSelectedValue(), "the last one gone, the one before is selected");
            panel.getDeleteButton().doClick();
            assertEquals(0, panel.getList().getModel().getSize());
            assertFalse(panel.getDeleteButton().isEnabled());
        });
    }

    @Test
    void addPutsTheUpperCasedNameAfterTheSelection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Names store = new Names("AMEX", "BATS");
            EditableListPanel panel = new EditableListPanel(store);
            panel.getList().setSelectedIndex(0);
            typeWhenAsked("arca");
            assertEquals("ARCA", panel.onAdd());
            assertEquals("ARCA", panel.getList().getModel().getElementAt(1));
            assertEquals(1, panel.getList().getSelectedIndex());
            assertTrue(panel.getDeleteButton().isEnabled());
            assertEquals(List.of("+ARCA"), store.log);

            panel.getList().setSelectedIndex(2);
            typeWhenAsked("iex");
            panel.onAdd();
            assertEquals(3, panel.getList().getSelectedIndex(), "appended after the last name");

            typeWhenAsked("");
            assertNull(panel.onAdd(), "empty input adds nothing");
            assertEquals(4, panel.getList().getModel().getSize());
        });
    }
}

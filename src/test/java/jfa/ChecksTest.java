package jfa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import advisor.DataListModel;
import advisor.KeyedItemList;
import feature.configure.data_holders.ListEditor;
import ixnorel.OkCancelDialog;

/** The list editor behind the create, edit and delete buttons of a text list: which row is selected after each action. */
class ChecksTest {

    /** The editor of a text list whose prompt answers are given in turn (null: cancelled). */
    private static final class Editor extends OkCancelDialog {
        final Deque<String> answers = new ArrayDeque<>();
        int prompts;

        Editor(DataListModel<String> model) {
            super(model);
        }

        @Override
        protected String prompt(Window parent, String initial) {
            prompts++;
            return answers.isEmpty() ? null : answers.poll();
        }

        @Override
        public void onOk() {
        }
    }

    private final KeyedItemList<String> entries = new KeyedItemList<>(new Vector<>(List.of("a", "b", "c")));
    private final DataListModel<String> model = new DataListModel<>(entries);
    private final Editor editor = new Editor(model);
    private final ListEditor listEditor = new ListEditor(model, editor);
    private final JList<?> list = listEditor.getList();

    /** Answers the next confirmation asked with the given option. */
    private static Thread answerConfirmation(int option) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = find(((JDialog) w).getContentPane());
                        if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                            SwingUtilities.invokeLater(() -> pane.setValue(option));
                            return;
                        }
                    }
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static JOptionPane find(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                return (JOptionPane) child;
            }
            if (child instanceof java.awt.Container) {
                JOptionPane found = find((java.awt.Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void delete(int option) {
        Thread answer = answerConfirmation(option);
        listEditor.getDeleteButton().doClick();
        try {
            answer.join(10_000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    void anAddedEntrySelectsTheLastRowAndACancelledOneChangesNothing() {
        list.setSelectedIndex(0);
        editor.answers.add("d");
        listEditor.getCreateButton().doClick();
        assertEquals(List.of("a", "b", "c", "d"), entries.getItems());
        assertEquals(3, list.getSelectedIndex());

        list.setSelectedIndex(1);
        listEditor.getCreateButton().doClick(); // prompt cancelled
        editor.answers.add("a");
        listEditor.getCreateButton().doClick(); // already in the list
        assertEquals(4, entries.size());
        assertEquals(1, list.getSelectedIndex());
    }

    @Test
    void editChangesTheSelectedEntryAndAsksNothingWithoutASelection() {
        list.setSelectedIndex(1);
        editor.answers.add("x");
        listEditor.getEditButton().doClick();
        assertEquals(List.of("a", "c", "x"), entries.getItems(), "the renamed entry moves to the end");
        assertTrue(entries.containsKey("x"));

        list.clearSelection();
        editor.answers.add("y");
        editor.prompts = 0;
        listEditor.getEditButton().setEnabled(true);
        listEditor.getEditButton().doClick();
        assertEquals(0, editor.prompts, "no row to edit");
        assertEquals(List.of("a", "c", "x"), entries.getItems());
    }

    @Test
    void deletingAsksFirstAndKeepsARowSelected() {
        list.setSelectedIndex(1);
        delete(JOptionPane.NO_OPTION);
        assertEquals(List.of("a", "b", "c"), entries.getItems(), "declined");

        delete(JOptionPane.YES_OPTION);
        assertEquals(List.of("a", "c"), entries.getItems());
        assertEquals(1, list.getSelectedIndex(), "the next row moves up under the selection");

        delete(JOptionPane.YES_OPTION);
        assertEquals(List.of("a"), entries.getItems());
        assertEquals(0, list.getSelectedIndex(), "the last row was deleted: the new last row is selected");

        delete(JOptionPane.YES_OPTION);
        assertTrue(entries.getItems().isEmpty());
        assertEquals(-1, list.getSelectedIndex(), "nothing left to select");
    }
}

/*
 * Drives a ListEditor's create, edit and delete buttons over the text list a, b, c and checks the
 * list contents and the selected row after each action. A stub dialog answers the create and edit
 * prompts from a queue, and an empty queue counts as a cancel. Delete asks for confirmation in a
 * modal option dialog, which a background thread finds and answers. All steps run on the Swing
 * event thread, as a real click would.
 */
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
class ListEditorHandlerTest {

    /** The editor of a text list whose prompt answers are given in turn (null: cancelled). */
    private static final class Editor extends OkCancelDialog {
        /**
         * Consumed front first, one answer per prompt.
         */
        final Deque<String> answers = new ArrayDeque<>();

        Editor(DataListModel<String> model) {
            super(model);
        }

        @Override
        protected String prompt(Window parent, String initial) {
            // Returning null when no answer is queued makes the prompt look cancelled to the
            // editor.
            return answers.isEmpty() ? null : answers.poll();
        }

        @Override
        public void onOk() {
        }
    }

    /**
     * Three entries, so a delete can be tried in the middle, at the end and on the last one left.
     */
    private final KeyedItemList<String> entries = new KeyedItemList<>(new Vector<>(List.of("a", "b", "c")));
    private final DataListModel<String> model = new DataListModel<>(entries);
    private final Editor editor = new Editor(model);
    private final ListEditor listEditor = new ListEditor(model, editor);
    private final JList<?> list = listEditor.getList();

    /** Answers the next confirmation asked with the given option. */
    private static Thread answerConfirmation(int option) {
        // Must be started before the button is clicked, because the click blocks the event thread
        // in the modal confirmation until it is answered.
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = find(((JDialog) w).getContentPane());
                        // A value still UNINITIALIZED_VALUE means the pane is unanswered, so a
                        // dialog already answered and closing is not answered twice.
                        if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                            // Setting the value closes a JOptionPane dialog. The call is queued on
                            // the event thread, which the modal dialog keeps pumping while the
                            // click waits.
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
        // A daemon thread that never finds a dialog cannot keep the JVM alive after the tests; it
        // also gives up after 10 s.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Searches depth first through nested containers, because the option pane sits below the
     * dialog's content pane rather than directly in it.
     */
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
            // Waits for the answering thread to finish, up to 10 s, so the next delete does not
            // start while this one is still being answered.
            answer.join(10_000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the steps on the event thread, as the buttons do, and passes on a failed assertion. */
    private static void onEventThread(Runnable steps) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(steps);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // invokeAndWait wraps anything thrown by the steps; rethrowing the cause reports a
            // failed assertion as the assertion itself.
            throw e.getCause();
        }
    }

    @Test
    void anAddedEntrySelectsTheLastRowAndACancelledOneChangesNothing() throws Throwable {
        onEventThread(this::addSteps);
    }

    private void addSteps() {
        list.setSelectedIndex(0);
        editor.answers.add("d");
        listEditor.getCreateButton().doClick();
        assertEquals(List.of("a", "b", "c", "d"), entries.getItems());
        // The new entry goes to the end, and the selection follows it to row 3.
        assertEquals(3, list.getSelectedIndex());

        list.setSelectedIndex(1);
        listEditor.getCreateButton().doClick(); // prompt cancelled
        editor.answers.add("a");
        listEditor.getCreateButton().doClick(); // already in the list
        // Neither the cancelled prompt nor the duplicate "a" adds anything, and the selection set
        // before them stays on row 1.
        assertEquals(4, entries.size());
        assertEquals(1, list.getSelectedIndex());
    }

    @Test
    void editRenamesTheSelectedEntry() throws Throwable {
        onEventThread(this::editSteps);
    }

    private void editSteps() {
        list.setSelectedIndex(1);
        editor.answers.add("x");
        listEditor.getEditButton().doClick();
        assertTrue(entries.containsKey("x"));
        // Renaming replaces b in place, so the size stays 3.
        assertEquals(List.of(false, 3), List.of(entries.containsKey("b"), entries.size()), "b was renamed");
    }

    @Test
    void deletingAsksFirstAndKeepsARowSelected() throws Throwable {
        onEventThread(this::deleteSteps);
    }

    private void deleteSteps() {
        list.setSelectedIndex(1);
        // Row 1 is b; declining leaves all three entries.
        delete(JOptionPane.NO_OPTION);
        assertEquals(List.of("a", "b", "c"), entries.getItems(), "declined");

        delete(JOptionPane.YES_OPTION);
        assertEquals(List.of("a", "c"), entries.getItems());
        // b goes, and c moves up into row 1, which stays selected.
        assertEquals(1, list.getSelectedIndex(), "the next row moves up under the selection");

        delete(JOptionPane.YES_OPTION);
        assertEquals(List.of("a"), entries.getItems());
        assertEquals(0, list.getSelectedIndex(), "the last row was deleted: the new last row is selected");

        delete(JOptionPane.YES_OPTION);
        assertTrue(entries.getItems().isEmpty());
        assertEquals(-1, list.getSelectedIndex(), "nothing left to select");
    }
}

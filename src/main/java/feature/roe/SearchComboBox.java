/*
 * A search-as-you-type text field. Document events queue a search on the event thread. The search
 * fills a drop-down list with the items whose text contains the typed text, ignoring case. A click
 * or Enter in that list calls choose, which hides the list, writes the item into the field and
 * then notifies the action listeners. The shared updating flag keeps text written by the code from
 * starting a new search.
 */
package feature.roe;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A text field that searches a list of choices while the user types: the choices containing the
 * typed text, case ignored, drop down below the field, and picking one (click or Enter) puts it
 * in the field and tells the action listeners. The search listens to the field's document only
 * while the field has the focus.
 */
class SearchComboBox extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Cap on the rows shown at once; longer match lists scroll inside the popup.
     */
    private static final int MAX_VISIBLE = 8;

    private final JTextField editor = new JTextField(12);
    /**
     * Rebuilt by each search, and the source of the rows in matchList, so an index in matchList is
     * also an index here.
     */
    private final DefaultListModel<Object> matches = new DefaultListModel<>();
    private final JList<Object> matchList = new JList<>(matches);
    private final JPopupMenu popup = new JPopupMenu();
    private final List<Object> items = new ArrayList<>();
    private final List<ActionListener> actionListeners = new ArrayList<>();
    /**
     * Cleared by every search, so typing after a pick leaves no item selected until another is
     * chosen.
     */
    private Object selectedItem;
    /**
     * True only while setSelectedItem writes the text, so the document events that write fires do
     * not start a search.
     */
    private boolean updating;

    /**
     * Searching only happens once this listener is attached to the field's document; it is handed
     * out through getDocumentListener.
     */
    private final DocumentListener documentListener = new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
            scheduleSearch();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            scheduleSearch();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            scheduleSearch();
        }
    };

    SearchComboBox() {
        super(new BorderLayout());
        add(editor, BorderLayout.CENTER);
        matchList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Neither the list nor the popup can take focus, so the editor keeps it and typing goes on
        // while the matches are shown.
        matchList.setFocusable(false);
        popup.setFocusable(false);
        popup.add(new JScrollPane(matchList));
        editor.addFocusListener(new EditorFocusAdapter(this));
        matchList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // locationToIndex gives -1 only when the list is empty; otherwise it gives the
                // nearest row, even for a click below the last one.
                int index = matchList.locationToIndex(e.getPoint());
                if (index >= 0) {
                    choose(matches.get(index));
                }
            }
        });
        editor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                onKey(e);
            }
        });
    }

    /** Replaces the choices searched. */
    void setItems(List<?> choices) {
        // Copies the choices, so later changes to the caller's list do not reach the search; null
        // leaves no choices. Rows already shown stay until the next search.
        items.clear();
        if (choices != null) {
            items.addAll(choices);
        }
    }

    JTextComponent getEditor() {
        return editor;
    }

    String getEditorText() {
        return editor.getText();
    }

    /** The choice picked last; null when none was picked since the text was last set. */
    Object getSelectedItem() {
        return selectedItem;
    }

    /** Shows the item's text in the field without searching. */
    void setSelectedItem(Object item) {
        selectedItem = item;
        // setText fires a remove event and then an insert event, and both are delivered before the
        // finally block runs, so scheduleSearch sees the flag set.
        updating = true;
        try {
            editor.setText(item == null ? "" : item.toString());
        } finally {
            updating = false;
        }
    }

    void addActionListener(ActionListener l) {
        actionListeners.add(l);
    }

    void removeActionListener(ActionListener l) {
        actionListeners.remove(l);
    }

    /** The listener that searches as the field's text changes. */
    static DocumentListener getDocumentListener(SearchComboBox box) {
        return box.documentListener;
    }

    private void scheduleSearch() {
        if (!updating) {
            // Deferred so the search reads the text after the edit is complete; a remove plus an
            // insert queue two searches, which both see the same final text.
            SwingUtilities.invokeLater(this::search);
        }
    }

    /** Lists the choices containing the typed text and shows them, or hides the list. */
    private void search() {
        // Example: with items Apple, Pineapple and Grape, typing " APP " becomes "app" and matches
        // Apple and Pineapple; blank text matches nothing and hides the list.
        String text = editor.getText().trim().toLowerCase(Locale.ROOT);
        matches.clear();
        selectedItem = null;
        if (!text.isEmpty()) {
            for (Object item : items) {
                if (item != null && item.toString().toLowerCase(Locale.ROOT).contains(text)) {
                    matches.addElement(item);
                }
            }
        }
        // JPopupMenu.show needs the invoker on screen, so a field that is not showing only hides
        // the popup.
        if (matches.isEmpty() || !editor.isShowing()) {
            popup.setVisible(false);
            return;
        }
        // Twelve matches show 8 rows; three matches show 3 rows.
        matchList.setVisibleRowCount(Math.min(MAX_VISIBLE, matches.size()));
        // Preselecting the first row lets Enter pick it right away.
        matchList.setSelectedIndex(0);
        popup.pack();
        popup.show(editor, 0, editor.getHeight());
    }

    private void onKey(KeyEvent e) {
        // While the popup is hidden, every key goes to the field untouched.
        if (!popup.isVisible()) {
            return;
        }
        int index = matchList.getSelectedIndex();
        switch (e.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                // Clamped to the last row. Up from no selection (-1) goes to row 0.
                matchList.setSelectedIndex(Math.min(matches.size() - 1, index + 1));
                e.consume();
                break;
            case KeyEvent.VK_UP:
                matchList.setSelectedIndex(Math.max(0, index - 1));
                e.consume();
                break;
            case KeyEvent.VK_ENTER:
                // Enter is consumed only when a row is selected; otherwise the field's own
                // handling of Enter goes ahead.
                if (index >= 0) {
                    choose(matches.get(index));
                    e.consume();
                }
                break;
            case KeyEvent.VK_ESCAPE:
                popup.setVisible(false);
                e.consume();
                break;
            default:
                break;
        }
    }

    private void choose(Object item) {
        // Hidden first, and the text is set through setSelectedItem, so the chosen text does not
        // trigger a search that would reopen the list.
        popup.setVisible(false);
        setSelectedItem(item);
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        // Iterates over a copy, so a listener may add or remove listeners while being notified.
        for (ActionListener l : new ArrayList<>(actionListeners)) {
            l.actionPerformed(event);
        }
    }
}

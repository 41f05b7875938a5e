package veldaren.table;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits a piece of HTML text in an editor pane. The value is only taken over when the edit is
 * confirmed; a cancel puts the last value back into the pane. Listeners hear of a new value and
 * of the end of the edit.
 */
public class HtmlEditor {
    private final JEditorPane editorPane = new JEditorPane("text/html", "");
    private final List<ChangeListener> valueListeners = new ArrayList<>();
    private final List<Runnable> finishListeners = new ArrayList<>();
    private String value = "";
    private boolean modified;

    public HtmlEditor() {
        editorPane.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) { modified = true; }
            @Override
            public void removeUpdate(DocumentEvent e) { modified = true; }
            @Override
            public void changedUpdate(DocumentEvent e) { modified = true; }
        });
    }

    public JEditorPane getEditorPane() {
        return editorPane;
    }

    /** The listener for the confirm control: it takes the edited text over and finishes. */
    public MouseListener createConfirmListener() {
        return new ClickConfirmListener(this);
    }

    /** The listener for the single sign-on link. */
    public MouseListener createSsoListener() {
        return new SsoClickListener(this);
    }

    /** Starts an edit of the text. */
    public void edit(String text) {
        value = text == null ? "" : text;
        editorPane.setText(value);
        modified = false;
    }

    public String getValue() {
        return value;
    }

    public boolean isModified() {
        return modified;
    }

    /** Takes the text over as the value and tells the value listeners. */
    public void setEditorText(String text) {
        value = text == null ? "" : text;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : new ArrayList<>(valueListeners)) {
            l.stateChanged(event);
        }
    }

    /** Ends the edit: the window holding the editor is closed and the finish listeners run. */
    public void finish() {
        Window window = SwingUtilities.getWindowAncestor(editorPane);
        if (window != null) {
            window.setVisible(false);
        }
        for (Runnable r : new ArrayList<>(finishListeners)) {
            r.run();
        }
    }

    /** Drops the edit: the pane gets the value back and the edit ends. */
    public void onCanceled() {
        editorPane.setText(value);
        modified = false;
        finish();
    }

    public void addValueListener(ChangeListener l) {
        valueListeners.add(l);
    }

    public void removeValueListener(ChangeListener l) {
        valueListeners.remove(l);
    }

    public void addFinishListener(Runnable r) {
        finishListeners.add(r);
    }

    public void removeFinishListener(Runnable r) {
        finishListeners.remove(r);
    }

    static String getEditorText(HtmlEditor editor) {
        return editor.editorPane.getText();
    }

    static Font getEditorFont(HtmlEditor editor) {
        return editor.editorPane.getFont();
    }

    /** Marks the pane as matching the value again. */
    static void resetState(HtmlEditor editor) {
        editor.modified = false;
    }

    /** Takes the edited text over as the value. */
    static void applyChanges(HtmlEditor editor) {
        editor.setEditorText(getEditorText(editor));
        resetState(editor);
    }
}

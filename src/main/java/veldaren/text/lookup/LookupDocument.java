/*
 * Implements Document by handing every call to a target document unchanged, so the text,
 * positions, elements, properties and listeners all belong to the target. Its only extra is
 * lookup, which asks an optional listener for a completion. Edits made through this document or
 * directly on the target both reach the same text and the same listeners.
 */
package veldaren.text.lookup;

import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;

/**
 * A document that keeps its text in a target document and can look typed text up through a
 * listener; subclasses decide in insertString and remove when a lookup replaces what was typed.
 */
public class LookupDocument implements Document {

    /**
     * May be null; lookup then answers null instead of failing, so a document without a listener
     * still edits normally.
     */
    private final LookupListener listener;
    /**
     * Must not be null: every Document method below dereferences it with no check.
     */
    private final Document target;

    public LookupDocument(LookupListener listener, Document target) {
        this.listener = listener;
        this.target = target;
    }

    /** The document the text is kept in. */
    public Document getTargetDocument() {
        return target;
    }

    /** The completion the listener finds for the text; null when there is none. */
    protected Object lookup(String text) {
        // Hands the text through as given, so each listener decides its own matching rules, such
        // as case and empty input.
        return listener == null ? null : listener.lookup(text);
    }

    @Override
    public int getLength() {
        return target.getLength();
    }

    @Override
    public void addDocumentListener(DocumentListener l) {
        // Listeners are kept by the target, so they also hear edits made on the target directly.
        target.addDocumentListener(l);
    }

    @Override
    public void removeDocumentListener(DocumentListener l) {
        target.removeDocumentListener(l);
    }

    @Override
    public void addUndoableEditListener(UndoableEditListener l) {
        target.addUndoableEditListener(l);
    }

    @Override
    public void removeUndoableEditListener(UndoableEditListener l) {
        target.removeUndoableEditListener(l);
    }

    @Override
    public Object getProperty(Object key) {
        return target.getProperty(key);
    }

    @Override
    public void putProperty(Object key, Object value) {
        target.putProperty(key, value);
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        // Passes straight to the target; a subclass that overrides it can call super to make the
        // actual edit.
        target.remove(offs, len);
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        // Same as remove: the default inserts the typed text unchanged, and subclasses override it
        // to act on a lookup.
        target.insertString(offset, str, a);
    }

    @Override
    public String getText(int offset, int length) throws BadLocationException {
        return target.getText(offset, length);
    }

    @Override
    public void getText(int offset, int length, Segment txt) throws BadLocationException {
        target.getText(offset, length, txt);
    }

    @Override
    public Position getStartPosition() {
        return target.getStartPosition();
    }

    @Override
    public Position getEndPosition() {
        return target.getEndPosition();
    }

    @Override
    public Position createPosition(int offs) throws BadLocationException {
        // Positions are the target's own, so they follow edits made through either document.
        return target.createPosition(offs);
    }

    @Override
    public Element[] getRootElements() {
        return target.getRootElements();
    }

    @Override
    public Element getDefaultRootElement() {
        return target.getDefaultRootElement();
    }

    @Override
    public void render(Runnable r) {
        target.render(r);
    }
}

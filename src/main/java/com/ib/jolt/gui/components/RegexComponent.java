package com.ib.jolt.gui.components;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Restricts a text field to a regular expression: an edit is taken only when the text it leaves
 * matches the pattern, or could still grow into a match (so "1." may be typed on the way to
 * "1.5").
 */
public final class RegexComponent extends DocumentFilter {

    private final Pattern pattern;

    private RegexComponent(Pattern pattern) {
        this.pattern = pattern;
    }

    /** Installs the pattern on the field's document, replacing any filter it had. */
    public static void wrapToRegexField(JTextComponent field, Pattern pattern) {
        if (field.getDocument() instanceof AbstractDocument) {
            ((AbstractDocument) field.getDocument()).setDocumentFilter(new RegexComponent(pattern));
        }
    }

    /** True when the text matches the pattern or is the start of a match. */
    public boolean accepts(String text) {
        Matcher m = pattern.matcher(text);
        return m.matches() || m.hitEnd();
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
        replace(fb, offset, 0, text, attr);
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        replace(fb, offset, length, "", null);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        String current = fb.getDocument().getText(0, fb.getDocument().getLength());
        String inserted = text == null ? "" : text;
        String result = current.substring(0, offset) + inserted + current.substring(offset + length);
        if (accepts(result)) {
            fb.replace(offset, length, inserted, attrs);
        }
    }
}

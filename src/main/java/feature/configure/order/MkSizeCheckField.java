package feature.configure.order;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import jfix.ColumnFilter;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Size entry field that may be left empty: an empty field means no size. Typing is limited to
 * the characters a size of the order's type can have.
 */
public class MkSizeCheckField extends SizeCheckField {

    private ColumnFilter filter;

    public MkSizeCheckField(int columns) {
        this(0, Integer.MAX_VALUE, columns, Tags.SIZE, false);
    }

    public MkSizeCheckField(int minimum, int maximum, int columns, Tag label, boolean sizeType) {
        super(minimum, maximum, columns, label, sizeType);
        updateDocument(null);
    }

    /**
     * Limits typing to digits and group separators, plus a decimal point for fractional order
     * types.
     */
    public void updateDocument(ColumnFilter filter) {
        this.filter = filter;
        if (getDocument() instanceof AbstractDocument) {
            ((AbstractDocument) getDocument()).setDocumentFilter(new SizeCharacters());
        }
    }

    /** The shown size, or null when the field is empty or holds no whole number. */
    public Integer getSuperValueOrNull() {
        int value = getValue();
        return value == Integer.MAX_VALUE ? null : Integer.valueOf(value);
    }

    /** Shows the size; null empties the field. */
    public void setValue(Integer value) {
        setText(value == null || value.intValue() == Integer.MAX_VALUE ? "" : String.valueOf(value));
    }

    private boolean allows(char c) {
        return Character.isDigit(c) || c == ',' || (c == '.' && filter == ColumnFilter.FRACTIONAL_TYPE);
    }

    /** Drops the characters a size cannot have. */
    private final class SizeCharacters extends DocumentFilter {
        private String keep(String text) {
            if (text == null) {
                return null;
            }
            StringBuilder kept = new StringBuilder(text.length());
            for (char c : text.toCharArray()) {
                if (allows(c)) {
                    kept.append(c);
                }
            }
            return kept.toString();
        }

        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException {
            super.insertString(fb, offset, keep(text), attrs);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            super.replace(fb, offset, length, keep(text), attrs);
        }
    }
}

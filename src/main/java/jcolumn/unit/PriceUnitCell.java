package jcolumn.unit;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;

/**
 * The cell editor of a price given with a unit, such as an amount or a percentage: a combo the
 * price is typed into or picked from.
 */
public class PriceUnitCell extends JTSCellEditor {

    private static final long serialVersionUID = 1L;

    private final JTSCombo<Object> combo;

    public PriceUnitCell(JTSCombo<Object> combo) {
        super(combo);
        this.combo = combo;
    }

    /** The combo the price is edited in. */
    public JTSCombo<Object> combo() {
        return combo;
    }

    /** An editor with a line border that takes only the characters of a number. */
    public static PriceUnitCell borderWithNumberOnlyUnitCell() {
        JTSCombo<Object> combo = new JTSCombo<>();
        combo.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Table.gridColor") != null
                ? UIManager.getColor("Table.gridColor") : java.awt.Color.GRAY));
        if (combo.getDocument() instanceof AbstractDocument) {
            ((AbstractDocument) combo.getDocument()).setDocumentFilter(new NumberOnlyFilter());
        }
        return new PriceUnitCell(combo);
    }

    /** Lets through digits, sign, and decimal and grouping separators only. */
    private static final class NumberOnlyFilter extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException {
            super.insertString(fb, offset, numberPart(text), attrs);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            super.replace(fb, offset, length, numberPart(text), attrs);
        }

        private static String numberPart(String text) {
            if (text == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder(text.length());
            for (char c : text.toCharArray()) {
                if (Character.isDigit(c) || c == '.' || c == ',' || c == '-' || c == '+') {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
    }
}

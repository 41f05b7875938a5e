package veldaren;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field for whole numbers within a range. Only digits (and a minus sign when negative
 * values are allowed) can be typed; with grouping on, the value is shown with thousands separators
 * while the field does not have the focus.
 */
public class FormattedIntField extends JTextField {

    private final int min;
    private final int max;
    private final boolean grouping;
    private String watermark;
    private boolean displayMin;

    public FormattedIntField(int columns) {
        this(0, Integer.MAX_VALUE, columns, true);
    }

    public FormattedIntField(int min, int max, int columns) {
        this(min, max, columns, true);
    }

    public FormattedIntField(int min, int max, int columns, boolean grouping) {
        super(columns);
        this.min = min;
        this.max = max;
        this.grouping = grouping;
        setHorizontalAlignment(RIGHT);
        ((AbstractDocument) getDocument()).setDocumentFilter(new IntFilter());
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                setTextKeepingFilter(getNativeText());
            }

            @Override
            public void focusLost(FocusEvent e) {
                reformat();
            }
        });
    }

    /** The text with the grouping separators removed. */
    public String getNativeText() {
        return getText().replaceAll("[^0-9-]", "");
    }

    /** The value, or 0 when the field is empty or out of range. */
    public int getValue() {
        Integer value = getSuperValueOrNull();
        return value == null ? 0 : value;
    }

    public int getInt() {
        return getValue();
    }

    /** The value when it is a number within the range, otherwise null. */
    public Integer getSuperValueOrNull() {
        String text = getNativeText();
        if (text.isEmpty() || "-".equals(text)) {
            return null;
        }
        try {
            long value = Long.parseLong(text);
            return value < min || value > max ? null : (int) value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setValue(int value) {
        setText(format(value));
    }

    /** The same as setValue. */
    public void setInt(int value) {
        setValue(value);
    }

    public String minForDisplay() {
        return format(min);
    }

    public String maxForDisplay() {
        return format(max);
    }

    /** Shows the minimum as a hint while the field is empty. */
    public void displayMin(boolean display) {
        displayMin = display;
        repaint();
    }

    /** Sets the hint shown while the field is empty. */
    public void watermark(String text) {
        watermark = text;
        repaint();
    }

    private String format(int value) {
        return grouping ? NumberFormat.getIntegerInstance().format(value) : Integer.toString(value);
    }

    private void reformat() {
        Integer value = getSuperValueOrNull();
        if (value != null) {
            setTextKeepingFilter(format(value));
        }
    }

    private void setTextKeepingFilter(String text) {
        if (!text.equals(getText())) {
            setText(text);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        String hint = watermark != null ? watermark : displayMin ? minForDisplay() : null;
        if (hint == null || !getText().isEmpty() || isFocusOwner()) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setColor(Color.GRAY);
            Insets in = getInsets();
            int width = g2.getFontMetrics().stringWidth(hint);
            int x = getHorizontalAlignment() == LEFT ? in.left : getWidth() - in.right - width;
            int y = in.top + (getHeight() - in.top - in.bottom - g2.getFontMetrics().getHeight()) / 2
                    + g2.getFontMetrics().getAscent();
            g2.drawString(hint, x, y);
        } finally {
            g2.dispose();
        }
    }

    /** Lets through digits, grouping separators, and a leading minus when negatives are allowed. */
    private final class IntFilter extends DocumentFilter {
        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
            replace(fb, offset, 0, text, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            if (text == null) {
                return;
            }
            StringBuilder accepted = new StringBuilder();
            char separator = java.text.DecimalFormatSymbols.getInstance().getGroupingSeparator();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                boolean minus = c == '-' && min < 0 && offset == 0 && i == 0;
                if (Character.isDigit(c) || minus || c == separator) {
                    accepted.append(c);
                }
            }
            if (accepted.length() > 0 || length > 0) {
                fb.replace(offset, length, accepted.toString(), attrs);
            }
        }
    }
}

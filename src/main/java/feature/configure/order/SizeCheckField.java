package feature.configure.order;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * Entry field of a whole-number order size between a minimum and a maximum. An empty field shows
 * the default size as a grey watermark; the up and down keys change the digit left of the caret.
 */
public class SizeCheckField extends JTextField {

    private final int minimum;
    private final int maximum;
    private final Tag label;
    private final boolean sizeType;
    private String watermarkText = "";

    public SizeCheckField(int minimum, int maximum, int columns, Tag label, boolean sizeType) {
        super(columns);
        this.minimum = minimum;
        this.maximum = maximum;
        this.label = label;
        this.sizeType = sizeType;
        addKeyListener(new DigitKeyHandler(this));
    }

    /** The component to place in a form; the field itself unless a subclass wraps it. */
    public JComponent fieldComponent() {
        return this;
    }

    public JLabel fieldLabel() {
        return label.createLabel();
    }

    /** Whether the field holds a size in units of the size type rather than in shares. */
    public boolean isSizeType() {
        return sizeType;
    }

    /** The entered size; Integer.MAX_VALUE when the field is empty or holds no whole number. */
    public int getValue() {
        String text = getText() == null ? "" : getText().replace(",", "").trim();
        if (text.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** Whether the entered size lies between the minimum and the maximum. */
    public boolean isValueValid() {
        String text = getText() == null ? "" : getText().replace(",", "").trim();
        if (text.isEmpty()) {
            return true;
        }
        try {
            int value = Integer.parseInt(text);
            return value >= minimum && value <= maximum;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Shows the preset's default size; an unset size leaves the field empty. */
    public void applyDataToView(OrderDefault order) {
        double size = order.getDefaultSize();
        setText(size <= 0 ? "" : String.valueOf((long) size));
    }

    /** Stores the entered size as the preset's default size; an empty field stores none. */
    public void scrapeDataFromView(OrderDefault order) {
        int value = getValue();
        order.setDefaultSize(value == Integer.MAX_VALUE ? 0 : value);
    }

    /** Shows the size as a watermark while the field is empty. */
    public void watermark(int size) {
        watermarkText = size <= 0 || size == Integer.MAX_VALUE ? "" : NumberFormat.getIntegerInstance().format(size);
        repaint();
    }

    /** The watermark text now shown. */
    public String watermark() {
        return watermarkText;
    }

    public String minForDisplay() {
        return NumberFormat.getIntegerInstance().format(minimum);
    }

    public String maxForDisplay() {
        return NumberFormat.getIntegerInstance().format(maximum);
    }

    /** Adds the step of the digit left of the caret (1, 10, 100...) times the direction. */
    public void moveDigit(int direction) {
        String text = getText() == null ? "" : getText().replace(",", "");
        // An empty or unreadable field counts as 0; a field holding Integer.MAX_VALUE keeps it.
        int value = getValue() == Integer.MAX_VALUE && !text.trim().equals(String.valueOf(Integer.MAX_VALUE)) ? 0 : getValue();
        int digitsRight = Math.max(0, text.length() - Math.min(getCaretPosition(), text.length()));
        long step = (long) Math.pow(10, Math.min(digitsRight, 9));
        long moved = Math.max(minimum, Math.min(maximum, value + direction * step));
        String newText = String.valueOf(moved);
        setText(newText);
        setCaretPosition(Math.max(0, newText.length() - digitsRight));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!watermarkText.isEmpty() && getText().isEmpty() && !hasFocus()) {
            Insets insets = getInsets();
            g.setColor(Color.GRAY);
            g.setFont(getFont());
            g.drawString(watermarkText, insets.left + 2, insets.top + g.getFontMetrics().getAscent());
        }
    }
}

package veldaren.contract;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import trader.configuration.data.QuoteElement;

/**
 * Text field of a contract combo. It shows the symbol of the current element, keeps the element
 * behind the text, and paints a watermark while the field is empty.
 */
public class ContractFieldEditor extends BasicComboBoxEditor {

    private Object item;
    private String watermark;

    public ContractFieldEditor() {
        editor = new WatermarkField();
    }

    @Override
    public void setItem(Object anObject) {
        setItem(anObject, false);
    }

    /**
     * Shows the element's symbol. With refresh set the whole text is selected and the field laid
     * out again, so a width change of the combo takes effect.
     */
    public void setItem(Object anObject, boolean refresh) {
        item = anObject;
        String text = textOf(anObject);
        if (!text.equals(editor.getText())) {
            editor.setText(text);
        }
        if (refresh) {
            editor.setCaretPosition(text.length());
            editor.moveCaretPosition(0);
            editor.revalidate();
            editor.repaint();
        }
    }

    /** The element shown, or the typed text once the user changed it. */
    @Override
    public Object getItem() {
        String text = editor.getText();
        if (item != null && textOf(item).equals(text)) {
            return item;
        }
        return text;
    }

    /** The text typed in the field, trimmed. */
    public String getText() {
        return editor.getText() == null ? "" : editor.getText().trim();
    }

    public void setWatermark(String text) {
        watermark = text;
        editor.repaint();
    }

    public String getWatermark() {
        return watermark;
    }

    JTextField getField() {
        return editor;
    }

    static String textOf(Object value) {
        if (value instanceof QuoteElement) {
            return value.toString();
        }
        return value == null ? "" : String.valueOf(value);
    }

    /** The field itself; paints the watermark when it holds no text. */
    private final class WatermarkField extends JTextField {

        WatermarkField() {
            super("", 9);
            setBorder(null);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (watermark == null || watermark.isEmpty() || !getText().isEmpty()) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                Color fg = getForeground();
                g2.setColor(new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), 110));
                g2.setFont(getFont());
                Insets in = getInsets();
                int y = in.top + (getHeight() - in.top - in.bottom
                        - g2.getFontMetrics().getHeight()) / 2 + g2.getFontMetrics().getAscent();
                g2.drawString(watermark, in.left + 2, y);
            } finally {
                g2.dispose();
            }
        }
    }
}

package veldaren;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Creates the labels of forms and dialogs: regular, plain-font, and clickable link-like ones.
 */
public final class LabelFactory {

    private LabelFactory() {
    }

    /** A label with the look's label font. */
    public static JLabel create(String text) {
        return new JLabel(text);
    }

    public static JLabel createLabel(String text) {
        return create(text);
    }

    /** A label whose font is never bold or italic. */
    public static JLabel plain(String text) {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.PLAIN));
        return label;
    }

    /** A label that looks like a link, is underlined on hover and calls the handler on a click. */
    @SuppressWarnings("unchecked")
    public static JLabel clickable(String text, MouseClickHandler handler) {
        JLabel label = new JLabel(text);
        java.awt.Color link = UIManager.getColor("Component.linkColor");
        label.setForeground(link != null ? link : new java.awt.Color(0x1E, 0x64, 0xC8));
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        Font normal = label.getFont();
        Map<TextAttribute, Object> attributes = (Map<TextAttribute, Object>) normal.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        Font underlined = normal.deriveFont(attributes);
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (handler != null) {
                    handler.mouseClicked(e);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                label.setFont(underlined);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                label.setFont(normal);
            }
        });
        return label;
    }
}

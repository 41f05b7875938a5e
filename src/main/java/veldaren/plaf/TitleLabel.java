package veldaren.plaf;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A label that heads a section: drawn in its style's font, with padding around the text.
 */
public class TitleLabel extends JLabel {

    private final TitleStyle style;

    public TitleLabel(String text, TitleStyle style) {
        super(text);
        this.style = style != null ? style : TitleStyle.SECTION;
        setTitleFont(getFont());
    }

    public TitleStyle getStyle() {
        return style;
    }

    /** Room around the text. */
    public void setPadding(Insets padding) {
        setBorder(BorderFactory.createEmptyBorder(padding.top, padding.left, padding.bottom, padding.right));
    }

    /** Draws the title in the style's form of the font. */
    public void setTitleFont(Font font) {
        if (font != null) {
            setFont(style.derive(font));
        }
    }
}

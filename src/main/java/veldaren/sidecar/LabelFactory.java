package veldaren.sidecar;

import javax.swing.JLabel;

import feature.font.FontType;

/**
 * Makes the labels of sidecar panels: the text in the font of the panel's font type.
 */
public final class LabelFactory {

    private LabelFactory() {
    }

    /** A label showing the text in the font type's current font; a null type keeps the default font. */
    public static JLabel createLabel(FontType fontType, String text) {
        JLabel label = new JLabel(text);
        if (fontType != null && fontType.font() != null) {
            label.setFont(fontType.font());
        }
        label.setOpaque(false);
        return label;
    }
}

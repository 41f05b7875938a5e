package veldaren;

import java.awt.Font;

import javax.swing.JComponent;

import feature.font.FontType;

import veldaren.plaf.JtsComboBoxUI;

/**
 * UI delegate of a feature combo that draws the combo in the font of its font type; without a
 * font type the look and feel font stays.
 */
public class AbstractFeatureEnabledCombo$FeatureComboUI extends JtsComboBoxUI {

    private final FontType fontType;

    public AbstractFeatureEnabledCombo$FeatureComboUI(FontType fontType) {
        this.fontType = fontType;
    }

    /** The font type the UI was made for; null for the look and feel font. */
    public FontType getFontType() {
        return fontType;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        if (fontType != null) {
            Font font = fontType.font();
            if (font != null) {
                c.setFont(font);
            }
        }
    }
}

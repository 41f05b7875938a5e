package veldaren;

import java.awt.Font;

import javax.swing.JComponent;

import feature.font.FontType;

/**
 * The UI of the time in force combos: the flat combo look, with the combo and its list in the
 * font of the font type it was made for, when it was made for one.
 */
public class TIFCombo$TIFComboUI extends BladeComboUI {

    private final FontType fontType;

    public TIFCombo$TIFComboUI() {
        this(null);
    }

    public TIFCombo$TIFComboUI(FontType fontType) {
        this.fontType = fontType;
    }

    /** The font type the UI was made for; null when the combo keeps its own font. */
    public FontType getFontType() {
        return fontType;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        Font font = fontType == null ? null : fontType.font();
        if (font != null) {
            comboBox.setFont(font);
            if (listBox != null) {
                listBox.setFont(font);
            }
        }
    }
}

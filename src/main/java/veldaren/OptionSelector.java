package veldaren;

import javax.swing.JComboBox;

import feature.font.FontType;

/**
 * A combo box offering a fixed set of options, drawn in the font of its font type and as wide as
 * its widest option.
 */
public class OptionSelector<T> extends JComboBox<T> {

    private static final long serialVersionUID = 1L;

    /** A null font type keeps the look's own font. */
    public OptionSelector(T[] options, FontType fontType) {
        super(options);
        new ComboSizeUpdater(this, fontType);
    }
}

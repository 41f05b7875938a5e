package feature.volatilitylab.ui;

import java.awt.Font;

import javax.swing.border.TitledBorder;

/**
 * Titled border of a date group: the title is drawn in the panel's font, in the given style.
 */
class BaseOrderSetting extends TitledBorder {
    private static final long serialVersionUID = 1L;

    final DateSelectionPanel owner;
    private final int style;

    BaseOrderSetting(DateSelectionPanel owner, String title, int style) {
        super(title);
        this.owner = owner;
        this.style = style;
    }

    @Override
    public Font getTitleFont() {
        // Follows the panel, so the title scales with its font.
        Font font = owner.getFont();
        return font != null ? font.deriveFont(style) : super.getTitleFont();
    }
}

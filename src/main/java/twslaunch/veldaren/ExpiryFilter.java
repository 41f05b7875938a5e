package twslaunch.veldaren;

import java.awt.Color;
import java.awt.Font;

/**
 * A two-way switch whose look subclasses adjust: a font style for the option texts, and a
 * highlight that marks the switch regardless of its selection.
 */
public class ExpiryFilter extends TogglePair {

    public ExpiryFilter(String firstText, String secondText) {
        super(firstText, secondText);
        applyStyle();
    }

    /** The font style of the option texts, e.g. {@link Font#BOLD}. */
    protected int getStyle() {
        return Font.PLAIN;
    }

    /** Whether the switch is drawn highlighted. */
    protected boolean isHighlighted() {
        return false;
    }

    private void applyStyle() {
        Font font = getFont();
        if (font != null) {
            Font styled = font.deriveFont(getStyle() & (Font.BOLD | Font.ITALIC));
            getFirstButton().setFont(styled);
            getSecondButton().setFont(styled);
        }
    }

    @Override
    protected void updateColors() {
        super.updateColors();
        if (getFirstButton() != null && isHighlighted()) {
            Color background = getBackgroundColor();
            setBorder(javax.swing.BorderFactory.createLineBorder(background != null ? background : Color.ORANGE));
        }
    }
}

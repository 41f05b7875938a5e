package twslaunch.veldaren.plaf;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The text and accent colors of a look's palette.
 */
public abstract class BasePalette {

    public abstract Color getTextColor();

    public abstract Color getHighlightColor();

    public abstract Color getDisabledTextColor();

    public abstract Color getSelectedTextColor();

    public abstract Color getBorderColor();

    public abstract Color getFocusColor();

    public abstract Color getDisabledColor();

    public abstract Color getLightColor();

    public abstract Color getAccentColor();

    public abstract Color getInactiveColor();

    public abstract Color getHighlightTextColor();

    public abstract Color getSeparatorColor();

    public abstract Color getDarkShadeColor();

    public abstract Color getArrowColor();

    public abstract Color getSelectionBackgroundColor();

    public abstract Color getErrorColor();

    public abstract Color getWarningColor();

    /** Whether the palette's backgrounds are partly transparent. */
    public abstract boolean isTranslucent();

    /** The look's own highlighted text color, white when it defines none. */
    protected Color getBaseHighlightTextColor() {
        Color color = UIManager.getColor("textHighlightText");
        return color != null ? color : Color.WHITE;
    }
}

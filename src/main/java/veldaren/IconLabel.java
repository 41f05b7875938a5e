package veldaren;

import javax.swing.Icon;
import javax.swing.JLabel;

import trader.common.Icons;

/**
 * A label showing one of the application icons, with or without text.
 */
public class IconLabel extends JLabel {

    public IconLabel(Icons icon) {
        super(iconOf(icon));
    }

    private IconLabel(String text, Icon icon) {
        super(text, icon, LEADING);
    }

    private static Icon iconOf(Icons icon) {
        return icon == null ? null : icon.getIcon();
    }

    /** A text label, to which an icon can be given later. */
    public static IconLabel create(String text) {
        return new IconLabel(text, null);
    }

    /** An icon without text that shows the text as its tooltip. */
    public static IconLabel create(String tooltip, Icons icon) {
        IconLabel label = new IconLabel(icon);
        label.setToolTipText(tooltip);
        return label;
    }

    /** A label showing the icon in front of the text. */
    public static IconLabel createWithIcon(String text, Icons icon) {
        return new IconLabel(text, iconOf(icon));
    }
}

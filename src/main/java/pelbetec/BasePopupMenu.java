package pelbetec;

import javax.swing.JPopupMenu;

/**
 * Popup menu of the hotkey and personalization menus. The style names the look the menu is drawn
 * in; it is kept as the menu's label and as a client property the look and feel can read.
 */
public class BasePopupMenu extends JPopupMenu {
    private static final long serialVersionUID = 1L;

    /** Client property that holds the menu's style. */
    public static final String STYLE_PROPERTY = "BasePopupMenu.style";

    private final String style;

    public BasePopupMenu(String style) {
        super(style);
        this.style = style;
        putClientProperty(STYLE_PROPERTY, style);
    }

    /** The look the menu is drawn in, e.g. "Classic". */
    public String getStyle() {
        return style;
    }
}

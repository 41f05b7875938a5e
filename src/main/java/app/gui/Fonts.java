package app.gui;

import com.ib.jolt.gui.fonts.FontMgrIf;
import com.ib.jolt.gui.fonts.FontTypeFactory;
import com.ib.jolt.gui.fonts.FontTypeIf;

/**
 * The fonts of the analytics windows, all derived from one shared font manager: when the user
 * changes the base font, the manager updates every font type below and tells its listeners.
 */
public final class Fonts {

    private static final FontMgrIf FONT_MANAGER = FontMgrIf.createFontManager();

    private static final FontTypeFactory FACTORY = FONT_MANAGER.createFontFactory();

    /** The font of toolbar and panel buttons: one point below the base font. */
    public static final FontTypeIf BUTTON_FONT = FACTORY.createPlane("app.button", -1);

    /** The font of popup menu items: the base font. */
    public static final FontTypeIf MENU_FONT = FACTORY.createPlane("app.menu", 0);

    /** The font of titles: the base font, bold. */
    public static final FontTypeIf TITLE_FONT = FACTORY.createBold("app.title", 0);

    private Fonts() {
    }

    /** The shared font manager; register with it to hear font changes. */
    public static FontMgrIf getFontManager() {
        return FONT_MANAGER;
    }
}

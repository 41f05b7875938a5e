package feature.rss.details;

import java.awt.Font;

import feature.font.FontSupport;
import feature.font.FontType;

/**
 * Font decoration of a news window's title bar: the title font of the type, at the size of the
 * news font the window shows once one was applied.
 */
class FontDecorator extends FontSupport {
    private final NewsPanelWindow window;

    FontDecorator(NewsPanelWindow window, FontType type) {
        super(type);
        this.window = window;
    }

    @Override
    public Font getTitleFont() {
        Font title = super.getTitleFont();
        Font shown = NewsPanelWindow.getContentView(window).getFont();
        return shown == null ? title : title.deriveFont(Math.max(title.getSize2D(), shown.getSize2D()));
    }
}

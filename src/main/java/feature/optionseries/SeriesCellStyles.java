package feature.optionseries;

import java.awt.Font;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.font.FontType;

/**
 * The fonts the cells of the option series tables are drawn in, made once per style from the
 * series font and kept until invalidated (e.g. after a font change).
 */
public class SeriesCellStyles {

    private final Map<Integer, Font> fonts = new ConcurrentHashMap<>();

    /** The series font in the style (Font.PLAIN, Font.BOLD ...), made on first use. */
    public Font getFont(FontType fontType, int style) {
        return fonts.computeIfAbsent(style, s -> fontType.font().deriveFont(s));
    }

    /** Forgets the fonts made, so the next cells are drawn in the current series font. */
    public void invalidate() {
        fonts.clear();
    }
}

package feature.combo.predefined;

import java.awt.Color;

import trader.common.tag.Tag;

/**
 * Colour codes of futures packs and bundles: the year of the strip a pack covers is named by a
 * colour (white for the first year, red for the second, and so on). Each code gives the badge
 * colours and the name shown in the predefined combo list.
 */
public enum PredefinedColors$PacksAndBundles {
    WHITE(1, new Color(0xF4F4F4), Color.BLACK),
    RED(2, new Color(0xC62828), Color.WHITE),
    GREEN(3, new Color(0x2E7D32), Color.WHITE),
    BLUE(4, new Color(0x1565C0), Color.WHITE),
    GOLD(5, new Color(0xD4A017), Color.BLACK),
    PURPLE(6, new Color(0x6A1B9A), Color.WHITE),
    ORANGE(7, new Color(0xEF6C00), Color.BLACK),
    PINK(8, new Color(0xF48FB1), Color.BLACK),
    SILVER(9, new Color(0xB0B0B0), Color.BLACK),
    COPPER(10, new Color(0xB87333), Color.WHITE);

    private final int year;
    private final Color background;
    private final Color foreground;
    private final Tag nameTag;

    PredefinedColors$PacksAndBundles(int year, Color background, Color foreground) {
        this.year = year;
        this.background = background;
        this.foreground = foreground;
        this.nameTag = new Tag(name().charAt(0) + name().substring(1).toLowerCase());
    }

    /** The year of the strip the colour stands for, 1 for the front year. */
    public int year() {
        return year;
    }

    public Color backgroundColor() {
        return background;
    }

    public Color foregroundColor() {
        return foreground;
    }

    /** The name of the colour, translated through its tag. */
    public Tag nameTag() {
        return nameTag;
    }

    /** The colour of the year (1 to 10); null outside that range. */
    public static PredefinedColors$PacksAndBundles forYear(int year) {
        for (PredefinedColors$PacksAndBundles p : values()) {
            if (p.year == year) {
                return p;
            }
        }
        return null;
    }
}

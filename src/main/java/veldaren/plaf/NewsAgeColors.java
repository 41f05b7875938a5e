package veldaren.plaf;

import java.awt.Color;
import java.util.Date;

import javax.swing.UIManager;

/**
 * Backgrounds of news cells by the age of the story: the newest stand out most, and stories older
 * than an hour keep the table's own background.
 */
public final class NewsAgeColors {

    private static final long FIVE_MINUTES = 5 * 60_000L;
    private static final long HALF_HOUR = 30 * 60_000L;
    private static final long HOUR = 60 * 60_000L;

    private final Color fresh;
    private final Color recent;
    private final Color lastHour;

    public NewsAgeColors(boolean dark) {
        if (dark) {
            fresh = new Color(92, 76, 20);
            recent = new Color(70, 60, 28);
            lastHour = new Color(52, 48, 36);
        } else {
            fresh = new Color(255, 230, 140);
            recent = new Color(255, 242, 190);
            lastHour = new Color(255, 250, 228);
        }
    }

    /** The background for a story published at the date. */
    public Color colorFor(Date date) {
        long age = date == null ? Long.MAX_VALUE : System.currentTimeMillis() - date.getTime();
        if (age < FIVE_MINUTES) {
            return fresh;
        }
        if (age < HALF_HOUR) {
            return recent;
        }
        if (age < HOUR) {
            return lastHour;
        }
        Color background = UIManager.getColor("Table.background");
        return background != null ? background : Color.WHITE;
    }
}

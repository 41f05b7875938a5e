package veldaren;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Supplies the marker icon of an item: a filled dot while the item is marked (e.g. unread),
 * nothing otherwise.
 */
public abstract class IconProvider {

    private static final int SIZE = 8;

    /** Whether the item carries the marker. */
    public abstract boolean isMarked();

    /** The marker icon, or null when the item is not marked. */
    public Icon getIcon() {
        if (!isMarked()) {
            return null;
        }
        java.awt.Color accent = UIManager.getColor("Component.accentColor");
        return new ColorSwatch(SIZE, SIZE, accent != null ? accent : new java.awt.Color(0x3C, 0x78, 0xC8));
    }
}

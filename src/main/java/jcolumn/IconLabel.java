package jcolumn;

import java.awt.Color;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javafx.util.Pair;

import javax.swing.JLabel;

/**
 * A label with an arrow icon defined by element's size and color.
 */
public class IconLabel extends JLabel {
    /**
     * Cache of labels keyed by size and color.
     */
    private static final Map<Pair<Integer, Color>, IconLabel> cache = Collections
            .synchronizedMap(new WeakHashMap<Pair<Integer, Color>, IconLabel>());

    /**
     * Private Constructor.
     * Defines an icon for the specified element's size and color.
     * 
     * @param size
     *            an element's size
     * @param color
     *            an element's color
     */
    private IconLabel(int size, Color color) {
        super(new ArrowIcon(size, color));

    }

    /**
     * Returns a label for the specified element's {@code size} and {@code color}.
     * 
     * @param size
     *            an element's size
     * @param color
     *            an element's color
     * @return the label for {@code size} and {@code color}
     */
    public static IconLabel of(final int size, final Color color) {

        // Lookups use Pair equality, and Color compares by value, so equal size and color find the
        // same entry.
        final Pair<Integer, Color> key = new Pair<Integer, Color>(size, color);

        IconLabel label = cache.get(key);

        // Labels are cached only in release mode. A cached label is one shared
        // component, and adding it to a new parent removes it from its previous one.
        if (label == null) {
            label = new IconLabel(size, color);
            if (Column.isReleaseMode())
                cache.put(key, label);
        }

        return label;
    }

}

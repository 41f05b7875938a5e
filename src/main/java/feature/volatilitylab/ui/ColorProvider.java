package feature.volatilitylab.ui;

import java.awt.Color;

/**
 * Gives the color a chart draws the series of a key in, e.g. the curve of a date.
 */
public interface ColorProvider<K> {

    /** The color of the key's series. */
    Color getColor(K key);
}

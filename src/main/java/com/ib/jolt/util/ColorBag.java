package com.ib.jolt.util;

import java.awt.Color;

/**
 * Colors by key for one kind of component; UIColorBag is the bag the components fill and read.
 */
public interface ColorBag {

    /** The color of the key; null when the bag has none. */
    Color getColor(UIColorBag.ColorKey key);
}

package feature.market;

import jutils.Quantity;

/**
 * A size display whose sizes are shown in another unit (face values, FX amounts): it converts a
 * size to the amount it shows.
 */
public interface ConvertingSizeDisplay extends ISizeDisplay {

    /** The size as the amount this display shows. */
    Quantity convert(Quantity quantity);
}

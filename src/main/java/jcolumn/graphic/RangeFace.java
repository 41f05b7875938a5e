package jcolumn.graphic;

/**
 * The plain face of the range column: the price's place between the day's low and high as a flat
 * bar, red below the middle and green above it.
 */
class RangeFace extends PercentBarColumn {

    RangeFace(String id, String label) {
        super(id, label);
    }
}

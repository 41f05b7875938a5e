package feature.combo.position;

/** How positions held through combos are counted: left inside their combos, or backed out into the legs. */
public enum ComboPositionAggregation {
    NONE,
    BACKOUT
}

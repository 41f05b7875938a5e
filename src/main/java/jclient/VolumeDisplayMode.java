package jclient;

/**
 * How a volume over a period is shown: as the whole volume of the period or as its average per
 * minute.
 */
public enum VolumeDisplayMode {
    /** The volume traded in the period. */
    TOTAL,
    /** The volume of the period divided by its minutes. */
    PER_MINUTE;

    /** The figure shown for a volume traded over the given minutes. */
    public double apply( double volume, int minutes) {
        return this == PER_MINUTE && minutes > 0 ? volume / minutes : volume;
    }
}

package jcolumn;

/**
 * A column that shows volumes and follows the user's choice of abbreviated volumes.
 */
public interface VolumeFormatAware {

    /** Whether volumes are shown abbreviated, such as 1.2M. */
    boolean usesVolumeAbbreviation();
}

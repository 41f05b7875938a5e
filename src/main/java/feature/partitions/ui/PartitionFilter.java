package feature.partitions.ui;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.portfolio.SecTypeCategory;

/**
 * A filter of the positions a partition page lists, offered by name in the page's filter menu.
 */
public interface PartitionFilter {

    String getName();

    /** The kind of instruments the filter is about. */
    SecTypeCategory getSecTypeCategory();

    /** How combination positions are grouped while the filter is on. */
    ComboPositionAggregation getComboAggregation();

    boolean isEnabled();

    /** Whether the user can change the filter. */
    boolean isEditable();

    /** Whether the filter is on for a new page. */
    boolean isDefault();

    /** Whether the row is listed. */
    boolean accepts(Object row);
}

package feature.marketstatistics;

import scanner.EntryFilter;

/**
 * A row that shows one market statistics entry.
 */
public interface StatisticsHolder {

    /** The statistics entry the row shows. */
    EntryFilter getStats();
}

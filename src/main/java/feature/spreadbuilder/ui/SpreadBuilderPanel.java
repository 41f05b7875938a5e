package feature.spreadbuilder.ui;

import trader.extendedentry.factory.EntryFactory;

/**
 * Marks the entry factories of the spread builder. The column filters of extended entry popups
 * look for it: popups of a spread builder hide the allocation columns of allocated orders and
 * always offer the leg parameters column.
 */
public interface SpreadBuilderPanel extends EntryFactory {
}

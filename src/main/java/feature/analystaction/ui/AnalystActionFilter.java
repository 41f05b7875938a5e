package feature.analystaction.ui;

import feature.analystaction.data.xml.AnalystActionItem;

/**
 * Decides which analyst actions a list shows.
 */
@FunctionalInterface
public interface AnalystActionFilter {

    /** The actions the list opens with: those the default filter of the view accepts. */
    AnalystActionFilter DEFAULT = item -> AnalystFilter.DEFAULT.matches(item);

    boolean accept(AnalystActionItem item);
}

package com.ib.chart.data;

import solleza.DateLabelColumn;

/**
 * The bars a chart's pattern search matched: each matched bar's date with the text shown for it.
 * Tooltips of markers on a matched date show that text in place of their own.
 */
public class PatternMatch {
    private final DateLabelColumn dateColumn = new DateLabelColumn();

    /** The matched dates and their labels. */
    public DateLabelColumn getDateColumn() {
        return dateColumn;
    }

    /** Records a match on the date key with the label to show for it. */
    public void addMatch(String dateKey, String label) {
        dateColumn.setLabel(dateKey, label);
    }

    /** True when the date key is one of the matched dates. */
    public boolean isMatched(String dateKey) {
        return dateColumn.getLabel(dateKey) != null;
    }

    /** Forgets every match. */
    public void clear() {
        dateColumn.clear();
    }
}

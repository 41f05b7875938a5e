package feature.optionexercise;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import trader.common.tag.Tags;

/**
 * The saved content of an option exercise window: which options it lists and, for the N_DAYS
 * filter, how many days ahead it looks.
 */
public class OptionExerciseContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    /** Which options the window lists, by their expiry. */
    public enum FilterType {
        /** Every option position. */
        ALL(Tags.ALL),
        /** Options that expire today. */
        TODAY(Tags.TODAY),
        /** Options that expire within the given number of days. */
        N_DAYS(Tags.DAYS);

        private final Tags label;

        FilterType(Tags label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label.getText();
        }
    }

    private FilterType filterType = FilterType.ALL;
    private int days = 1;

    public FilterType getFilterType() {
        return filterType;
    }

    public int getDays() {
        return days;
    }

    /** Keeps the filter; the days count only for N_DAYS and must be at least 1. */
    public void setFilter(FilterType filterType, int days) {
        this.filterType = filterType == null ? FilterType.ALL : filterType;
        this.days = Math.max(1, days);
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}

package scanner.filter;

import scanner.filter.ui.FilterComponent2;

/**
 * The two bound inputs of a range filter shown in one row: the lower (exclude) side and the upper
 * (include) side.
 */
class RangeBoundFields {
    private final FilterComponent2 exclude;
    private final FilterComponent2 include;

    RangeBoundFields(FilterComponent2 exclude, FilterComponent2 include) {
        this.exclude = exclude;
        this.include = include;
    }

    FilterComponent2 getExcludeComponent() {
        return exclude;
    }

    FilterComponent2 getIncludeComponent() {
        return include;
    }

    /** Clears both inputs. */
    void clear() {
        exclude.clear();
        include.clear();
    }

    static FilterComponent2 excludeComponentOf(RangeBoundFields pair) {
        return pair.exclude;
    }

    static FilterComponent2 includeComponentOf(RangeBoundFields pair) {
        return pair.include;
    }
}

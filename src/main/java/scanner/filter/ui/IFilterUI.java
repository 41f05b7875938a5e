package scanner.filter.ui;

import scanner.Instrument;
import scanner.ScanParameterResponse;
import scanner.filter.FilterList;

/**
 * The filter UI of a scanner: the views its filter inputs are built for.
 */
public interface IFilterUI {

    /** The kind of panel a filter input is built for. */
    enum FilterView {
        /** The full filter panel of a scanner. */
        STANDARD,
        /** The compact panel of the search view. */
        SEARCH;

        /** Shared exclusions of the filter UI; null on the normal path. */
        private static volatile String[] excludes;
        /** Shared marks of the permission labels; null on the normal path. */
        private static volatile String[] marks;

        public static String[] getExcludes() {
            return excludes;
        }

        public static String[] marks() {
            return marks;
        }

        public static void setMarks(String[] value) {
            marks = value;
        }

        public boolean isSearch() {
            return this == SEARCH;
        }

        /** The full panel uses the standard combo inputs; the search view its compact ones. */
        public boolean useStandardComponent() {
            return this == STANDARD;
        }

        /** The full panel edits filters in advanced mode, with the full editors; the search view does not. */
        public boolean isAdvancedMode() {
            return this == STANDARD;
        }

        /** The full panel shows every filter; the search view leaves out hidden combos and separators. */
        public boolean showAllFiters() {
            return this == STANDARD;
        }

        /** The filters offered for the instrument: the search view puts its layout's filters before the shared ones. */
        public FilterList candidateList(ScanParameterResponse response, FilterList filters, Instrument instrument) {
            return this == SEARCH && response != null ? response.getLayoutFilterList(response.findLayout(instrument)) : filters;
        }
    }
}

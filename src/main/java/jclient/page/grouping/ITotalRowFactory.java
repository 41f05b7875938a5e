package jclient.page.grouping;

import java.util.EnumSet;

import jutils.StringUtils;

/** Builds the total rows of a grouped page; the options tell how groups and rows are shown. */
public interface ITotalRowFactory {

    /** How a grouping treats its rows. */
    enum RowGroupOption {
        /** Group rows sort together with the plain rows instead of staying on top. */
        ROWS_AND_GROUPS_SORTED_TOGETHER;

        private static volatile StringUtils[] mode = new StringUtils[0];

        /** The running mode of the grouping code; never null once set. */
        public static StringUtils[] guard() {
            return mode;
        }

        /** Sets the running mode anew after a reload. */
        public static void release( StringUtils[] newMode) {
            if ( newMode != null) {
                mode = newMode;
            }
        }
    }

    /** The options of this grouping. */
    EnumSet<RowGroupOption> getOptions();
}

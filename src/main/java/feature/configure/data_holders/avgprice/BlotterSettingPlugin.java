package feature.configure.data_holders.avgprice;

/**
 * Blotter settings of the configuration: what a click on a column header does.
 */
public class BlotterSettingPlugin {

    /** What a click on a column header of the blotter does. */
    public enum SortType {
        /** Not set yet; the configuration puts its default in place. */
        UNDEFINED,
        /** Sorts by the column and keeps the rows sorted as they change. */
        SORT_CONTINUOUSLY,
        /** Sorts by the column once; later changes keep their place. */
        SORT_ONE_TIME,
        /** The click does not sort. */
        DO_NOTHING
    }
}

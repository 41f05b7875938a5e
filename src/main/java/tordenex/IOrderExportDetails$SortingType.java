package tordenex;

/** Row order of an exported basket file. */
public enum IOrderExportDetails$SortingType {
	/** Rows keep the order of the table. */
	NONE,
	/** Rows are sorted by account. */
	SORT_BY_ACCOUNT
}

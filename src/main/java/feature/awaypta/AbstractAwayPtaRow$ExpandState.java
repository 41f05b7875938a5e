package feature.awaypta;

/**
 * Expand state of a row in the away PTA table: group rows are expanded or collapsed, other rows
 * have none.
 */
enum AbstractAwayPtaRow$ExpandState {
	EXPANDED,
	COLLAPSED,
	NA
}

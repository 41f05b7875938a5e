package feature.configure.plugins.custom;

import trader.action.ActionException;

/**
 * Checks the page margins of a PDF template before it is stored: each margin is a value in
 * points and the step its spinner moves by.
 */
final class MarginValidator {
	/** The widest margin a page can take, in points. */
	static final int MAX_MARGIN = 144;

	private MarginValidator() {
	}

	/**
	 * Validates the summary and table margins.
	 *
	 * @throws ActionException naming the first margin that is out of range
	 */
	static void validate(int summaryMargin, int summaryStep, int tableMargin, int tableStep) throws ActionException {
		check("Summary margin", summaryMargin, summaryStep);
		check("Table margin", tableMargin, tableStep);
	}

	private static void check(String name, int margin, int step) throws ActionException {
		if (margin < 0 || margin > MAX_MARGIN) {
			throw new ActionException(name + " must be between 0 and " + MAX_MARGIN + " points");
		}
		if (step <= 0 || step > MAX_MARGIN) {
			throw new ActionException(name + " step must be between 1 and " + MAX_MARGIN + " points");
		}
	}
}

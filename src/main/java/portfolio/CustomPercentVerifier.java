/*
 * Checks a custom close percentage typed into the dialog: empty text fails silently, an integer
 * rejected by the dialog's range check shows an error naming bounds 1 and 100, and text that
 * cannot be parsed is only logged.
 */
package portfolio;

import jutils.StringUtils;

import trader.common.document.NumericInputVerifier;
import trader.common.tag.Tags;

class CustomPercentVerifier extends NumericInputVerifier {
	
	final ClosePositionOrderTypeDlg owner;
	
	CustomPercentVerifier(ClosePositionOrderTypeDlg owner, int min, boolean gt, boolean lt) {
		super(min, gt, lt);
		this.owner = owner;
	}

	protected boolean isValidPercent(String value) {
		try {
			if (!StringUtils.isEmpty(value)) {
				int iPercent = Integer.parseInt(value);
				if (ClosePositionOrderTypeDlg.isValidPercent(iPercent)) {
					return true;
				} 
				StringUtils.showError(owner, Tags.PERCENT_RANGE_ERROR.format(new String[]{"1","100"}));
			}
		} catch (Exception e) {
			// Non-integer text such as "12.5" throws while parsing and ends here, so the result is
			// false with a log entry but no dialog.
			ClosePositionOrderTypeDlg.logger().info("Unable parse custom percent %s", value);			
		}
		return false;
	}

}

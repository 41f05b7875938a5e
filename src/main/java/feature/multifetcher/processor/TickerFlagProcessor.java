/*
 * Stores whether the view's contract record, chosen by the ticker keep-alive preference, is
 * flagged, both as a Boolean value and as the sort key text "true" or "false".
 */
package feature.multifetcher.processor;

import feature.multifetcher.AccountFetchView;
import feature.multifetcher.FinancialValue;
import feature.multifetcher.ColumnValueProcessor;

import jcolumn.Column;
import jcolumn.TickerColumn;

import jutils.StringUtils;

public class TickerFlagProcessor implements ColumnValueProcessor {
	@Override
	public void process(AccountFetchView view, Column column,
			FinancialValue financialValue) {
		int checkValue = ProcessorValueMap.getCheckValue();
		boolean keepAlive = view.getContract().getRecords()
				.getRecord(TickerColumn.getKeepAlivePreference((Object) view)).isFlagged();

		financialValue.setValue(keepAlive);
		financialValue.setSortKey(Boolean.toString(keepAlive));
		if (checkValue != 0) {
			// setActive receives the current value of isActive, leaving the state as it was.
			StringUtils.setActive(StringUtils.isActive());
		}
	}
}

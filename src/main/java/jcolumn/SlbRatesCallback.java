/*
 * Takes the contract returned for a shortable-column link and opens the SLB rates tool for it in
 * the window group whose id the link carried; when the request fails, it logs the requested conId
 * and exchange with the reason.
 */
package jcolumn;

import feature.slbrates.ShowSlbRatesToolAction;

import jclient.Contract2;
import pelbetec.selection.SelectionContext;
import belvalio.WindowGroup;
import jutils.StringUtils;
import trader.common.data.DataCallback;

class SlbRatesCallback implements DataCallback {
	
	final ShortableHyperlinkListener outer;
	
	final int windowGroupId;
	
	final int conId;
	
	final String exchange;
	
	SlbRatesCallback(ShortableHyperlinkListener outer, int windowGroupId, int conId, String exchange) {
		this.outer = outer;
		this.windowGroupId = windowGroupId;
		this.conId = conId;
		this.exchange = exchange;
	}
	
	@Override
	public void onData(Contract2 contract) {
		// The shown contract is the one delivered here; conId and exchange are used only for the
		// error log.
		WindowGroup windowGroup = WindowGroup.forId(this.windowGroupId);
		ShowSlbRatesToolAction.show(Column.getContext(), contract,
				new SelectionContext(windowGroup));
	}
	
	@Override
	public void onError(String reason) {
		StringUtils.log(
				"ShortableColumn: Unable to get ec for conid="+ this.conId + " " +
				"exchange="+this.exchange + ": " +
				reason);
	}
	
}

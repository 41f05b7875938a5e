/*
 * Writes a status request for one instrument in one account: tag 6040 with value 30, the account
 * code, the ideal-model flag as 1 or 0, and the instrument code. getMessageTag marks it as a
 * status message.
 */
package jfix;

import jclient.readonly.ReadOnlyItem;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class FixStatusRequest extends FixComponent implements ReadOnlyItem{

	String instrumentCode;
	String accountCode;
	boolean idealModel;
	
	public FixStatusRequest(String instrumentCode, String accountCode, boolean idealModel){
		this.instrumentCode = instrumentCode;
		this.accountCode = accountCode;
		this.idealModel = idealModel;
	}
	
	@Override
	public void writeFix(StringBuffer fixMsg) {
		appendTag(fixMsg, 6040, 30);
		appendTag(fixMsg, 1, accountCode);
		appendTag(fixMsg, 9821, idealModel ? 1:0);
		appendTag(fixMsg, 6008, instrumentCode);
	}

	@Override
	public Tag getMessageTag() {
		return Tags.STATUS;
	}


}

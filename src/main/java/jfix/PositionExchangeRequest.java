/*
 * Builds a position exchange request for one account, adding its model id when the account is a
 * model. If account restriction is on and the account is restricted, the constructor reports an
 * error and falls back to AccountSpec.DEFAULT, so the request is still built and sent for the
 * default account.
 */
package jfix;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import trader.common.tag.Tags;

import jutils.StringUtils;

public class PositionExchangeRequest extends FixComponent {
	
	private final AccountSpec accountSpec;
	private final String requestKey;
	
	public String getRequestKey() {
		return requestKey;
	}
	
	
	public PositionExchangeRequest(AccountSpec accountSpec) {
		
		if (ClientContext.getInstance().getSettings().isAccountRestrictionEnabled() && accountSpec.isRestricted()) {
			StringUtils.reportError(Tags.POSITION_EXCHANGE_RESTRICTED.getText());
			this.accountSpec = AccountSpec.DEFAULT;
		}
		else
		  this.accountSpec = accountSpec;
		this.requestKey = "PE." + nextRequestNumber();
	}
	


	@Override
	public void appendTo(StringBuffer buffer) {
		appendTag(buffer, 6040, 121);
		appendTag(buffer, 1, accountSpec.getAccountCode());
		// Accounts that are not models send no model id.
		if (accountSpec.isModel()) {
			appendTag(buffer, 6700, accountSpec.getModelId());
		}
		appendTag(buffer, 6556, requestKey);
	}

}

package jfix;

import jalrotor.def.AccountSpec;

/**
 * Asks the server for the product universe of an account: the products the account may trade.
 * The answer comes back as a response to message type 198; the default account asks for the
 * universe of the session's own account.
 */
public class UniverseRequest extends FixComponent {

	/** WsHDR.MsgType of the request, which its response refers to. */
	public static final int MSG_TYPE = 198;

	private final AccountSpec account;

	public UniverseRequest(AccountSpec account) {
		this.account = account != null ? account : AccountSpec.DEFAULT;
	}

	public AccountSpec getAccount() {
		return account;
	}

	@Override
	public void encode(StringBuffer out) {
		FixComponent.putField(out, 6040, MSG_TYPE); // WsHDR.MsgType
		// the default account is left out, so the server answers for the session's account
		if (!account.isDefault()) {
			FixComponent.putField(out, 1, account.getAccountCode());
		}
	}

	@Override
	public String toString() {
		return "UniverseRequest[" + account + "]";
	}
}

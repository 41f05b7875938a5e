/*
 * Sends an accounts list (type 111) in one of two shapes, chosen by which constructor ran: a split
 * account string plus a group name, or a map of account keys to disaster flags. Each constructor
 * sets the other shape's fields to null, and encode tests accountMap to pick the branch.
 */
package jfix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import feature.disaster.DisasterFlag;

import jutils.StringUtils;

import twslaunch.jconnection.AccountKey;

public class FixAccountsListRequest extends FixComponent {

	private static final String SEP = ";|,"; //Account's separator;

	private final List<String> accounts;
	private final String groupName;
	private final Map<AccountKey, DisasterFlag> accountMap;
	public FixAccountsListRequest(final String accounts, final String groupName) {
		this.accounts = new ArrayList<>();
		this.accounts.addAll(Arrays.asList(StringUtils.split(accounts, SEP)));
		this.groupName = groupName;
		this.accountMap = null;
	}

	public FixAccountsListRequest(final Map<AccountKey, DisasterFlag> accountMap) {
		this.accounts = null;
		this.groupName = null;
		this.accountMap = accountMap;
	}

	@Override
	public void encode(StringBuffer out) {
		FixComponent.putField(out, 6040, 111); // WsHDR.MsgType

		if (accountMap == null) encodeAccounts(out);
		else encodeMap(out);
	}

	private void encodeAccounts(StringBuffer out) {
		// The count goes first under 6885, then one 6886 entry per account, then the group name
		// under 6887.
		FixComponent.putField(out, 6885, accounts.size());
		for (final String account : accounts) {
			FixComponent.putField(out, 6886, account);
		}
		FixComponent.putField(out, 6887, groupName);
	}

	private void encodeMap(StringBuffer out) {
		FixComponent.putField(out, 6885, accountMap.size());
		// Each key's 6886 entry is followed by its flag under 6898, in the map's iteration order;
		// no group name is sent in this shape.
		for (final AccountKey accountKey : accountMap.keySet()) {
			FixComponent.putField(out, 6886, formatKey(accountKey));
			FixComponent.putField(out, 6898, flagChar(accountMap.get(accountKey)));
		}
	}

	// the sub account id is appended unless it is 4000
	private String formatKey(final AccountKey accountKey) {
		String id = accountKey.getAccount();
		// Account "A1" with sub-account 4000 stays "A1"; with sub-account 12 it becomes "A1:12".
		if (accountKey.getSubAccountId() != 4000) {
			id += ":" + accountKey.getSubAccountId();
		}
		return id;
	}

	private char flagChar(final DisasterFlag flag) {
		// Any value other than ON, including null, encodes as '0'.
		return flag == DisasterFlag.ON ? '1' : '0';
	}
	
}

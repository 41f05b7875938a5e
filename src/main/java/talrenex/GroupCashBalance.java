/*
 * Computes a cash balance for a group account by summing the balances of its member accounts. The
 * constructor picks the members: either every client account name or the accounts of the given
 * Group, with none when the group is null. It skips a member whose name matches the group's own
 * and creates one ContractStatusColumn per member with this context's tag. getValue adds up the
 * member balances, and subscribe and unsubscribe pass a listener on to the member columns.
 */
package talrenex;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;

import jfa.groups.Group;

/**
 * Cash Balance column for Group accounts
 * Aggregates Cash Balance of every individual account in a group
 */
public class GroupCashBalance extends DateFormatContext {
	private jclient.ClientContext getClient() {
		return jclient.ClientContext.getInstance();
	}
	
	private final List<ContractStatusColumn> accounts;

	public GroupCashBalance(String groupAccountName, String excludeTag, boolean all, Group _group) {
		super(new AccountSpec(groupAccountName), excludeTag);
		
		boolean faTest = OrderExecution.getInitState() != null;
		
		final List<String> acctNames;
		if(faTest) {
			accounts = new ArrayList<ContractStatusColumn>();
			acctNames = getClient().accounts().names();
			
		} else { 
			accounts = new ArrayList<ContractStatusColumn>();
			
			if (all) {
				acctNames = getClient().accounts().names();
			} else {
				acctNames = _group!=null? new ArrayList<String>(_group.getAccounts()): new ArrayList<String>();	
			}
		}

		for (String nm : acctNames) {
			if (faTest) {
				jutils.StringUtils.log(nm);

			} else { 
				// Skipping the group's own name keeps the group from building a column over
				// itself, which can happen when all client accounts are listed.
				if(nm.equals(getAccount().getName())) {
					String hint = "Group " + getAccount().getName() + " contains itself causing an infinite loop in GroupCashBalance";
					jutils.StringUtils.log(hint);
					continue;
				}
			}
				
			ContractStatusColumn acc = getClient().columnFactory().create(new AccountSpec(nm), getTag());
			accounts.add(acc);
			if (faTest) break;
		}
	}
	
	@Override
	public double getValue() {
		boolean faTest = OrderExecution.getInitState() != null;
		
		double acc = 0.0D;
		for (ContractStatusColumn acct : accounts) {
			double bal = acct.getCashBalance();
			if (faTest) {
				return bal;
				
			} else {
				// Double.MAX_VALUE counts as no balance and is left out; e.g. members at 100,
				// MAX_VALUE and -30 sum to 70, and with no members the result is 0.0.
				if (bal != Double.MAX_VALUE)
					acc += acct.getCashBalance(); // total
			}
		}
		return acc;
	}

	@Override
	public void subscribe(jutils.Listener<ContractStatusColumn> l) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		for (ContractStatusColumn acc : accounts) {
			acc.addListener(l);
			if(faTest) break;
		}
	}

	@Override
	public void unsubscribe(jutils.Listener<ContractStatusColumn> l) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		for (ContractStatusColumn acc : accounts) {
			acc.removeListener(l);
			if(faTest) break;
		}
	}
}

package talrenex;

import jalrotor.def.AccountSpec;
import jfa.groups.Group;

/**
 * Creates the cash balance column of an account in a currency: a group the session knows gets a
 * column summing its member accounts, any other account (all accounts included) a column of its
 * own cash balance.
 */
public class CashColumnFactory {

    public ContractStatusColumn create(AccountSpec account, String currency) {
        AccountSpec spec = account == null ? AccountSpec.EMPTY : account;
        if (spec.isGroup() && !spec.isAll()) {
            Group group = spec.getGroup();
            if (group != null && group.getAccounts() != null) {
                return new GroupCashBalance(spec.getName(), currency, false, group);
            }
        }
        return new CashBalanceAccount(spec, currency);
    }
}

/*
 * Builds a validation error whose message lists the given accounts, sorted, one per line, each
 * formatted through the account error tag, and shown relative to the given component.
 */
package trader.rebalance.data;

import jalrotor.def.AccountSpec;

import java.awt.Component;
import java.util.Set;
import java.util.stream.Collectors;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public class AccountSetErrorDialog extends ValidationException
{
    public AccountSetErrorDialog(Set<AccountSpec> accounts, Component relativeTo)
    {
        super(joinAccountNames(accounts), relativeTo);
    }
    
    private static String joinAccountNames(Set<AccountSpec> accounts)
    {
        // Sorting uses the natural order of AccountSpec; an empty set gives an empty message.
        return String.join("\n", accounts.stream().sorted().map(AccountSetErrorDialog::formatAccount).collect(Collectors.toList()));
    }

    public static String formatAccount(AccountSpec account)
    {
        return Tags.ACCOUNT_ERROR.format(new String[]{account.getAccountCode()});
    }
}

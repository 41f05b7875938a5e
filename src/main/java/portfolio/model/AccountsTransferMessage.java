/*
 * Builds the text of an accounts-transfer message. The first two accounts' ids become display
 * names joined by a comma and space. Three forms are chosen from the list size: one account, a
 * plain list, or a list plus a count of the rest. The constructor leaves the text unset;
 * describeAccountsFor sets it.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.util.List;
import java.util.stream.Collectors;

import jclient.ApplicationMode;

import jalrotor.AccountNames;

import jutils.StringUtils;

import feature.messages.Message2;

import trader.common.tag.Tags;

public class AccountsTransferMessage
extends Message2 {
    private static final int MAX_ACCOUNTS_SHOWN = 2;
    private static final String SEPARATOR = ", ";

    public AccountsTransferMessage(int n) {
        super(n, 2, Tags.ACCOUNTS_TRANSFER, ApplicationMode.TRADING);
    }

    private void describeAccounts(List<AccountSpec> list) {
        String[] sentinel = ModelInstance.getSentinel();
        // At most two names are kept, e.g. five accounts yield just the first two names.
        String names = list.stream().limit(2L).map(AccountSpec::getAccountId).map(AccountNames::getDisplayName).collect(Collectors.joining(", "));
        int size = list.size();
        int shown = 1;
        String text;
        if (sentinel != null) {
            // With a non-null sentinel, exactly one account uses the single-account form and
            // returns early.
            if (size == shown) {
                text = Tags.SINGLE_ACCOUNT.format(new String[]{names});
                if (sentinel != null) {
                    this.setMessageText(Tags.ACCOUNTS_TRANSFER.format(new String[]{text}));
                    return;
                }
            }
            size = list.size();
            shown = 2;
        }
        // remaining counts accounts not named, e.g. five accounts give 5 - 2 = 3 for the "and
        // more" form, while two accounts give 0 and the plain list.
        int remaining = size - shown;
        text = StringUtils.isPositive(remaining) ? Tags.ACCOUNT_LIST_AND_MORE.format(new String[]{names, String.valueOf(remaining)})
                : Tags.ACCOUNT_LIST.format(new String[]{names});
        this.setMessageText(Tags.ACCOUNTS_TRANSFER.format(new String[]{text}));
    }

    /**
     * Package access to the private describeAccounts; the raw list's elements must be AccountSpec,
     * or the getAccountId reference throws ClassCastException while streaming.
     */
    static void describeAccountsFor(AccountsTransferMessage accountsTransferMessage, List list) {
        accountsTransferMessage.describeAccounts(list);
    }
}

package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import trader.common.tag.Tags;

/** The message naming the accounts a transfer covers. */
class AccountsTransferMessageTest {

    private static String textFor(String... accounts) {
        AccountsTransferMessage m = new AccountsTransferMessage(4711);
        AccountsTransferMessage.describeAccountsFor(m, Stream.of(accounts).map(AccountSpec::new).collect(Collectors.toList()));
        return m.message();
    }

    @Test
    void oneAccountHasItsOwnWordingAndMoreThanTwoAreCounted() {
        assertEquals(Tags.ACCOUNTS_TRANSFER.format(Tags.SINGLE_ACCOUNT.format("U1")), textFor("U1"));
        assertEquals(Tags.ACCOUNTS_TRANSFER.format(Tags.ACCOUNT_LIST.format("U1, U2")), textFor("U1", "U2"));
        assertEquals(Tags.ACCOUNTS_TRANSFER.format(Tags.ACCOUNT_LIST_AND_MORE.format("U1, U2", "2")),
                textFor("U1", "U2", "U3", "U4"));
    }
}

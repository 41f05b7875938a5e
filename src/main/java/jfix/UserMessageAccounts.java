package jfix;

import java.util.Collections;
import java.util.List;

import jutils.ArString;

/**
 * The accounts a user message of the server lists: every value of its account tag (1), in message
 * order.
 */
public final class UserMessageAccounts {

    private static final int ACCOUNT = 1;

    private final List<String> accounts;

    /** Reads the accounts of a message body. */
    public UserMessageAccounts(String body) {
        ArString values = body == null ? new ArString() : FixFieldReader.parse(body).getStrings(ACCOUNT);
        this.accounts = Collections.unmodifiableList(values == null ? new ArString() : values);
    }

    /** The accounts, in message order; empty when the message names none. */
    public List<String> getAccounts() {
        return accounts;
    }

    @Override
    public String toString() {
        return accounts.toString();
    }
}

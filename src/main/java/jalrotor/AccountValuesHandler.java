package jalrotor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jconnection.MessageHandler2;

import jfix.FieldIterator;
import jfix.FixField;
import jfix.ProxyMessage;

/**
 * Takes the server's answers to the account summary requests (jfix.FixSummaryRequest, 35=U
 * 6040=55): the request id (6529), the account (6160), then one group per value - its key (6374,
 * as the request names the values, with a segment suffix such as "-S"), the value (6375) and its
 * currency (15). Each value goes to the session's balances (BalanceService.updateBalance), which
 * hand it to the account listeners on the event thread.
 */
public class AccountValuesHandler implements MessageHandler2 {

    /** The application message type of account summaries and their answers. */
    public static final int SUMMARY = 55;

    static final int ACCOUNT = 6160;
    static final int KEY = 6374;
    static final int VALUE = 6375;
    static final int CURRENCY = 15;

    private final ClientContext session;

    public AccountValuesHandler(ClientContext session) {
        this.session = session;
    }

    @Override
    public boolean isMessageType(int type) {
        return type == SUMMARY;
    }

    @Override
    public void onMessage(int type, ProxyMessage msg) {
        String accountId = msg.getField(ACCOUNT);
        if (accountId == null || accountId.isEmpty()) {
            return;
        }
        AccountSpec account = new AccountSpec(accountId);
        List<AccountUpdate> updates = read(account, msg.getBody());
        SwingUtilities.invokeLater(() -> {
            for (AccountUpdate update : updates) {
                session.getBalanceService().updateBalance(account, update);
            }
        });
    }

    /** The values of the answer, in the order they came. */
    static List<AccountUpdate> read(AccountSpec account, String body) {
        List<AccountUpdate> updates = new ArrayList<>();
        String key = null;
        String value = null;
        String currency = null;
        for (FieldIterator i = new FieldIterator(body); i.hasNext();) {
            FixField f = i.next();
            if (f.getTag() == KEY) {
                add(updates, account, key, value, currency);
                key = f.getValue();
                value = null;
                currency = null;
            } else if (f.getTag() == VALUE) {
                value = f.getValue();
            } else if (f.getTag() == CURRENCY && key != null) {
                currency = f.getValue();
            }
        }
        add(updates, account, key, value, currency);
        return updates;
    }

    private static void add(List<AccountUpdate> updates, AccountSpec account, String key, String value, String currency) {
        if (key != null) {
            int dash = key.lastIndexOf('-');
            updates.add(new AccountUpdate(account, dash < 0 ? key : key.substring(0, dash), key, 0, value, currency, updates.size(), null));
        }
    }
}

package jalrotor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.configure.AccountSpec2;

import jclient.ClientContext;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FieldIterator;
import jfix.FixComponent;
import jfix.FixField;
import jfix.ProxyMessage;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Searches the accounts of the session by text. A login with more accounts than the client loads
 * searches on the server: the request carries the text, and the answer lists one tag 1 per
 * account found, each followed by its name. Other logins search the accounts they hold. A new
 * search of the same requester replaces its earlier one, whose answer is then dropped.
 */
public class AccountSearchMgr implements MessageHandler2 {

    private static final Logger LOG = LogManager.getLogger(AccountSearchMgr.class);

    /** The application message type of account searches and their answers (tag 6040). */
    public static final int MESSAGE_TYPE = 213;

    private static final int TAG_ACCOUNT = 1;
    private static final int TAG_TEXT = 58;
    private static final int TAG_REQUEST_ID = 6556;
    private static final int TAG_NAME = 6557;
    private static final int TAG_TOTAL = 6558;
    private static final int TAG_ERROR = 6559;

    private final ClientContext session;
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final Map<Object, String> latestByRequester = new ConcurrentHashMap<>();
    private volatile boolean serverSide;
    private volatile Connection connection;

    public AccountSearchMgr(ClientContext session) {
        this.session = session;
    }

    /** Whether searches go to the server, as the login said. */
    public boolean isServerSide() {
        return serverSide;
    }

    public void setServerSide(boolean serverSide) {
        this.serverSide = serverSide;
    }

    /** Searches the accounts whose code or name holds the text; the callback is told on the event thread. */
    public void search(Object requester, String text, SearchCallback callback) {
        String pattern = text == null ? "" : text.trim();
        if (!serverSide) {
            searchLocally(pattern, callback);
            return;
        }
        String requestId = "ASR." + FixComponent.nextRequestNumber();
        String previous = latestByRequester.put(requester, requestId);
        if (previous != null) {
            pending.remove(previous);
        }
        pending.put(requestId, new Pending(requester, pattern, callback));
        attach();
        if (!session.send(new Request(requestId, pattern))) {
            pending.remove(requestId);
            latestByRequester.remove(requester, requestId);
            StringUtils.invokeLater(() -> callback.onResult(pattern, AccountSearchMgr$SearchResult.FAILED, null, 0, "not connected"));
        }
    }

    private void searchLocally(String pattern, SearchCallback callback) {
        String needle = pattern.toLowerCase(Locale.ROOT);
        List<AccountSpec2> found = new ArrayList<>();
        for (String account : session.getAccounts()) {
            String name = session.getAccountRegistry().getName(account);
            if (needle.isEmpty() || account.toLowerCase(Locale.ROOT).contains(needle)
                    || (name != null && name.toLowerCase(Locale.ROOT).contains(needle))) {
                found.add(new AccountSpec2(name, false, account));
            }
        }
        StringUtils.invokeLater(() -> callback.onResult(pattern, AccountSearchMgr$SearchResult.DONE, found, found.size(), null));
    }

    /** Takes the answers on the session's connection. */
    private synchronized void attach() {
        Connection c = ClientContext.hasInstance() ? ClientContext.getConnection() : null;
        if (c != null && c != connection) {
            if (connection != null) {
                connection.removeMessageHandler(this);
            }
            connection = c;
            c.addMessageHandler(this);
        }
    }

    @Override
    public boolean isMessageType(int type) {
        return type == MESSAGE_TYPE;
    }

    @Override
    public void onMessage(int type, ProxyMessage msg) {
        String requestId = String.valueOf(msg.getField(TAG_REQUEST_ID));
        Pending p = pending.remove(requestId);
        if (p == null) {
            return;
        }
        latestByRequester.remove(p.requester, requestId);
        List<AccountSpec2> found = new ArrayList<>();
        String account = null;
        String error = null;
        int total = -1;
        for (FieldIterator fields = new FieldIterator(msg.getBody()); fields.hasNext(); ) {
            FixField f = fields.next();
            switch (f.getTag()) {
                case TAG_ACCOUNT:
                    if (account != null) {
                        found.add(new AccountSpec2(null, false, account));
                    }
                    account = f.getString();
                    break;
                case TAG_NAME:
                    if (account != null) {
                        found.add(new AccountSpec2(f.getString(), false, account));
                        account = null;
                    }
                    break;
                case TAG_TOTAL:
                    total = f.getInt();
                    break;
                case TAG_ERROR:
                    error = f.getString();
                    break;
                default:
                    break;
            }
        }
        if (account != null) {
            found.add(new AccountSpec2(null, false, account));
        }
        final int count = total < 0 ? found.size() : total;
        final String failure = error;
        final AccountSearchMgr$SearchResult result = failure != null ? AccountSearchMgr$SearchResult.FAILED
                : count > found.size() ? AccountSearchMgr$SearchResult.HAS_MORE : AccountSearchMgr$SearchResult.DONE;
        LOG.debug("Account search for '{}' found {} of {}", p.text, found.size(), count);
        StringUtils.invokeLater(() -> p.callback.onResult(p.text, result, found, count, failure));
    }

    private static final class Pending {
        final Object requester;
        final String text;
        final SearchCallback callback;

        Pending(Object requester, String text, SearchCallback callback) {
            this.requester = requester;
            this.text = text;
            this.callback = callback;
        }
    }

    /** The request: its id and the text searched for. */
    private static final class Request extends FixComponent {
        private final String requestId;
        private final String text;

        Request(String requestId, String text) {
            this.requestId = requestId;
            this.text = text;
        }

        @Override
        public void encode(StringBuffer buf) {
            FixComponent.putField(buf, 6040, MESSAGE_TYPE);
            FixComponent.putField(buf, TAG_REQUEST_ID, requestId);
            FixComponent.putField(buf, TAG_TEXT, text);
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}

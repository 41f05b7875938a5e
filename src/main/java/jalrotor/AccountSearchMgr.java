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

import jfix.AccountSearchResponse;
import jfix.FixAccountSearchRequest;
import jfix.ProxyMessage;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Searches the accounts of the session by text. A login with more accounts than the client loads
 * searches on the server: a FixAccountSearchRequest carries the text, and the AccountSearchResponse
 * lists the accounts found and how many more there are. Other logins search the accounts they hold. A new
 * search of the same requester replaces its earlier one, whose answer is then dropped.
 */
public class AccountSearchMgr implements MessageHandler2 {

    private static final Logger LOG = LogManager.getLogger(AccountSearchMgr.class);

    /** The application message type of account searches and their answers (tag 6040). */
    public static final int MESSAGE_TYPE = 183;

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
        FixAccountSearchRequest request = new FixAccountSearchRequest(pattern);
        String requestId = request.getRequestId();
        String previous = latestByRequester.put(requester, requestId);
        if (previous != null) {
            pending.remove(previous);
        }
        pending.put(requestId, new Pending(requester, pattern, callback));
        attach();
        if (!session.send(request)) {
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
        AccountSearchResponse response = new AccountSearchResponse(msg);
        String requestId = response.getRequestId();
        Pending p = requestId == null ? null : pending.remove(requestId);
        if (p == null) {
            return;
        }
        latestByRequester.remove(p.requester, requestId);
        List<AccountSpec2> found = response.getAccounts();
        final int count = found.size() + Math.max(0, response.getMoreCount());
        final AccountSearchMgr$SearchResult result = count > found.size() ? AccountSearchMgr$SearchResult.HAS_MORE : AccountSearchMgr$SearchResult.DONE;
        LOG.debug("Account search for '{}' found {} of {}", p.text, found.size(), count);
        StringUtils.invokeLater(() -> p.callback.onResult(p.text, result, found, count, null));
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
}

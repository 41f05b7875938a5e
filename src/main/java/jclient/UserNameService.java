package jclient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.FixFieldReader;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import trader.cm.LookupStatus;

/**
 * Looks up on the server the user name an order is entered under. A query (35=U,
 * 6040=USER_NAME_QUERY) goes out under a request id (320) with the order's account (1) and the
 * user name (6807); the reply with that id carries the lookup status (6808: 0 found, 1 not
 * found, anything else failed) and the accounts the user may allocate to (6809, one per field).
 */
public class UserNameService {

    /** The message kind of a user name query and of its reply. */
    public static final int USER_NAME_QUERY = 10131;

    private static final int USER_NAME = 6807;
    private static final int STATUS = 6808;
    private static final int ACCOUNTS = 6809;

    private static final Map<ClientContext, UserNameService> SERVICES = Collections.synchronizedMap( new java.util.WeakHashMap<>());

    /** The answer to a query: its status and the accounts the user may allocate to. */
    public static final class Reply {
        private final String userName;
        private final LookupStatus status;
        private final List<String> accounts;

        public Reply( String userName, LookupStatus status, List<String> accounts) {
            this.userName = userName == null ? "" : userName;
            this.status = status;
            this.accounts = accounts == null ? Collections.emptyList() : Collections.unmodifiableList( new ArrayList<>( accounts));
        }

        public String getUserName() {
            return userName;
        }

        public LookupStatus getStatus() {
            return status;
        }

        public List<String> getAccounts() {
            return accounts;
        }

        public boolean isFound() {
            return status == LookupStatus.SUCCESS;
        }
    }

    private final ClientContext context;
    private final Map<String, CompletableFuture<Reply>> pending = new ConcurrentHashMap<>();
    private volatile Connection connection;

    public UserNameService( ClientContext context) {
        this.context = context;
    }

    /** The service of the session. */
    public static UserNameService of( ClientContext context) {
        return SERVICES.computeIfAbsent( context, UserNameService::new);
    }

    /** Asks the server about the user name for the account (null for the session's). */
    public CompletableFuture<Reply> lookup( String accountId, String userName) {
        CompletableFuture<Reply> result = new CompletableFuture<>();
        attach();
        UserNameQuery query = new UserNameQuery( FixComponent.nextRequestId(), accountId, userName);
        pending.put( query.getRequestId(), result);
        if ( !context.send( query)) {
            pending.remove( query.getRequestId());
            result.complete( new Reply( userName, LookupStatus.FAILED, null));
        }
        return result;
    }

    /** Takes the replies on the session's connection; replies without a waiting query are left to others. */
    private synchronized void attach() {
        Connection c = ClientContext.getConnection();
        if ( c == null || c == connection) {
            return;
        }
        connection = c;
        c.addMessageHandler( new MessageHandler2() {
            @Override
            public boolean accepts( int type) {
                return type == USER_NAME_QUERY;
            }

            @Override
            public void onMessage( int type, ProxyMessage msg) {
                String id = msg.getString( 320);
                CompletableFuture<Reply> future = id == null ? null : pending.remove( id);
                if ( future != null) {
                    future.complete( parse( msg.getBody()));
                }
            }
        });
    }

    /** The reply of a body. */
    static Reply parse( String body) {
        FixFieldReader fields = FixFieldReader.parseFields( Arrays.asList( USER_NAME, STATUS, ACCOUNTS), body);
        String status = fields.getString( STATUS, "");
        LookupStatus lookup = "0".equals( status) ? LookupStatus.SUCCESS : "1".equals( status) ? LookupStatus.NOT_FOUND : LookupStatus.FAILED;
        return new Reply( fields.getString( USER_NAME, ""), lookup, fields.getList( ACCOUNTS));
    }

    /** Query about a user name, for one account or for the session. */
    private static final class UserNameQuery extends JournalHeader {
        private final String requestId;
        private final String account;
        private final String userName;

        UserNameQuery( String requestId, String account, String userName) {
            super( 'U');
            this.requestId = requestId;
            this.account = account;
            this.userName = userName;
        }

        @Override
        public void appendBody( StringBuffer out) {
            FixComponent.putField( out, 6040, USER_NAME_QUERY);
            FixComponent.putField( out, 320, requestId);
            if ( account != null && !account.isEmpty()) {
                FixComponent.putField( out, 1, account);
            }
            FixComponent.putField( out, USER_NAME, userName == null ? "" : userName);
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}

package jclient;

import java.util.ArrayList;
import java.util.Arrays;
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

import trader.cm.PercentLookup;
import trader.cm.QuoteService;

/**
 * Loads the MiFID choices of the session from the server: the decision makers, decision algos,
 * execution traders and execution algos an order may name. A query (35=U, 6040=MIFID_QUERY)
 * goes out under a request id, for the account of an order or for the whole session; the reply
 * with that id lists each choice as "key|name" under the tag of its list.
 */
public class MifidService {

    /** The message kind of a MiFID choices query. */
    public static final int MIFID_QUERY = 10071;

    private static final int DECISION_MAKERS = 6581;
    private static final int ALL_DECISION_MAKERS = 6582;
    private static final int DECISION_ALGOS = 6583;
    private static final int EXECUTION_TRADERS = 6584;
    private static final int EXECUTION_ALGOS = 6585;
    private static final List<Integer> LIST_TAGS = Arrays.asList( DECISION_MAKERS, ALL_DECISION_MAKERS, DECISION_ALGOS,
            EXECUTION_TRADERS, EXECUTION_ALGOS);

    private final ClientContext context;
    private final Map<String, CompletableFuture<QuoteService>> pending = new ConcurrentHashMap<>();
    private volatile QuoteService last;
    private volatile Connection connection;

    public MifidService( ClientContext context) {
        this.context = context;
    }

    /** Whether orders of the session must name who decided and executed them. */
    public boolean isMifidRequired() {
        UserSettings settings = context.getUserSettings();
        return settings != null && settings.isMifidEligible() && !settings.isMifidExempt();
    }

    /** The choices last loaded; null before any reply came. */
    public QuoteService getLast() {
        return last;
    }

    /** Loads the session's choices. */
    public CompletableFuture<QuoteService> load() {
        return request( null);
    }

    /** Loads the choices for the order's account. */
    public CompletableFuture<QuoteService> loadFor( Order order) {
        return request( order == null ? null : order.getAccountCode());
    }

    private CompletableFuture<QuoteService> request( String account) {
        CompletableFuture<QuoteService> result = new CompletableFuture<>();
        attach();
        MifidQuery query = new MifidQuery( FixComponent.nextRequestId(), account);
        pending.put( query.getRequestId(), result);
        if ( !context.send( query)) {
            pending.remove( query.getRequestId());
            result.completeExceptionally( new IllegalStateException( "not connected"));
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
                return type == 0;
            }

            @Override
            public void onMessage( int type, ProxyMessage msg) {
                String id = msg.getString( 320);
                CompletableFuture<QuoteService> future = id == null ? null : pending.remove( id);
                if ( future != null) {
                    QuoteService quotes = parse( msg.getBody());
                    last = quotes;
                    future.complete( quotes);
                }
            }
        });
    }

    /** The lists of a reply body. */
    static QuoteService parse( String body) {
        FixFieldReader fields = FixFieldReader.parseFields( LIST_TAGS, body);
        return new QuoteService( entries( fields, DECISION_MAKERS), entries( fields, ALL_DECISION_MAKERS),
                entries( fields, DECISION_ALGOS), entries( fields, EXECUTION_TRADERS), entries( fields, EXECUTION_ALGOS));
    }

    private static List<PercentLookup> entries( FixFieldReader fields, int tag) {
        List<PercentLookup> list = new ArrayList<>();
        List<String> values = fields.getList( tag);
        if ( values != null) {
            for ( String value : values) {
                int bar = value.indexOf( '|');
                list.add( bar < 0 ? new PercentLookup( value, value) : new PercentLookup( value.substring( 0, bar), value.substring( bar + 1)));
            }
        }
        return list;
    }

    /** Query for the MiFID choices, of one account or of the session. */
    private static final class MifidQuery extends JournalHeader {
        private final String requestId;
        private final String account;

        MifidQuery( String requestId, String account) {
            super( 'U');
            this.requestId = requestId;
            this.account = account;
        }

        @Override
        public void appendBody( StringBuffer out) {
            FixComponent.putField( out, 6040, MIFID_QUERY);
            FixComponent.putField( out, 320, requestId);
            if ( account != null && !account.isEmpty()) {
                FixComponent.putField( out, 1, account);
            }
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}

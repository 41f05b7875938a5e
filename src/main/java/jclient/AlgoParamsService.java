package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import jutils.IntPair;

import syvivio.IbTypes;

/**
 * Asks the server which order types an algo supports for a security type. A request goes out
 * as a user message (35=U) naming the algo (tag 847) and security type (tag 167) under its
 * request id (tag 320); the answer carries the same id and the supported types (tag 6433). The
 * callback gets the algo name paired with the types, empty types when the request cannot go out.
 */
public class AlgoParamsService {

    private static final int REQUEST_ID = 320;
    private static final int STRATEGY = 847;
    private static final int SEC_TYPE = 167;
    private static final int ORDER_TYPES = 6433;

    private final ClientContext context;
    private final AtomicInteger nextId = new AtomicInteger();
    private final Map<String, IntPair<String, Consumer<IntPair<String, IbTypes>>>> pending = new ConcurrentHashMap<>();
    private volatile Connection connection;

    public AlgoParamsService( ClientContext context) {
        this.context = context;
    }

    /** Requests the order types of the algo for the security type; the callback gets the answer. */
    public void requestParams( String algo, String secType, Consumer<IntPair<String, IbTypes>> callback) {
        attach();
        String id = "algo" + nextId.incrementAndGet();
        pending.put( id, new IntPair<>( algo, callback));
        if ( !context.send( new ParamsRequest( id, algo, secType))) {
            pending.remove( id);
            callback.accept( new IntPair<>( algo, IbTypes.EMPTY));
        }
    }

    /** Takes the answers on the session's connection. */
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
                if ( !"U".equals( msg.getField( 35))) {
                    return;
                }
                IntPair<String, Consumer<IntPair<String, IbTypes>>> request = pending.remove( String.valueOf( msg.getField( REQUEST_ID)));
                if ( request != null) {
                    String types = msg.getString( ORDER_TYPES);
                    request.getValue().accept( new IntPair<>( request.getFirst(), types == null ? IbTypes.EMPTY : new IbTypes( types)));
                }
            }
        });
    }

    /** The request for one algo's parameters. */
    private static final class ParamsRequest extends JournalHeader {
        private final String id;
        private final String algo;
        private final String secType;

        ParamsRequest( String id, String algo, String secType) {
            super( 'U');
            this.id = id;
            this.algo = algo;
            this.secType = secType;
        }

        @Override
        public void appendBody( StringBuffer out) {
            FixComponent.putField( out, REQUEST_ID, id);
            FixComponent.putField( out, STRATEGY, algo);
            FixComponent.putField( out, SEC_TYPE, secType);
        }

        @Override
        public String getRequestId() {
            return id;
        }
    }
}

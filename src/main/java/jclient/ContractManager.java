package jclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jfix.FixMessageBase;
import jfix.JournalHeader;

import trader.common.data.DataCallback;

/**
 * Contracts looked up by conid. A contract the session's registry knows is answered at once;
 * others are asked of the server with a security definition request and answered when the
 * definition arrives. Requests for the same conid share one server request.
 */
public class ContractManager {

    private final ClientContext session;
    private final Map<Integer, List<DataCallback>> pending = new ConcurrentHashMap<>();

    public ContractManager( ClientContext session) {
        this.session = session;
    }

    /** Asks for the contract with the id on the exchange; the callback gets the contract or the error. */
    public void requestContract( int conid, String exchange, ExchangeProtocol protocol, DataCallback callback) {
        Contract2 known = session.getContractRegistry().find( conid);
        if ( known != null) {
            callback.onData( known);
            callback.onComplete();
            return;
        }
        List<DataCallback> waiting = pending.computeIfAbsent( conid, id -> new CopyOnWriteArrayList<>());
        boolean first = waiting.isEmpty();
        waiting.add( callback);
        if ( first && !session.send( new ConidRequest( conid, exchange, protocol))) {
            onError( conid, "not connected");
        }
    }

    /** A contract being looked up; the listener is told once it is ready. */
    public interface Lookup {
        void whenReady( trader.common.data.DataListener listener);
    }

    /** Looks up the contract with the id on the exchange. */
    public Lookup find( int conid, String exchange) {
        return listener -> requestContract( conid, exchange, ExchangeProtocol.DEFAULT, new DataCallback() {
            @Override
            public void onData( Contract2 contract) {
                listener.onContractReady( contract);
            }
        });
    }

    /** Loads the contract's details from the server, then runs the task; at once where the registry has them. */
    public void load( Contract2 contract, Runnable whenLoaded) {
        requestContract( contract.getConid(), "ANYEXCH", ExchangeProtocol.DEFAULT, new DataCallback() {
            @Override
            public void onComplete() {
                whenLoaded.run();
            }
        });
    }

    /** A definition from the server: registered, then handed to the requests waiting for it. */
    public void onContract( Contract2 contract) {
        session.getContractRegistry().register( contract);
        List<DataCallback> waiting = pending.remove( contract.getConid());
        if ( waiting != null) {
            for ( DataCallback callback : waiting) {
                callback.onData( contract);
                callback.onComplete();
            }
        }
    }

    /** The server could not define the contract: the waiting requests get the message. */
    public void onError( int conid, String message) {
        List<DataCallback> waiting = pending.remove( conid);
        if ( waiting != null) {
            for ( DataCallback callback : waiting) {
                callback.onError( message);
                callback.onComplete();
            }
        }
    }

    /** Security definition request for one conid on one exchange. */
    private static final class ConidRequest extends JournalHeader {
        private final String requestId;
        private final int conid;
        private final String exchange;

        ConidRequest( int conid, String exchange, ExchangeProtocol protocol) {
            super( 'c');
            this.requestId = FixMessageBase.createRequestId( protocol.getText());
            this.conid = conid;
            this.exchange = exchange;
        }

        @Override
        public void appendBody( StringBuffer out) {
            appendField( out, 320, requestId);
            appendField( out, 321, "2");
            appendField( out, 6008, conid);
            appendField( out, 100, exchange);
        }
    }
}

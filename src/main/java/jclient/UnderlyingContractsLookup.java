package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.IndicativeDataColumn;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import jutils.async.Callback;

/**
 * Asks the server for the contracts listed under an underlying: a security list request (35=c,
 * list type 3) naming the underlying's conid goes out under a request id, and the reply with that
 * id (tag 320) reaches the callback of the request as the indicative data of the contracts.
 */
public class UnderlyingContractsLookup {

    private final ClientContext context;
    private final Map<String, Callback<IndicativeDataColumn>> pending = new ConcurrentHashMap<>();
    private volatile Connection connection;

    public UnderlyingContractsLookup( ClientContext context) {
        this.context = context;
    }

    /** Sends the request; the callback fails at once when it cannot go out. */
    public void request( String underlyingConId, Callback<IndicativeDataColumn> callback) {
        if ( underlyingConId == null || underlyingConId.trim().isEmpty()) {
            callback.onFailure( new IllegalArgumentException( "no underlying conid"));
            return;
        }
        attach();
        ListRequest request = new ListRequest( FixComponent.nextRequestId(), underlyingConId.trim());
        pending.put( request.getRequestId(), callback);
        if ( !context.send( request)) {
            pending.remove( request.getRequestId());
            callback.onFailure( new IllegalStateException( "not connected"));
        }
    }

    /** Asks the server for the definitions of the contract the request describes. */
    public void requestContract( ContractRequest request, java.awt.Component owner, PortfolioTableListener listener) {
        context.symbolUtils().sendRequest( request, listener);
    }

    /** Asks the server for the definitions of the contract the fields describe. */
    public void requestSecDef( jfix.ContractSpec spec, java.awt.Component owner, PortfolioTableListener listener) {
        jfix.RequestBase request;
        if ( spec instanceof jfix.RequestBase) {
            request = ( jfix.RequestBase) spec;
        } else {
            request = jfix.RequestBase.forSymbol( spec.getSymbol(), spec.getExchange());
            request.setSecType( spec.getSecType());
            request.setCurrency( spec.getCurrency());
            request.setExpiry( spec.getExpiry());
            request.setStrike( spec.getStrike());
            request.setPutCall( spec.getPutCall());
            request.setMultiplier( spec.getMultiplier());
        }
        context.symbolUtils().sendRequest( request, listener);
    }

    /** The number of requests still waiting for their reply. */
    public int getPendingCount() {
        return pending.size();
    }

    /** Takes the replies on the session's connection; a reply without a waiting request is left to others. */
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
                Callback<IndicativeDataColumn> callback = id == null ? null : pending.remove( id);
                if ( callback == null) {
                    return;
                }
                try {
                    callback.onSuccess( new IndicativeDataColumn( msg.getBody()));
                } catch ( RuntimeException e) {
                    callback.onFailure( e);
                }
            }
        });
    }

    /** Security list request for the contracts of one underlying. */
    private static final class ListRequest extends JournalHeader {
        private final String requestId;
        private final String underlyingConId;

        ListRequest( String requestId, String underlyingConId) {
            super( 'c');
            this.requestId = requestId;
            this.underlyingConId = underlyingConId;
        }

        @Override
        public void appendBody( StringBuffer out) {
            FixComponent.putField( out, 320, requestId);
            FixComponent.putField( out, 321, "3");
            FixComponent.putField( out, 309, underlyingConId);
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}

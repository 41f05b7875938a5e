package jclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jfix.FixMarketDataRequest;

import rallero.MarketDataRequestAction;

/**
 * Sends the session's market data requests of a kind of data (e.g. a contract's depth book) to the
 * server: a subscription takes a new request id, its end names the id it was made with. The
 * contract registry keeps which contracts are subscribed to which kind.
 */
public class MarketDataService {

    private final ClientContext context;
    private final Map<String, String> requestIds = new ConcurrentHashMap<>();

    public MarketDataService( ClientContext context) {
        this.context = context;
    }

    private final QuoteDispatcher dispatcher = new QuoteDispatcher();
    private volatile boolean enabled = true;

    /** Hands the quotes and batches the feed delivers to the registered listeners. */
    public QuoteDispatcher getDispatcher() {
        return dispatcher;
    }

    /** False while the session takes no market data from the feed; true by default. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled( boolean enabled) {
        this.enabled = enabled;
    }

    /** Subscribes each request's contract to the request's kind of data. */
    public void subscribe( List<MarketDataRequest> requests) {
        for ( MarketDataRequest request : requests) {
            send( request, MarketDataRequestAction.SUBSCRIBE);
        }
    }

    /** Sends each request with its own action, then runs whenSent (when not null). */
    public void send( List<MarketDataRequest> requests, Runnable whenSent) {
        for ( MarketDataRequest request : requests) {
            send( request, request.getAction());
        }
        if ( whenSent != null) {
            whenSent.run();
        }
    }

    private void send( MarketDataRequest request, MarketDataRequestAction action) {
        Contract2 contract = request.getContract();
        if ( Contract2.isNull( contract) || action == null) {
            return;
        }
        app.marketdata.MarketDataType type = request.getType() != null ? request.getType() : app.marketdata.MarketDataType.TOP;
        String key = contract.getConid() + "/" + type + "/" + request.getExchange();
        String requestId;
        if ( action == MarketDataRequestAction.DESUBSCRIBE) {
            context.getContractRegistry().unsubscribe( contract, type);
            requestId = requestIds.remove( key);
            if ( requestId == null) {
                return;
            }
        } else {
            context.getContractRegistry().subscribe( contract, type);
            requestId = "MD" + MarketDataManager.ContractDataRequest.nextId();
            String previousId = requestIds.put( key, requestId);
            if ( previousId != null) {
                context.send( new BookRequest( previousId, MarketDataRequestAction.DESUBSCRIBE,
                        type.isDeep() ? DeepRecord.MAX_DEPTH_LEVELS : 0, contract, request.getExchange()));
            }
        }
        context.send( new BookRequest( requestId, action, type.isDeep() ? DeepRecord.MAX_DEPTH_LEVELS : 0, contract,
                request.getExchange()));
    }

    /** A market data request of a contract on an exchange, with the book levels asked for. */
    static final class BookRequest extends FixMarketDataRequest {
        private final Contract2 contract;
        private final String exchange;

        BookRequest( String requestId, MarketDataRequestAction action, int levels, Contract2 contract, String exchange) {
            super( requestId, action, levels);
            this.contract = contract;
            this.exchange = exchange;
        }

        @Override
        public void encode( StringBuilder buf) {
            super.encode( buf);
            putField( buf, 6008, contract.getConid());
            if ( exchange != null && !exchange.isEmpty()) {
                putField( buf, 207, exchange);
            }
            if ( contract.getSymbol() != null && !contract.getSymbol().isEmpty()) {
                putField( buf, 55, contract.getSymbol());
            }
            if ( contract.getSecType() != null) {
                putField( buf, 167, contract.getSecType().getFixCode());
            }
        }
    }
}

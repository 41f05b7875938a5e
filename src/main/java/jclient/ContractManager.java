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

    private final SecDefBatchLoader batchLoader = new SecDefBatchLoader( this);
    private final ContractCache cache = new ContractCache();

    /** What is known about kinds of contracts. */
    public ContractCache getCache() {
        return cache;
    }

    /** Loads the contracts of many ids in one go. */
    public SecDefBatchLoader getBatchLoader() {
        return batchLoader;
    }

    /** Looks the contract with the id up, as requestContract. */
    public void resolve( int conid, String exchange, ExchangeProtocol protocol, DataCallback callback) {
        requestContract( conid, exchange, protocol, callback);
    }

    /** The contract of the id and exchange, as a future completed when it arrives or failed with the error. */
    public java.util.concurrent.CompletableFuture<Contract2> requestContract( jfix.ConidExchangePair pair, ExchangeProtocol protocol) {
        java.util.concurrent.CompletableFuture<Contract2> future = new java.util.concurrent.CompletableFuture<>();
        requestContract( pair.getConid(), pair.getExchange(), protocol, new DataCallback() {
            @Override
            public void onData( Contract2 contract) {
                future.complete( contract);
            }

            @Override
            public void onError( String message) {
                future.completeExceptionally( new IllegalStateException( message));
            }
        });
        return future;
    }

    /** Asks for the contract with the id; a null exchange means any exchange. */
    public void requestSecDef( int conid, String exchange, DataCallback callback) {
        requestContract( conid, exchange == null ? "ANYEXCH" : exchange, ExchangeProtocol.DEFAULT, callback);
    }

    /** Queries the definition of the contract; callbacks added to the query hear the contract or the error. */
    public DefinitionQuery requestDefinition( jsecdef.DerivativeCacheEntry contract) {
        DefinitionQuery query = new DefinitionQuery();
        if ( contract == null || contract.getConid() <= 0) {
            query.onFailure( "no contract id");
        } else {
            String exchange = contract.getExchange();
            requestSecDef( contract.getConid(), exchange == null || exchange.isEmpty() ? null : exchange, query);
        }
        return query;
    }

    /** A definition query under way: it keeps the answer and hands it to every callback, also to those added later. */
    public static final class DefinitionQuery implements DataCallback {
        private final List<DataCallback> callbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
        private volatile boolean done;
        private volatile Contract2 result;
        private volatile String error;

        /** Adds the callback; once the answer is in it is told at once. */
        public DefinitionQuery addCallback( DataCallback callback) {
            if ( callback == null) {
                return this;
            }
            synchronized ( this) {
                if ( !done) {
                    callbacks.add( callback);
                    return this;
                }
            }
            tell( callback);
            return this;
        }

        @Override
        public void onSuccess( Contract2 contract) {
            finish( contract, null);
        }

        @Override
        public void onFailure( String message) {
            finish( null, message);
        }

        private void finish( Contract2 contract, String message) {
            synchronized ( this) {
                if ( done) {
                    return;
                }
                result = contract;
                error = message;
                done = true;
            }
            for ( DataCallback callback : callbacks) {
                tell( callback);
            }
            callbacks.clear();
        }

        private void tell( DataCallback callback) {
            if ( result != null) {
                callback.onSuccess( result);
            } else {
                callback.onFailure( error);
            }
        }
    }

    /** Asks for the details of the contract with the id, as requestSecDef; a null exchange means any exchange. */
    public void requestContractDetails( int conid, String exchange, DataCallback callback) {
        requestSecDef( conid, exchange, callback);
    }

    /** Asks for the contract with the id on the exchange; the callback gets the contract or the error. */
    public void requestContract( int conid, String exchange, ExchangeProtocol protocol, DataCallback callback) {
        Contract2 known = session.getContractRegistry().find( conid);
        if ( known != null) {
            callback.onData( known);
            callback.onComplete();
            return;
        }
        boolean[] first = new boolean[1];
        pending.compute( conid, ( id, waiting) -> {
            if ( waiting == null) {
                waiting = new CopyOnWriteArrayList<>();
                first[0] = true;
            }
            waiting.add( callback);
            return waiting;
        });
        if ( first[0]) {
            ConidRequest request = new ConidRequest( conid, exchange, protocol);
            session.symbolUtils().send( request.requestId, null, request, response -> {
                if ( response.getBatch() == null || response.getBatch().isEmpty()) {
                    onError( conid, response.getText());
                } else {
                    onContract( session.getContractRegistry().getContract( response.getBatch().get( 0)));
                }
            });
        }
    }

    /**
     * Asks for the definitions of the contract id on the exchange and hands back the whole
     * answer, every listing in it; an answer without entries when the server knows none or the
     * request could not go out.
     */
    public java.util.concurrent.CompletableFuture<jsecdef.SecdefResponse> requestContract( int conid, String exchange, ExchangeProtocol protocol) {
        java.util.concurrent.CompletableFuture<jsecdef.SecdefResponse> future = new java.util.concurrent.CompletableFuture<>();
        ConidRequest request = new ConidRequest( conid, exchange, protocol);
        session.symbolUtils().send( request.requestId, null, request, future::complete);
        return future;
    }

    /**
     * The same lookup as called with leg -1 (the contract itself), current and expired contracts
     * alike, known contracts answered from the registry.
     */
    public void requestContract( int conid, String exchange, int leg, boolean includeExpired, ExchangeProtocol protocol,
            boolean useKnown, DataCallback callback) {
        requestContract( conid, exchange, protocol, callback);
    }

    /**
     * Asks for the contract with the id; expiryType and includePartialBonds narrow a lookup of
     * derivatives and bonds, and with details the contract's details are loaded before the
     * callback is told.
     */
    public void requestContractInfo( int conid, String exchange, int expiryType, boolean includePartialBonds,
            ExchangeProtocol protocol, boolean withDetails, DataCallback callback) {
        requestContract( conid, exchange, protocol, new DataCallback() {
            @Override
            public void onData( Contract2 contract) {
                if ( withDetails && contract.needsLoading()) {
                    contract.requestDetails( callback);
                } else {
                    callback.onData( contract);
                    callback.onComplete();
                }
            }

            @Override
            public void onError( String message) {
                callback.onError( message);
                callback.onComplete();
            }
        });
    }

    /** Looks up the contract of the lookup's id and exchange in the lookup's session, as requestContractInfo. */
    public void lookup( jfix.ConidLookup lookup, ExchangeProtocol protocol, boolean withDetails, DataCallback callback) {
        jfix.ConidExchangePair pair = lookup.getPair();
        ClientContext context = lookup.getSession() != null ? lookup.getSession() : session;
        context.getContractService().requestContractInfo( pair.getConid(), pair.getExchange(), pair.getExpiryType(),
                pair.isIncludePartialBonds(), protocol, withDetails, callback);
    }

    /** Asks the session for the contract with the id as the type (see request); the callback gets it or the error. */
    public void requestByConid( int conid, jfix.ColumnFilter type, DataCallback callback, ClientContext context) {
        ( context != null ? context : session).getContractService().request( conid, type).addCallback( callback);
    }

    /** The registry's entry of the contract with the id, or null when the session does not know it. */
    public ContractEntry getContract( int conid) {
        Contract2 known = session.getContractRegistry().find( conid);
        return known == null ? null : new ContractEntry( known);
    }

    /** A contract being looked up; the listener is told once it is ready. */
    public interface Lookup {
        void whenReady( trader.common.data.DataListener listener);
    }

    /**
     * The answer to a contract request: each callback added gets the contract or the error once
     * it came, at once when it already has, and then onComplete.
     */
    public static final class Pending {
        private final java.util.concurrent.CompletableFuture<Contract2> answer = new java.util.concurrent.CompletableFuture<>();

        public Pending addCallback( DataCallback callback) {
            answer.whenComplete( ( contract, error) -> {
                if ( error != null) {
                    callback.onError( error.getMessage());
                } else {
                    callback.onData( contract);
                }
                callback.onComplete();
            });
            return this;
        }
    }

    /**
     * Asks for the contract with the id on any exchange. With COMPONENTS the contract's details
     * are loaded too, so an index comes with its components (legs).
     */
    public Pending request( int conid, jfix.ColumnFilter kind) {
        Pending pending = new Pending();
        requestContract( conid, "ANYEXCH", ExchangeProtocol.DEFAULT, new DataCallback() {
            @Override
            public void onData( Contract2 contract) {
                if ( kind == jfix.ColumnFilter.COMPONENTS && contract.needsLoading()) {
                    contract.requestDetails( new DataCallback() {
                        @Override
                        public void onData( Contract2 loaded) {
                            pending.answer.complete( loaded);
                        }

                        @Override
                        public void onError( String message) {
                            pending.answer.completeExceptionally( new IllegalStateException( message));
                        }
                    });
                } else {
                    pending.answer.complete( contract);
                }
            }

            @Override
            public void onError( String message) {
                pending.answer.completeExceptionally( new IllegalStateException( message));
            }
        });
        return pending;
    }

    /**
     * Asks the server for the definitions of the symbol as the type, with the other settings of
     * the options request (e.g. derivatives included); the callback gets the response, or the
     * failure when none came.
     */
    public void requestContracts( String symbol, jfix.ColumnFilter secType, jfix.RequestBase options, SecdefCallback callback) {
        jfix.RequestBase request = options == null ? new jfix.RequestBase() : options.cloneRequest();
        request.setSymbol( symbol);
        request.setSecType( secType);
        session.symbolUtils().sendRequest( request, response -> {
            // An answer with a text and no definitions is a failure, e.g. "not connected".
            if ( response.getBatch() == null || ( response.getBatch().isEmpty() && response.getText() != null)) {
                callback.onError( response.getText());
                return;
            }
            callback.process( response);
        });
    }

    /** Looks up the contract of the secdef entry with its details (see request): completes with the resolved contract. */
    public java.util.concurrent.CompletableFuture<Contract2> lookup( jsecdef.DerivativeCacheEntry entry) {
        java.util.concurrent.CompletableFuture<Contract2> future = new java.util.concurrent.CompletableFuture<>();
        Contract2 contract = entry == null ? null : session.getContractRegistry().getContract( entry);
        if ( contract == null) {
            future.completeExceptionally( new IllegalArgumentException( "no secdef entry"));
            return future;
        }
        request( contract, ( java.util.function.Consumer<Contract2>) future::complete);
        return future;
    }

    /**
     * Looks up the contract of the symbol as the type (see requestContracts): completes with the
     * contract of the first definition the server sent, or exceptionally with the failure.
     */
    public java.util.concurrent.CompletableFuture<Contract2> lookup( String symbol, jfix.ColumnFilter secType, jfix.RequestBase options) {
        java.util.concurrent.CompletableFuture<Contract2> future = new java.util.concurrent.CompletableFuture<>();
        requestContracts( symbol, secType, options, new SecdefCallback() {
            @Override
            public void process( jsecdef.SecdefResponse response) {
                jsecdef.OrderBatch batch = response.getBatch();
                if ( batch == null || batch.isEmpty()) {
                    future.completeExceptionally( new IllegalStateException( "no definition of " + symbol));
                    return;
                }
                future.complete( session.getContractRegistry().getContract( batch.get( 0)));
            }

            @Override
            public void onError( String reason) {
                future.completeExceptionally( new IllegalStateException( reason));
            }
        });
        return future;
    }

    /** The details of the contract id and type, listing the contract when the session's registry has it. */
    public ContractUtils lookup( int conid, jfix.ColumnFilter type) {
        ContractUtils details = new ContractUtils( session, conid, type);
        Contract2 known = session.getContractRegistry().find( conid);
        if ( known != null) {
            details.list( known);
        }
        return details;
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

    /** Same as load: asks for the contract's details, then runs the task. */
    public void request( Contract2 contract, Runnable whenLoaded) {
        load( contract, whenLoaded);
    }

    /** Asks for the contract's details; the consumer gets the resolved contract, or the one asked for when none came. */
    public void request( Contract2 contract, java.util.function.Consumer<Contract2> consumer) {
        if ( contract == null || contract.getConid() <= 0) {
            consumer.accept( contract);
            return;
        }
        requestContract( contract.getConid(), "ANYEXCH", ExchangeProtocol.DEFAULT, new DataCallback() {
            @Override
            public void onData( Contract2 resolved) {
                consumer.accept( resolved);
            }

            @Override
            public void onError( String message) {
                consumer.accept( contract);
            }
        });
    }

    /** Asks the server for the definitions of the callback's request key as a symbol; the callback gets the response, or the failure when none came. */
    public void request( jsecdef.SecDefCallback callback) {
        session.symbolUtils().sendRequest( jfix.RequestBase.forSymbol( callback.getRequestKey(), null), response -> {
            if ( response.getBatch() == null) {
                callback.onFailure( response.getText());
                return;
            }
            callback.process( response);
        });
    }

    /**
     * Asks the server for the definition of the contract with the id on the exchange; the listener
     * gets the whole response. Definition requests are numbered by RequestBase, so the protocol
     * does not go into the request id here.
     */
    public void request( int conid, String exchange, ExchangeProtocol protocol, PortfolioTableListener listener) {
        jfix.RequestBase request = jfix.RequestBase.create( null, ( jfix.ColumnFilter) null, null, conid);
        request.setExchange( exchange);
        request( request, listener);
    }

    /** Sends the definition request; the listener gets the server's response. */
    public void request( jfix.RequestBase request, PortfolioTableListener listener) {
        session.symbolUtils().sendRequest( request, listener);
    }

    /** Loads the contract's details from the server, then runs the task; at once where the registry has them. */
    /** Tells the callback of the contract once its definition is loaded: the loaded one, or the contract itself when it has no id. */
    public void register( Contract2 contract, DataCallback callback) {
        if ( contract == null || callback == null) return;
        if ( contract.getConid() <= 0) {
            callback.onData( contract);
            callback.onComplete();
            return;
        }
        requestContract( contract.getConid(), "ANYEXCH", ExchangeProtocol.DEFAULT, callback);
    }

    /** What loads the details of contracts (see load): this manager. */
    public ContractManager getDetailsLoader() {
        return this;
    }

    public void load( Contract2 contract, Runnable whenLoaded) {
        if ( contract == null || contract.getConid() <= 0) {
            // Nothing to ask the server for without an id.
            whenLoaded.run();
            return;
        }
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

    /** Asks the server for the definitions of the symbol on the market; the handler gets the clearing rules they carry. */
    public void subscribe( String symbol, String market, jfix.ColumnFilter secType, feature.clearing.CallbackHandler handler) {
        jfix.RequestBase request = jfix.RequestBase.create( symbol, market, secType);
        session.symbolUtils().sendRequest( request, response -> handler.accept( feature.clearing.ClearingEvent.fromDefinitions( response.getBatch())));
    }

    /**
     * Finds the cash contract that trades the two currencies on the exchange, the way round the
     * exchange lists it. Callers try the direct pair first, so this looks for the inverse (the
     * second currency against the first), or else the first against the second. The callback gets
     * the contract, or an error when the exchange lists neither.
     */
    public void findCurrencyPair( String first, String second, String exchange, ClientContext context, DataCallback callback) {
        final ClientContext client = context != null ? context : session;
        client.symbolUtils().sendRequest( jfix.RequestBase.create( second, exchange, jfix.ColumnFilter.CASH), response -> {
            jsecdef.DerivativeCacheEntry inverse = findListing( response, second, first);
            if ( inverse != null) {
                requestContract( inverse.getConid(), exchange, ExchangeProtocol.DEFAULT, callback);
                return;
            }
            client.symbolUtils().sendRequest( jfix.RequestBase.create( first, exchange, jfix.ColumnFilter.CASH), reply -> {
                jsecdef.DerivativeCacheEntry pair = findListing( reply, first, second);
                if ( pair != null) {
                    requestContract( pair.getConid(), exchange, ExchangeProtocol.DEFAULT, callback);
                } else {
                    callback.onError( "no " + first + "/" + second + " pair on " + exchange);
                }
            });
        });
    }

    /** The listing of the symbol priced in the currency among the response's entries, or null. */
    private static jsecdef.DerivativeCacheEntry findListing( jsecdef.SecdefResponse response, String symbol, String currency) {
        if ( response == null || response.getEntries() == null) {
            return null;
        }
        for ( jsecdef.DerivativeCacheEntry entry : response.getEntries()) {
            if ( symbol.equals( entry.getSymbol()) && currency.equals( entry.getCurrency())) {
                return entry;
            }
        }
        return null;
    }

    /** Asks the server for every contract the service of the code offers; completes with their ids and exchanges, failing when none came. */
    public java.util.concurrent.CompletableFuture<List<jfix.ConidExchangePair>> requestContracts( String code) {
        java.util.concurrent.CompletableFuture<List<jfix.ConidExchangePair>> future = new java.util.concurrent.CompletableFuture<>();
        session.symbolUtils().sendRequest( jfix.RequestBase.forSymbol( "", code), response -> {
            if ( response.getBatch() == null) {
                future.completeExceptionally( new IllegalStateException( response.getText()));
                return;
            }
            List<jfix.ConidExchangePair> pairs = new java.util.ArrayList<>();
            for ( jsecdef.DerivativeCacheEntry entry : response.getBatch()) {
                pairs.add( new jfix.ConidExchangePair( entry.getConid(), entry.getExchange()));
            }
            future.complete( pairs);
        });
        return future;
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

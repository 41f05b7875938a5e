package jclient;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jalrorio.ConidExchangeComboKey;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.JournalHeader;
import jfix.ProxyMessage;
import jfix.RequestBase;

import jsecdef.SecdefResponse;

import trader.common.data.DataCallback;

/**
 * The symbols the session may not trade in model portfolios, as the server lists them. An
 * instance of a session sends its security definition requests: a request goes out as a FIX
 * security definition request (35=c) under its request id, and the answer (35=d, the id in tag
 * 320) reaches the listener of the request.
 */
public final class SymbolUtils {

    private static final Set<String> restrictedSymbols = ConcurrentHashMap.newKeySet();

    /** True for the symbols of corporate-action lines, e.g. "XYZ.CA" or "XYZ.OLD". */
    public static boolean isCorporateAction( String symbol) {
        if ( symbol == null) {
            return false;
        }
        String s = symbol.trim().toUpperCase( Locale.US);
        return s.endsWith( ".CA") || s.endsWith( ".OLD") || s.endsWith( ".RTS") || s.endsWith( ".WI");
    }

    private SymbolUtils() {
        this.context = null;
    }

    private final ClientContext context;
    private final java.util.Map<String, PortfolioTableListener> pending = new ConcurrentHashMap<>();
    private volatile Connection connection;

    public SymbolUtils( ClientContext context) {
        this.context = context;
    }

    /** The session the lookups of the utils go through. */
    static ClientContext client( SymbolUtils utils) {
        return utils.context;
    }

    /** Looks the key's contract up by its id and exchange; the callback gets it or the error. */
    public void requestContract( ConidExchangeComboKey key, ExchangeProtocol protocol, DataCallback callback) {
        if ( key == null || key.getConid() == 0) {
            callback.onError( "No contract id to look up: " + key);
            return;
        }
        context.getContractManager().requestContract( key.getConid(), key.getExchange(), protocol, callback);
    }

    /** Looks the stock symbol up on the exchange, then its first contract by id; the callback gets the contract or the error. */
    public void lookUpStock( String symbol, String exchange, DataCallback callback) {
        sendRequest( RequestBase.create( symbol, exchange, jfix.ColumnFilter.STOCK), response -> {
            java.util.List<jsecdef.DerivativeCacheEntry> entries = response == null ? null : response.getBatch();
            if ( entries == null || entries.isEmpty()) {
                callback.onError( "Unknown symbol " + symbol);
                return;
            }
            context.getContractManager().requestContract( entries.get( 0).getConid(), exchange, ExchangeProtocol.DEFAULT, callback);
        });
    }

    /** Sends the definition request; the listener gets the answer, an empty one when it cannot go out. */
    public void sendRequest( RequestBase request, PortfolioTableListener listener) {
        send( request.getRequestId(), request.getSymbol(), new DefinitionRequest( request), listener);
    }

    /**
     * Sends a definition request message built by the caller (35=c, its id in tag 320); the
     * listener gets the answer, an empty one when it cannot go out.
     */
    public void sendDefinitionRequest( String requestId, String symbol, JournalHeader message, PortfolioTableListener listener) {
        send( requestId, symbol, message, listener);
    }

    /** Sends a definition request message under its request id; the listener gets the answer, an empty one when it cannot go out. */
    void send( String requestId, String symbol, JournalHeader message, PortfolioTableListener listener) {
        attach();
        pending.put( requestId, listener);
        if ( !context.send( message)) {
            pending.remove( requestId);
            listener.process( new SecdefResponse( requestId, symbol, "not connected", null));
        }
    }

    /** Takes the definition answers (they carry no application type) on the session's connection. */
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
                if ( "d".equals( msg.getField( 35))) {
                    PortfolioTableListener listener = pending.remove( String.valueOf( msg.getField( 320)));
                    if ( listener != null) {
                        listener.process( SecdefResponse.parse( msg.getBody()));
                    }
                }
            }
        });
    }

    /** Security definition request for the fields of the request that are set. */
    private static final class DefinitionRequest extends JournalHeader {
        private final RequestBase request;

        DefinitionRequest( RequestBase request) {
            super( 'c');
            this.request = request;
        }

        @Override
        public void appendBody( StringBuffer out) {
            FixComponent.putField( out, 320, request.getRequestId());
            FixComponent.putField( out, 321, "0");
            FixComponent.putField( out, 55, request.getSymbol());
            if ( request.getSecType() != null) {
                FixComponent.putField( out, 167, request.getSecType().getFixName());
            }
            FixComponent.putField( out, 207, request.getExchange());
            FixComponent.putField( out, 15, request.getCurrency());
            if ( request.getConid() != 0) {
                FixComponent.putField( out, 6008, request.getConid());
            }
            FixComponent.putField( out, 200, request.getExpiry());
            FixComponent.putField( out, 202, request.getStrike());
        }

        @Override
        public String getRequestId() {
            return request.getRequestId();
        }
    }

    /** Replaces the list of restricted symbols. */
    public static void setRestrictedSymbols( Collection<String> symbols) {
        restrictedSymbols.clear();
        if ( symbols != null) {
            for ( String s : symbols) {
                if ( s != null && !s.trim().isEmpty()) {
                    restrictedSymbols.add( normalize( s));
                }
            }
        }
    }

    /** Whether the symbol is on the restricted list; case and surrounding blanks are ignored. */
    public static boolean isRestrictedSymbol( String symbol) {
        return symbol != null && restrictedSymbols.contains( normalize( symbol));
    }

    /**
     * The contract as "SYMBOL@EXCHANGE"; a blank part is left out with its "@", and when both are
     * blank the text is "-", so it is never empty.
     */
    public static String describe( String symbol, String exchange) {
        String sym = symbol == null ? "" : symbol.trim();
        String exch = exchange == null ? "" : exchange.trim();
        if (sym.isEmpty() && exch.isEmpty()) {
            return "-";
        }
        return sym.isEmpty() ? exch : exch.isEmpty() ? sym : sym + "@" + exch;
    }

    /** Whether missing prices of the symbol are expected (it is restricted), so they are not warned about. */
    public static boolean isQuiet( String symbol) {
        return isRestrictedSymbol( symbol);
    }

    private static final java.util.Set<String> fractionalSymbols = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Replaces the list of symbols that may be traded in fractions of a share. */
    public static void setFractionalSymbols( Collection<String> symbols) {
        fractionalSymbols.clear();
        if ( symbols != null) {
            for ( String s : symbols) {
                if ( s != null && !s.trim().isEmpty()) {
                    fractionalSymbols.add( normalize( s));
                }
            }
        }
    }

    /** Whether the symbol may be traded in fractions of a share. */
    public static boolean supportsFractions( String symbol) {
        return symbol != null && fractionalSymbols.contains( normalize( symbol));
    }

    private static String normalize( String symbol) {
        return symbol.trim().toUpperCase( Locale.ROOT);
    }

    private final SessionSymbols symbols = new SessionSymbols();
    private final jalrorio.data.ComboCenterLinks comboCenterLinks = new jalrorio.data.ComboCenterLinks();

    /** The lookups the session's symbols are made with. */
    public SessionSymbols symbols() {
        return symbols;
    }

    /** Which contract each contract's combo center was opened on. */
    public jalrorio.data.ComboCenterLinks summaryModel() {
        return comboCenterLinks;
    }

    /**
     * Looks the symbol (null: the symbol of the handle's request) up with the lookup's exchange,
     * type and currency. The request goes out as a definition request (35=c) under an id that
     * starts with the protocol's text; the handle gets the answer.
     */
    public void requestSymbol( ContractRequest lookup, String symbol, ExchangeProtocol protocol, ComboRequestHandle handle) {
        lookup.setSymbol( symbol != null ? symbol : handle.getRequest().getSymbol());
        String requestId = protocol.getText() + ExchangeProtocol.DELIMITER.getText() + lookup.getRequestId();
        send( requestId, lookup.getSymbol(), new JournalHeader( 'c') {
            @Override
            public void appendBody( StringBuffer out) {
                FixComponent.putField( out, 320, requestId);
                FixComponent.putField( out, 321, "0");
                FixComponent.putField( out, 55, lookup.getSymbol());
                if ( lookup.getSecType() != null) {
                    FixComponent.putField( out, 167, lookup.getSecType().getFixName());
                }
                FixComponent.putField( out, 207, lookup.getExchange());
                FixComponent.putField( out, 15, lookup.getCurrency());
            }
        }, handle);
    }

    /** Same as sendRequest. */
    public void a( RequestBase request, PortfolioTableListener listener) {
        sendRequest( request, listener);
    }

    /** Security types priced as a value rather than on one local exchange: currencies and crypto. */
    public static boolean isValueType( jfix.ColumnFilter type) {
        return type != null && ( type.isCash() || "CRYPTO".equals( type.getCode()));
    }

    /** Security types whose contracts span exchanges of several countries: combos. */
    public static boolean isGlobalType( jfix.ColumnFilter type) {
        return type != null && type.isCombo();
    }
}

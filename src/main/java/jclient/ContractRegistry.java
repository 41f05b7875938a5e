package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.marketdata.MarketDataType;

/**
 * The contracts the session knows, by contract id: the one preferred for each id, and which of
 * them are subscribed to which kind of market data.
 */
public class ContractRegistry {

    private final Map<Integer, Contract2> contracts = new ConcurrentHashMap<>();
    private final Map<Integer, Contract2> preferred = new ConcurrentHashMap<>();
    private final Map<MarketDataType, Set<Integer>> subscriptions = Collections.synchronizedMap( new EnumMap<>( MarketDataType.class));

    private final InstrumentFilter filter = new InstrumentFilter();

    /** The features of the session's feature selector, in the order they were added. */
    public feature.selector.Feature[] getFeatures() {
        return ClientContext.getInstance().getSelector().getFeatures().getAll();
    }

    /** The filter of the instruments company data can be shown for. */
    public InstrumentFilter getFilter() {
        return filter;
    }

    private final OrderDataLoader orderDataLoader = new OrderDataLoader( this);

    /** Loads the contracts an order stands on before it is shown for editing. */
    public OrderDataLoader getOrderDataLoader() {
        return orderDataLoader;
    }

    /** Adds or replaces the contract under its id; contracts without an id are ignored. */
    public void register( Contract2 contract) {
        if ( contract != null && contract.getConid() != 0) {
            contracts.put( contract.getConid(), contract);
        }
    }

    /** Registers the contract, as {@link #register(Contract2)}. */
    public void add( Contract2 contract) {
        register( contract);
    }

    /**
     * Asks the session for the contract with the id (leg -1 for the contract itself); a contract
     * held here answers at once, else the server's definition does.
     */
    public void request( int conid, String exchange, int leg, boolean includeExpired, ExchangeProtocol protocol,
            boolean useKnown, trader.common.data.DataCallback callback) {
        ClientContext.getInstance().getContractManager().requestContract( conid, exchange, leg, includeExpired, protocol,
                useKnown, callback);
    }

    /** The contract of the id and exchange from the session, as a future; see ContractManager. */
    public java.util.concurrent.CompletableFuture<Contract2> requestContract( jfix.ConidExchangePair pair, ExchangeProtocol protocol) {
        return ClientContext.getInstance().getContractManager().requestContract( pair, protocol);
    }

    /** Registers the contract and makes it the one preferred for its id. */
    public void setPreferred( Contract2 contract) {
        register( contract);
        if ( contract != null && contract.getConid() != 0) {
            preferred.put( contract.getConid(), contract);
        }
    }

    /** Forgets the contract with the id, with its subscriptions. */
    public void remove( int conid) {
        contracts.remove( conid);
        preferred.remove( conid);
        synchronized ( subscriptions) {
            for ( Set<Integer> ids : subscriptions.values()) {
                ids.remove( conid);
            }
        }
    }

    /** The contract preferred for the id, or null when none was chosen. */
    public Contract2 getPreferred( int conid) {
        return preferred.get( conid);
    }

    /** The contract with the id, or null. */
    public Contract2 getContract( int conid) {
        return contracts.get( conid);
    }

    /** Whether an option whose underlying is the contract with the id is held here. */
    public boolean hasOptionsOn( int conid) {
        for ( Contract2 c : contracts.values()) {
            if ( c.isOption() && c.hasUnderlying() && c.getUnderlying().getConid() == conid) {
                return true;
            }
        }
        return false;
    }

    /** The contract of the id, as find(int); null when the session holds none. */
    public Contract2 find( com.ib.jolt.ref.contract.ContractID id) {
        return id == null ? null : find( id.getConid());
    }

    public Contract2 find( int conid) {
        return getContract( conid);
    }

    /** The contract with the id, or null; a non-null exchange must also be the contract's. */
    public Contract2 find( int conid, String exchange) {
        Contract2 contract = getContract( conid);
        return contract == null || exchange == null || exchange.equals( contract.getExchange()) ? contract : null;
    }

    /** The contract with the key (see Contract2.getKey()); null when none here has it. */
    public Contract2 findByKey( String key) {
        if ( key == null || key.isEmpty()) {
            return null;
        }
        for ( Contract2 c : contracts.values()) {
            if ( key.equals( c.getKey())) {
                return c;
            }
        }
        return null;
    }

    /** The contract with the key; the same as findByKey. */
    public Contract2 lookup( String key) {
        return findByKey( key);
    }

    /**
     * The data of the contract with the key; for a key no known contract has, empty data of the
     * type given, which has no contract to look up.
     */
    public ContractUtils lookup( String key, jfix.ColumnFilter type) {
        Contract2 contract = findByKey( key);
        return contract != null ? contract.contractUtils() : new ContractUtils( ClientContext.getInstance(), 0, type);
    }

    /** A contract whose local symbol, else description, is the name (case ignored); null when none is. */
    public Contract2 findByName( String name) {
        if ( name == null || name.isEmpty()) {
            return null;
        }
        for ( Contract2 c : contracts.values()) {
            String s = c.getLocalSymbol();
            String own = s == null || s.isEmpty() ? c.getDescription() : s;
            if ( name.equalsIgnoreCase( own)) {
                return c;
            }
        }
        return null;
    }

    /** The info of the contract with the id; unavailable when the id is not known here. */
    public ContractUtils byId( int conid) {
        Contract2 c = getContract( conid);
        if ( c == null) {
            return ContractUtils.NONE;
        }
        ContractUtils info = new ContractUtils( ClientContext.getInstance(), conid, c.getSecType());
        info.update( c.getSymbol(), "", "", "", Collections.singletonList( c));
        return info;
    }

    public Contract2 getInstrument( int conid) {
        return getContract( conid);
    }

    private final Map<String, jfix.ContractInfo2> accountInfos = new ConcurrentHashMap<>();

    /** The details (e.g. status) known for the account; null when none arrived. */
    public jfix.ContractInfo2 find( String accountId) {
        return accountId == null ? null : accountInfos.get( accountId);
    }

    /** The details known for the session's selected account; null when none arrived. */
    public jfix.ContractInfo2 getSelected() {
        jalrotor.def.AccountSpec selected = ClientContext.getInstance().getAccountSpec();
        return selected == null ? null : find( selected.getAccountId());
    }

    /** The listener is told when the session's selected account changes, so getSelected may give other details. */
    public void addListener( belvalio.event.SettingsListener listener) {
        ClientContext.getInstance().getEventBus().getAccountEvents().addListener( listener);
    }

    public void removeListener( belvalio.event.SettingsListener listener) {
        ClientContext.getInstance().getEventBus().getAccountEvents().removeListener( listener);
    }

    /** Keeps the details the server sent for the account. */
    public void put( String accountId, jfix.ContractInfo2 info) {
        if ( accountId != null && info != null) {
            accountInfos.put( accountId, info);
        }
    }

    /** Resolves contracts against the registry. */
    public ContractRegistry resolver() {
        return this;
    }

    /**
     * Resolves a canonical name, symbol@exchange or a symbol alone, to the known contract; the
     * callback gets the contract, or an error when none is known, and then completes.
     */
    public void resolve( String canonicalName, trader.common.data.DataCallback callback) {
        String name = canonicalName == null ? "" : canonicalName.trim();
        int at = name.lastIndexOf( '@');
        String symbol = at < 0 ? name : name.substring( 0, at);
        String exchange = at < 0 ? null : name.substring( at + 1);
        Contract2 found = symbol.isEmpty() ? null : lookup( symbol, exchange, false);
        if ( found != null) {
            callback.onData( found);
        } else {
            callback.onError( "unknown contract " + name);
        }
        callback.onComplete();
    }

    /** The registered instance of the contract (the contract itself when none is), given its underlying where it lacks one. */
    public Contract2 resolve( Contract2 contract, Contract2 underlying) {
        Contract2 known = contract == null ? null : getContract( contract.getConid());
        Contract2 result = known != null ? known : contract;
        if ( result != null && result.getUnderlying() == null && underlying != null) {
            result.setUnderlying( underlying);
        }
        return result;
    }

    public Contract2 get( int conid) {
        return getContract( conid);
    }

    /** The contract of the key: on the key's exchange when one is named, else by its id alone. */
    public Contract2 get( ContractKey key) {
        if ( ContractKey.isEmpty( key)) {
            return null;
        }
        return key.getExchange().isEmpty() ? getContract( key.getConid()) : find( key.getConid(), key.getExchange());
    }

    /** The session's own instance of the contract, found by its id; the contract itself when none is kept. */
    public Contract2 get( Contract2 contract) {
        Contract2 known = contract == null ? null : getContract( contract.getConid());
        return known != null ? known : contract;
    }

    /** The contract of the contract details entry, as getContract: the known one, else one made from it. */
    public Contract2 fromDetails( jsecdef.DerivativeCacheEntry entry) {
        return getContract( entry);
    }

    /** The contract of the secdef entry: the known one with its id, else one made from the entry and registered. */
    public Contract2 getContract( jsecdef.DerivativeCacheEntry entry) {
        if ( entry == null) {
            return null;
        }
        Contract2 known = getContract( entry.getConid());
        if ( known != null) {
            return known;
        }
        Contract2 made = new Instrument2( entry.getConid(), entry.getSymbol(), entry.getSecType(), entry.getExchange(), entry.getCurrency());
        register( made);
        return made;
    }

    /** The contract of the secdef entry, as getContract. */
    public Contract2 get( jsecdef.DerivativeCacheEntry entry) {
        return getContract( entry);
    }

    public Contract2 getOrCreate( jsecdef.DerivativeCacheEntry entry) {
        return getContract( entry);
    }

    /** The contract of the secdef entry, as getContract. */
    public Contract2 create( jsecdef.DerivativeCacheEntry entry) {
        return getContract( entry);
    }

    /**
     * A new contract of the combo secdef entry, carrying its legs. Combo entries may share an id,
     * so each combo gets a contract of its own and none is registered.
     */
    public Contract2 create( jsecdef.DerivativeCacheEntry entry, jalrorio.ComboDefinition legs) {
        Contract2 made = new Instrument2( entry.getConid(), entry.getSymbol(), entry.getSecType(), entry.getExchange(), entry.getCurrency());
        made.setSecdef( entry);
        made.setComboDefinition( legs);
        return made;
    }

    public Contract2 findByConid( int conid) {
        return getContract( conid);
    }

    public Contract2 getByConId( int conid) {
        return findByConid( conid);
    }

    public Contract2 byConid( int conid) {
        return getContract( conid);
    }

    /** The first known contract with the symbol on the exchange (any exchange for null), or null; expired ones only when asked for. */
    public Contract2 lookup( String symbol, String exchange, boolean includeExpired) {
        for ( Contract2 c : contracts.values()) {
            if ( symbol != null && symbol.equals( c.getSymbol())
                    && (exchange == null || exchange.equals( c.getExchange()))
                    && (includeExpired || !c.isExpired())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Builds the combo contract the secdef entry describes, with the legs of the definition, and
     * registers it. Null when the definition has no legs or a leg without a contract.
     */
    public Contract2 createCombo( jsecdef.DerivativeCacheEntry entry, jalrorio.ComboDefinition definition) {
        if ( entry == null || definition == null || definition.isEmpty()) {
            return null;
        }
        List<Contract2> legs = new ArrayList<>();
        for ( jalrorio.ComboLeg leg : definition) {
            if ( leg == null || leg.getContract() == null) {
                return null;
            }
            legs.add( leg.getContract());
        }
        Contract2 combo = new Instrument2( entry.getConid(), entry.getSymbol(), jfix.ColumnFilter.COMBO, entry.getExchange(), entry.getCurrency());
        combo.setLegs( legs);
        combo.setComboDefinition( definition);
        register( combo);
        return combo;
    }

    /** The combo contract of the secdef entry with the legs of the definition (see {@link #createCombo}). */
    public Contract2 createContract( jsecdef.DerivativeCacheEntry entry, jalrorio.ComboDefinition definition) {
        return createCombo( entry, definition);
    }

    /** The contract of the secdef entry, as getContract. */
    public Contract2 createContract( jsecdef.DerivativeCacheEntry entry) {
        return getContract( entry);
    }

    /** Every known contract. */
    public List<Contract2> getAll() {
        return new ArrayList<>( contracts.values());
    }

    public List<Contract2> getContracts() {
        return getAll();
    }

    /** The contract details of every known contract that has them. */
    public List<ContractUtils> getContractEntries() {
        List<ContractUtils> list = new ArrayList<>();
        for ( Contract2 c : contracts.values()) {
            if ( c.getContractUtils() != null) {
                list.add( c.getContractUtils());
            }
        }
        return list;
    }

    /** The contract detail groups of the known contracts, each once. */
    public List<ContractUtils> getGroups() {
        return new ArrayList<>( new java.util.LinkedHashSet<>( getContractEntries()));
    }

    /** Records that the contract is subscribed to the kind of market data; registers it too. */
    public void subscribe( Contract2 contract, MarketDataType type) {
        register( contract);
        if ( contract != null && type != null) {
            subscriptions.computeIfAbsent( type, t -> ConcurrentHashMap.newKeySet()).add( contract.getConid());
        }
    }

    public void unsubscribe( Contract2 contract, MarketDataType type) {
        Set<Integer> ids = type == null ? null : subscriptions.get( type);
        if ( contract != null && ids != null) {
            ids.remove( contract.getConid());
        }
    }

    /** The known contracts subscribed to the kind of market data. */
    public List<Contract2> getContracts( MarketDataType type) {
        List<Contract2> list = new ArrayList<>();
        Set<Integer> ids = type == null ? null : subscriptions.get( type);
        if ( ids != null) {
            for ( Integer id : ids) {
                Contract2 c = contracts.get( id);
                if ( c != null) {
                    list.add( c);
                }
            }
        }
        return list;
    }

    /** The contracts that have a snapshot request. */
    public List<Contract2> getSnapshots() {
        return getContracts( MarketDataType.SNAPSHOT);
    }

    /** Forgets everything, as at logout. */
    public void clear() {
        contracts.clear();
        preferred.clear();
        subscriptions.clear();
        accountInfos.clear();
        settingsOwners.clear();
    }

    /** The registered contract of the definition; registered now when it was not yet. */
    public Contract2 lookup( jsecdef.DerivativeCacheEntry entry) {
        return getOrCreate( entry);
    }

    private final java.util.Map<String, java.lang.ref.WeakReference<java.awt.Component>> settingsOwners =
        new java.util.concurrent.ConcurrentHashMap<>();

    /** Records the component whose settings are kept under the name and tag; the latest wins. */
    public void register( String name, String tag, java.awt.Component component) {
        if ( component == null) {
            settingsOwners.remove( name + "/" + tag);
        } else {
            settingsOwners.put( name + "/" + tag, new java.lang.ref.WeakReference<>( component));
        }
    }

    /** The component registered under the name and tag; null when none is, or it is gone. */
    public java.awt.Component getRegistered( String name, String tag) {
        java.lang.ref.WeakReference<java.awt.Component> ref = settingsOwners.get( name + "/" + tag);
        return ref == null ? null : ref.get();
    }

    /** The exchange of a request that takes the contract on any exchange. */
    public static final String ANY_EXCHANGE = "ANYEXCH";

    /**
     * The contract the request asks for by id; a request exchange other than empty or ANYEXCH and a
     * request security type must match too. Null when none here matches.
     */
    public Contract2 lookup( ContractRequest request) {
        if ( request == null) {
            return null;
        }
        Contract2 contract = getContract( request.getConid());
        if ( contract == null) {
            return null;
        }
        String exchange = request.getExchange();
        if ( exchange != null && !exchange.isEmpty() && !ANY_EXCHANGE.equals( exchange) && !exchange.equals( contract.getExchange())) {
            return null;
        }
        return request.getSecType() == null || request.getSecType() == contract.getSecType() ? contract : null;
    }

    /**
     * Sorts the contracts held here that a definition concerns: those with its id, those of them
     * subscribed to market data, and the contracts whose underlying has the id.
     */
    public void collect( Set<Contract2> matching, Set<Contract2> subscribed, Set<Contract2> dependents, jsecdef.DerivativeCacheEntry entry) {
        int conid = entry.conid();
        for ( Contract2 c : contracts.values()) {
            if ( c.getConid() == conid) {
                matching.add( c);
                if ( c.marketData().hasSubscribers()) {
                    subscribed.add( c);
                }
            } else if ( c.hasUnderlying() && c.getUnderlying() != null && c.getUnderlying().getConid() == conid) {
                dependents.add( c);
            }
        }
    }

    /** The contract takes the identity of the definition (symbol, local symbol, primary exchange) and its other data, as merge. */
    public void replace( jsecdef.DerivativeCacheEntry entry, Contract2 contract) {
        contract.setSymbol( entry.symbol());
        contract.setLocalSymbol( entry.localSymbol());
        contract.setPrimaryExchange( entry.primaryExchange());
        merge( entry, contract);
    }

    /** The contract takes the definition's data that leave its identity alone: exchanges, parameters, market rules, eligibility. */
    public void merge( jsecdef.DerivativeCacheEntry entry, Contract2 contract) {
        List<String> exchanges = entry.validExchanges();
        if ( !exchanges.isEmpty()) {
            contract.getExchanges().setExchanges( exchanges);
        }
        contract.setParamId( entry.exchParamId());
        if ( entry.marketRules() != null) {
            contract.setMarketRules( entry.marketRules());
        }
        contract.eligibility().setReasons( entry.ineligibilityReasons());
        contract.setSecdef( entry);
        register( contract);
    }

    /** Asks the server again for the market data of the subscribed contracts the definition concerns. */
    public void resubscribe( Set<Contract2> matching, Set<Contract2> subscribed, Set<Contract2> dependents, jsecdef.DerivativeCacheEntry entry) {
        for ( Contract2 c : subscribed) {
            c.marketData().resubscribe();
        }
        for ( Contract2 c : dependents) {
            if ( c.marketData().hasSubscribers()) {
                c.marketData().resubscribe();
            }
        }
    }
}

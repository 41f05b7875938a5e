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

    /** Adds or replaces the contract under its id; contracts without an id are ignored. */
    public void register( Contract2 contract) {
        if ( contract != null && contract.getConid() != 0) {
            contracts.put( contract.getConid(), contract);
        }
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

    public Contract2 find( int conid) {
        return getContract( conid);
    }

    public Contract2 get( int conid) {
        return getContract( conid);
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
        Contract2 made = new Contract2( entry.getConid(), entry.getSymbol(), entry.getSecType(), entry.getExchange(), entry.getCurrency());
        register( made);
        return made;
    }

    public Contract2 findByConid( int conid) {
        return getContract( conid);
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
        Contract2 combo = new Contract2( entry.getConid(), entry.getSymbol(), jfix.ColumnFilter.COMBO, entry.getExchange(), entry.getCurrency());
        combo.setLegs( legs);
        combo.setComboDefinition( definition);
        register( combo);
        return combo;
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
    }
}

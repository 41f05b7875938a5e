package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import jfix.ColumnFilter;

/**
 * What the session knows about one contract id: its type, company names and the contracts
 * listed under it. Callers waiting for the data register with whenAvailable().
 */
public class ContractUtils {

    /** Info for no contract. */
    public static final ContractUtils NONE = new ContractUtils( null, 0, ColumnFilter.NONE);
    public static final ContractUtils EMPTY = NONE;

    private final ClientContext context;
    private final int conid;
    private final ColumnFilter type;
    private final List<Consumer<ContractUtils>> waiting = new ArrayList<>();
    private final List<Contract2> contracts = new ArrayList<>();
    private volatile boolean available;
    private volatile String name = "";
    private volatile String sector = "";
    private volatile String category = "";
    private volatile String industry = "";

    public ContractUtils( ClientContext context, int conid, ColumnFilter type) {
        this.context = context;
        this.conid = conid;
        this.type = type;
    }

    /** A conid the server hands out is positive. */
    public static boolean isValidConid( int conid) {
        return conid > 0;
    }

    private final ContractDlv dlv = new ContractDlv();

    /** The contract's DLV per contract. */
    public ContractDlv getDlv() {
        return dlv;
    }

    public static boolean isUnavailable( ContractUtils info) {
        return info == null || !info.isAvailable();
    }

    public ClientContext getContext() {
        return context;
    }

    public int getConid() {
        return conid;
    }

    public int getConId() {
        return conid;
    }

    /** The contract id, as a number that is 0 or less while the contract is not known. */
    public long getId() {
        return conid;
    }

    /** Whether no cost basis is shown for positions in the contract: cash balances have none. */
    public boolean hidesCostBasis() {
        return type == ColumnFilter.CASH;
    }

    /** The contract pays dividends, so a dividend watch applies to its options. */
    public boolean isDividendEligible() {
        ColumnFilter type = getColumnFilter();
        return type != null && type.supportsDividends();
    }

    public ColumnFilter getColumnFilter() {
        return type;
    }

    public ColumnFilter getType() {
        return type;
    }

    /** The filter of the contract's kind; the same as getColumnFilter. */
    public ColumnFilter getFilter() {
        return type;
    }

    /** Whether the contract is a currency (cash). */
    public boolean isCurrency() { return type != null && type.isCash(); }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name.isEmpty() ? String.valueOf( conid) : name;
    }

    /** The number of characters the info takes in a cell: its label, and the value after it unless the value is 0. */
    public int lengthFor( double value) {
        int length = getLabel().length();
        return value == 0 ? length : length + 1 + jutils.StringUtils.formatNumber( value).length();
    }

    private volatile boolean flagged;
    private volatile boolean showsMarkPrice;

    /** Whether the contract trades when issued; its label then ends in "w/i". */
    public boolean isFlagged() { return flagged; }
    public void setFlagged( boolean flagged) { this.flagged = flagged; }

    /** Whether the contract's price cells show its mark price. */
    public boolean showsMarkPrice() { return showsMarkPrice; }
    public void setShowsMarkPrice( boolean on) { this.showsMarkPrice = on; }

    public String getSector() {
        return sector;
    }

    public String getCategory() {
        return category;
    }

    public String getIndustry() {
        return industry;
    }

    /**
     * Asks the server for the contract's definition again; the answer takes the place of the
     * listed contract with its id.
     */
    public void refresh() {
        if ( !isValidConid( conid) || context == null) {
            return;
        }
        context.getContractManager().requestContract( conid, "ANYEXCH", ExchangeProtocol.DEFAULT, new trader.common.data.DataCallback() {
            @Override
            public void onData( Contract2 contract) {
                replaceContract( contract);
            }
        });
    }

    /** Asks the server for the contract of the id, lists the answer and tells the callback. */
    public void requestContract( trader.common.data.DataCallback callback) {
        if ( !isValidConid( conid) || context == null) {
            callback.onError( "no contract id");
            return;
        }
        context.getContractManager().requestContract( conid, "ANYEXCH", ExchangeProtocol.DEFAULT, new trader.common.data.DataCallback() {
            @Override
            public void onData( Contract2 contract) {
                replaceContract( contract);
                callback.onData( contract);
            }

            @Override
            public void onError( String message) {
                callback.onError( message);
            }
        });
    }

    /** Lists the contract in place of the one with the same id. */
    void list( Contract2 contract) {
        replaceContract( contract);
    }

    /** Puts the contract in place of the listed one with the same id, or lists it when there is none. */
    private synchronized void replaceContract( Contract2 contract) {
        if ( contract == null || contract.isEmpty()) {
            return;
        }
        for ( int i = 0; i < contracts.size(); i++) {
            if ( contracts.get( i).getConid() == contract.getConid()) {
                contracts.set( i, contract);
                return;
            }
        }
        contracts.add( 0, contract);
    }

    /** The component contracts of a combo or structured contract, one per leg; empty when it has none. */
    public java.util.List<jsecdef.ComponentContract> getComponents() {
        Contract2 contract = getContract();
        java.util.List<jsecdef.ComponentContract> components = new ArrayList<>();
        if ( contract == null || contract.isEmpty() || !contract.isCombo()) {
            return components;
        }
        for ( jalrorio.ComboLeg leg : contract.getLegs()) {
            components.add( new jsecdef.ComponentContract( leg.getConid(), leg.getRatio(), leg.getExchange()));
        }
        return components;
    }

    /** Asks for the underlying of the listed contract; the callback is told once it is loaded. */
    public void requestUnderlying( trader.common.data.DataCallback callback) {
        getContract().requestUnderlying( callback);
    }

    /** Looks up the contract's underlying by its underlying contract id; the callback gets it, or the error when it cannot. */
    public void fetch( trader.common.data.ContractCallback callback) {
        requestUnderlying( callback);
    }

    /** The first listed contract, or the empty one. */
    public synchronized Contract2 getContract() {
        return contracts.isEmpty() ? Contract2.EMPTY : contracts.get( 0);
    }

    /** The tick record of the first listed contract's market data, which keeps its fund support data. */
    public jclient.record.TickRecord getDefinition() {
        Contract2 contract = getContract();
        jclient.record.MarketBook book = contract == null ? null : contract.getRecords();
        return jclient.record.TickRecord.supportRecordOf(
                book == null ? null : book.getRecord( jclient.record.KeepAlivePreference.AS_IS));
    }

    /** The CUSIP entered for the first listed contract; null when none was. */
    public String cusip() {
        return getContract().getCusip();
    }

    public Contract2 getPrimaryContract() {
        return getContract();
    }

    /** The contract is a bond. */
    /** Quotes can be shown for the contract these details belong to. */
    public boolean hasQuotes() {
        return Contract.hasQuotes( getContract());
    }

    public boolean isBond() {
        return type != null && type.isBond();
    }

    /** The contract is quoted with a yield: a bond. */
    public boolean isYieldQuoted() {
        return isBond();
    }

    /** Custom spreads take values from the contract unless it is itself a combo. */
    public boolean isSpreadEnabled() {
        return type == null || !type.isCombo();
    }

    /** The multiplier of the first listed contract (getContract()). */
    public double getMultiplier() {
        return getContract().getMultiplier();
    }

    /** The price magnifier of the first listed contract (getContract()). */
    public int getMagnifier() {
        return getContract().getPriceMagnifier();
    }

    /** The symbol of the first listed contract; the name while none is listed. */
    public String getSymbol() {
        Contract2 c = getContract();
        return Contract2.isEmpty( c) ? name : c.getSymbol();
    }

    private final feature.rss.NewsObserver newsObserver = new feature.rss.NewsObserver();
    private final feature.rss.NewsObserver hotNewsObserver = new feature.rss.NewsObserver();

    /** The latest news story of the contract. */
    public feature.rss.NewsObserver getNewsObserver() { return newsObserver; }
    /** The latest hot news story of the contract. */
    public feature.rss.NewsObserver getHotNewsObserver() { return hotNewsObserver; }

    /** The face value of the contract as an amount; zero when it has none. */
    public talnozo.Fraction getValue() {
        return new talnozo.Fraction( faceValue);
    }

    /** The market data state of the listed contract for the preference, made on first use. */
    public InstrumentState load( jclient.record.KeepAlivePreference preference) {
        return getContract().getMarketBook().getState( preference);
    }

    /** Snapshots of the listed contract's market data may be requested. */
    public boolean allowsSnapshot() {
        return Contract2.supportsSnapshot( getContract());
    }

    /** The order book the listed contract's book settings show: the combined book without a contract. */
    public trader.olympiad.Book getBook() {
        Contract2 contract = getContract();
        return contract == null ? trader.olympiad.Book.COMBINED : contract.getBookConfig().getBook();
    }

    public synchronized List<Contract2> getContracts() {
        return Collections.unmodifiableList( new ArrayList<>( contracts));
    }

    /** The number of contracts listed under the contract id. */
    public synchronized int getSize() {
        return contracts.size();
    }

    /** The kinds of the contracts listed under the contract id. */
    public synchronized java.util.Set<ColumnFilter> getTypes() {
        java.util.Set<ColumnFilter> types = new java.util.LinkedHashSet<>();
        for ( Contract2 c : contracts) {
            if ( c != null && c.getColumnFilter() != null) {
                types.add( c.getColumnFilter());
            }
        }
        return types;
    }

    /** Whether a listed contract carries the restricted flag. */
    public synchronized boolean isRestricted() {
        return contracts.stream().anyMatch( c -> Contract2.isRestricted( c));
    }

    public boolean isAvailable() {
        return available;
    }

    /** The company data of the contract id (name, sector, category, industry); this object holds it. */
    public ContractUtils getCompanyInfo() {
        return this;
    }

    /** The fundamental ratios of the listed contract as its fundamentals cache holds them; null without a listed contract. */
    public feature.company.ratios.RatingsSource getRatios() {
        Contract2 contract = getContract();
        return Contract2.isEmpty( contract) ? null : contract.fundamentalsCache().ratiosFor( null).ratings();
    }

    /** The server sent the company data. */
    public boolean isComplete() {
        return isAvailable();
    }

    /** A known contract id whose contracts carry no restriction, so orders may be placed. */
    public boolean isTradable() {
        return isValidConid( conid) && !isRestricted();
    }

    /** True while the server lists the contract as available and it may be traded. */
    public boolean isActive() {
        return isAvailable() && isTradable();
    }

    /**
     * Stores what the server sent about this contract id and hands the info to everyone waiting.
     */
    public void update( String name, String sector, String category, String industry, List<Contract2> listed) {
        List<Consumer<ContractUtils>> toCall;
        synchronized ( this) {
            this.name = name == null ? "" : name;
            this.sector = sector == null ? "" : sector;
            this.category = category == null ? "" : category;
            this.industry = industry == null ? "" : industry;
            contracts.clear();
            if ( listed != null) {
                contracts.addAll( listed);
            }
            available = true;
            toCall = new ArrayList<>( waiting);
            waiting.clear();
        }
        for ( Consumer<ContractUtils> c : toCall) {
            c.accept( this);
        }
    }

    /** Runs the callback now when the data is there, else once it arrives. */
    public void whenAvailable( Consumer<ContractUtils> callback) {
        synchronized ( this) {
            if ( !available) {
                waiting.add( callback);
                return;
            }
        }
        callback.accept( this);
    }

    @Override
    public String toString() {
        return "ContractUtils[" + conid + " " + type + " " + name + "]";
    }

    // ---- details the server sends with the contract

    private volatile double faceValue;
    private volatile int resolvedConid;
    private volatile ContractUtils underlying;
    private volatile UnderlyingECState state = UnderlyingECState.UNDEFINED;

    public String getDescription() { return name.isEmpty() ? String.valueOf( conid) : name; }
    public String getKey() { return type + ":" + conid; }
    /** The key the contract's description is still to be loaded under: its key while the details have no name; empty once named or without a valid id. */
    public String getDescriptionKey() { return isValidConid( conid) && ( name == null || name.isEmpty()) ? getKey() : ""; }
    /** Sorts contracts of one name: by sector, then industry. */
    public String getSecondarySort() { return sector + " " + industry; }

    private volatile boolean dividends;
    private volatile torlerel.PageCache pageCache = torlerel.PageCache.EMPTY;

    private volatile boolean accountData;

    /** The accounts hold positions or other account data in the contract. */
    public boolean hasAccountData() { return accountData; }
    public void setAccountData( boolean accountData) { this.accountData = accountData; }

    /** The contract pays dividends, so its dividend tick may be requested. */
    public boolean hasDividends() { return dividends; }
    public void setHasDividends( boolean dividends) { this.dividends = dividends; }

    /** The dividend data of the last dividend tick; EMPTY before one came. */
    public torlerel.PageCache dividends() { return pageCache; }
    public torlerel.PageCache getPageCache() { return pageCache; }
    public torlerel.PageCache getTickSource() { return pageCache; }
    public torlerel.PageCache getTickService() { return pageCache; }

    private volatile boolean extendedData;

    /** The server reports extended fundamentals data for the company. */
    public boolean hasExtendedData() { return extendedData; }
    public void setExtendedData( boolean extendedData) { this.extendedData = extendedData; }

    /** The contract of the details once the server sent them; null before. */
    public Contract2 getDetails() { return available ? getContract() : null; }

    /** Takes a dividend tick of the server: comma separated fields, as PageCache.parse4 reads them. */
    public void updateDividends( String tickValue) {
        pageCache = torlerel.PageCache.parse4( conid, tickValue);
    }

    /** The face value of a bond; 0 for other contracts. */
    public double getFaceValue() { return faceValue; }
    public void setFaceValue( double faceValue) { this.faceValue = faceValue; }

    /** The conid the server resolved an underlying query to; the own conid until then. */
    public int getResolvedConId() { return resolvedConid > 0 ? resolvedConid : conid; }
    public ContractUtils getUnderlying() { return underlying; }
    /** Whether the server resolved the contract's underlying and sent its details. */
    public boolean isUnderlyingAvailable() { return underlying != null && underlying.isAvailable(); }
    public UnderlyingECState getState() { return state; }

    /** Takes the server's answer to an underlying query. */
    public void resolveUnderlying( ContractUtils underlying, int conid, UnderlyingECState state) {
        this.underlying = underlying;
        this.resolvedConid = conid;
        this.state = state != null ? state : UnderlyingECState.UNDEFINED;
    }

    /** The value per unit of the contract: the value times its multiplier. */
    public static double convert( double value, Contract2 contract, ClientContext context) {
        if ( value == Double.MAX_VALUE || contract == null) {
            return value;
        }
        return value * contract.getMultiplier();
    }

    private volatile String exchangeCodes = "";

    /** The exchanges the contract is listed on as the server sent them, "/" separated with the primary first; empty when unknown. */
    public String getExchangeCodes() { return exchangeCodes; }
    public void setExchangeCodes( String codes) { this.exchangeCodes = codes == null ? "" : codes; }

    private volatile String country;

    /** The country of the issuer (the company) as the server sent it; null when unknown. */
    public String getCountry() { return country; }
    public void setCountry( String country) { this.country = country; }

    private volatile Boolean listed;

    /** Whether the details say if the contract (a bond) is exchange listed. */
    public boolean hasListedFlag() { return listed != null; }
    /** Whether the contract is exchange listed; false while unknown. */
    public boolean isListed() { return Boolean.TRUE.equals( listed); }
    public void setListed( boolean listed) { this.listed = listed; }

    private volatile String assetType = "";
    private volatile String expiryDate = "";
    private volatile boolean agency;
    private volatile boolean perpetual;
    private volatile boolean synthetic;

    /** The asset type name the server sent for the contract (e.g. of a bond); empty when unknown. */
    public String getAssetType() { return assetType; }
    public void setAssetType( String type) { this.assetType = type == null ? "" : type; }

    /** The expiry date as the server sent it; empty for contracts that do not expire. */
    public String getExpiryDate() { return expiryDate; }
    public void setExpiryDate( String date) { this.expiryDate = date == null ? "" : date; }

    /** The issuer's country; the same as {@link #getCountry()}. */
    public String getIssuerCountry() { return country; }

    /** The product category of the company; the category the details were updated with. */
    public String getProductCategory() { return category; }

    /** The bond is issued by a government agency. */
    public boolean isAgency() { return agency; }
    public void setAgency( boolean agency) { this.agency = agency; }

    /** The bond has no maturity. */
    public boolean isPerpetual() { return perpetual; }
    public void setPerpetual( boolean perpetual) { this.perpetual = perpetual; }

    /** The contract is built by the client from others rather than listed. */
    public boolean isSynthetic() { return synthetic; }
    public void setSynthetic( boolean synthetic) { this.synthetic = synthetic; }

    private volatile jsecdef.SettlementMethod settlementMethod;

    /** How the contract settles at expiry, as the details give it; null when unknown. */
    public jsecdef.SettlementMethod getSettlementMethod() { return settlementMethod; }
    public void setSettlementMethod( jsecdef.SettlementMethod method) { this.settlementMethod = method; }

    /** Whether order presets apply to the contract: a known, tradable contract of a security type. */
    public boolean supportsPresets() {
        Contract2 c = getContract();
        return !Contract2.isNull( c) && type != null && type != jfix.ColumnFilter.NONE;
    }

    /** The CUSIP of the contract the details are of; null without a contract. */
    public String getCusip() {
        Contract2 contract = getContract();
        return contract == null ? null : contract.getCusip();
    }

    /** Tells the callback the listed contract once the data is there, as whenAvailable. */
    public void whenLoaded( trader.common.data.ContractCallback callback) {
        whenAvailable( details -> callback.onContract( details.getContract()));
    }

    /** The number of listed contracts (see getContracts). */
    public synchronized int getCount() {
        return contracts.size();
    }

    /** The listed contract at the index. */
    public synchronized Contract2 getItem( int index) {
        return contracts.get( index);
    }

    private volatile jfix.StockTerms terms = jfix.StockTerms.NONE;

    /** The trading terms of a stock basket; StockTerms.NONE when unrestricted. */
    public jfix.StockTerms getTerms() {
        return terms;
    }

    public void setTerms( jfix.StockTerms terms) {
        this.terms = terms == null ? jfix.StockTerms.NONE : terms;
    }

    /** The key the terms are checked under: the issuer's country. */
    public String getTermsKey() {
        return getCountry();
    }
}

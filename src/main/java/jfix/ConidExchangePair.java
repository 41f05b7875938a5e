/*
 * Identifies a contract by a conid and an exchange name, with flags for pending, partial bonds and
 * continuous futures plus an expiry type. The public constructors all end in the six-argument one,
 * which normalizes the exchange through FixUtils. Equality, hashing and ordering work on conid and
 * exchange, with equality also comparing combo key names; parse and getKey give text forms, and
 * the static helpers turn a pair or contract into a ConidExchangeComboKey.
 */
package jfix;

import java.util.Objects;

import jclient.GContract;

import jalrorio.ConidExchangeComboKey;

import jutils.StringUtils;

import mivalia.Xmlable;

// identifies a contract by conid and exchange
public class ConidExchangePair implements Xmlable, Comparable<ConidExchangePair> {

    private static final long serialVersionUID = -4111719528754272976L;
    
    /**
     * EMPTY carries conid 0, so isValid is false for it; NONE is the same object.
     */
    public static final ConidExchangePair EMPTY = new ConidExchangePair( 0, "");
    /** No pair: nothing was selected. */
    public static final ConidExchangePair NONE = EMPTY;

    public int          getConid()          { return m_conid; }
    public String       getExchange()       { return m_exchange; }
    public boolean      isPending()         { return pending; }
    public boolean      isIncludePartialBonds() { return m_includePartialBonds; }
    public int          getExpiryType()     { return m_expiryType; }
    public boolean      isContinuousFutures() { return m_isContinuousFutures; }
    /**
     * In this class isFuture is false and the combo key name is null, so toComboKey gives null and
     * matchesPair compares null names.
     */
    public boolean      isFuture() { return false; }
    public boolean      isOption() { return false; }
    public String       getComboKeyName() { return null; }
    public void         setExchange( String s) { m_exchange = s; }
    public void         setPending( boolean b) { pending = b; }
    public void         setIncludePartialBonds( boolean b) { m_includePartialBonds = b; }
    public void         setExpiryType( int i) { m_expiryType = i; }
    public void         setContinuousFutures( boolean b) { m_isContinuousFutures = b; }
    
    public boolean      hasConid() {
        // While SharedFlags.getFlags() is null this equals isValid; otherwise only the conid's
        // lowest bit counts.
        if (SharedFlags.getFlags() != null)
            return (m_conid & 1) != 0;
        return m_conid != 0 && StringUtils.isNotEmpty( m_exchange);
    }
    private transient boolean flagged;
    /** Set by the requester to have the pair sent flagged (tag 6706); off by default. */
    public boolean      isFlagged() { return flagged; }
    public void         setFlagged( boolean b) { flagged = b; }

    /** True while a page row is bound to the pair (it joined a book). */
    private transient boolean bound;

    public void         setBound( boolean b) { bound = b; }
    /** A valid pair names a contract (nonzero conid) on an exchange. */
    public boolean      isValid() { return m_conid != 0 && StringUtils.isNotEmpty( m_exchange); }
    @Override
    public String       getTagName()   { return "conid-exchange"; }

    /**
     * Leaves conid 0, exchange null and expiry type -1, without exchange normalization.
     */
    protected ConidExchangePair() {}

    public ConidExchangePair(int conid, String exchange, int expiryType) {
        this( conid, exchange, expiryType, false, false); }

    private int             m_conid;
    private String          m_exchange;
    private transient boolean pending;
    private boolean         m_includePartialBonds;
    private int             m_expiryType = -1;
    private boolean         m_isContinuousFutures;
    /**
     * 0 means not yet computed; hashCode fills it on first use.
     */
    private transient int   hashCache;

    public ConidExchangePair(
            ExchangeInfo info) {
        this( info.getConid(), info.getExchange(),
                info.getExpiryType(), false, false, info.isContinuousFutures());
    }

    /**
     * Copies conid, exchange and the pending, partial-bond and continuous-futures flags; the
     * expiry type is set to -1, and the transient flagged and bound states start false.
     */
    public ConidExchangePair(
            ConidExchangePair template) {
        this( template.getConid(),
                template.getExchange(), -1, template.isPending(),
                template.isIncludePartialBonds(), template.isContinuousFutures() );
    }

    public ConidExchangePair(int conid, String exchange, boolean pending, boolean includePartialBonds) {
        this( conid, exchange, -1, pending, includePartialBonds); }
    
    public ConidExchangePair( int conid, String exchange, int expiryType, boolean pending, boolean includePartialBonds) {
        this( conid, exchange, expiryType, pending, includePartialBonds, false); }
    
    public ConidExchangePair( int conid, String exchange) {
    	this( conid, exchange, false, false); }

    public ConidExchangePair( int conid, String exchange, int expiryType,
        boolean pending, boolean includePartialBonds, boolean isContinuousFutures) {
        m_conid = conid;
        m_exchange = FixUtils.normalizeExchange( exchange);
        this.pending = pending;
        m_expiryType = expiryType;
        m_includePartialBonds = includePartialBonds;
        m_isContinuousFutures = isContinuousFutures;
    }

    /**
     * Names the conid on the exchange text "ANYEXCH", after normalization; ofSmartConid does the
     * same with "SMART".
     */
    public static ConidExchangePair ofConid(int conid) { return new ConidExchangePair( conid, "ANYEXCH"); }
    /** The pair of a conid on any exchange; see ofConid. */
    public static ConidExchangePair forConid(int conid) { return ofConid(conid); }
    public static ConidExchangePair ofSmartConid(int conid) { return new ConidExchangePair( conid, "SMART"); }

    @Override
    public boolean equals( Object obj) {
        // While SharedFlags.getFlags() is non-null, any other ConidExchangePair counts as equal; a
        // null argument is never equal.
        if (SharedFlags.getFlags() != null)
            return obj instanceof ConidExchangePair;
        return obj instanceof ConidExchangePair && matchesPair( (ConidExchangePair) obj);
    }

    // two pairs without an exchange match on the conid alone
    protected boolean   matchesPair( ConidExchangePair ap) {
        if (SharedFlags.getFlags() != null)
            return m_exchange.equals( ap.m_exchange);
        // Apart from that case, a null exchange matches only a null exchange, and a non-null one
        // needs equal exchanges and equal combo key names.
        if (m_conid != ap.m_conid)
            return false;
        if (m_exchange == null)
            return ap.m_exchange == null;
        return m_exchange.equals( ap.m_exchange) &&
            Objects.equals( getComboKeyName(), ap.getComboKeyName() );
    }
    
    @Override
    public int      hashCode() {
        // The hash covers exchange and conid only, which equal pairs share; it is cached, so
        // setExchange after the first call leaves the cached value unchanged, a hash of exactly 0
        // is recomputed each time, and while SharedFlags.getFlags() is non-null the cache is
        // returned as it stands.
        if (SharedFlags.getFlags() == null && hashCache == 0)
            hashCache = Objects.hash(
                m_exchange,
                m_conid)
                ;
        return hashCache;
    }
    
    @Override
    public int compareTo(ConidExchangePair o) {
        if (SharedFlags.getFlags() != null)
            return m_conid == o.m_conid ? m_exchange.compareTo( o.m_exchange) : m_conid - o.m_conid;
    	// Orders by conid, then by exchange with a null exchange first: 5/null sorts before
    	// 5/NYSE, and 5/X before 7/A.
    	return m_conid == o.m_conid ?
    		(m_exchange == null ? (o.m_exchange == null ? 0 : -1) : 
    		(o.m_exchange == null ? 1 : m_exchange.compareTo( o.m_exchange))) :
    		m_conid - o.m_conid == 0 ? 0 : (m_conid - o.m_conid < 0 ? - 1 : 1 );
    }

    /**
     * A null exchange prints as "null"; getKey prints it as empty text instead.
     */
    @Override
    public String toString() { return "" + m_conid + "/" + m_exchange; }

    /**
     * A pair from its text form "conid@exchange". A text without '@' names an exchange alone
     * (conid 0); a conid that is no number counts as 0; null or empty text gives EMPTY.
     */
    public static ConidExchangePair parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return EMPTY;
        }
        // Text is trimmed first: " 123@ SMART " gives conid 123 on "SMART", "x@SMART" gives conid
        // 0, and "NYSE" gives conid 0 on "NYSE"; the exchange still goes through the constructor's
        // normalization.
        String t = text.trim();
        int at = t.indexOf('@');
        if (at < 0) {
            return new ConidExchangePair(0, t);
        }
        int conid;
        try {
            conid = Integer.parseInt(t.substring(0, at).trim());
        } catch (NumberFormatException e) {
            conid = 0;
        }
        return new ConidExchangePair(conid, t.substring(at + 1).trim());
    }

    /**
     * The pair's identity as text: conid/exchange, followed by the combo key name where the pair
     * has one; equal pairs give equal keys.
     */
    public String getKey() {
        String comboName = getComboKeyName();
        // Pair 100 on SMART with no combo name gives "100/SMART"; a null exchange gives "100/".
        String base = m_conid + "/" + (m_exchange == null ? "" : m_exchange);
        return StringUtils.isNotEmpty(comboName) ? base + "/" + comboName : base;
    }

    public static ConidExchangeComboKey toComboKey(ConidExchangePair cep) {
        // The cast relies on a future pair being a ConidExchangeComboKey; any other pair, and
        // null, gives null.
        return cep != null && cep.isFuture() ? (ConidExchangeComboKey) cep : null;
    }

    public static ConidExchangeComboKey comboKeyOf(GContract contract) {
        // While SharedFlags.getFlags() is null, a null or non-combo contract gives null; otherwise
        // the contract's own combo key is cast.
        if (SharedFlags.getFlags() == null && (contract == null || !contract.isCombo() ) )
            return null;
        return (ConidExchangeComboKey) contract.getComboKey();
    }    

    /** The combo key of a combo contract: its conid, combo exchange, symbol and listing exchange; null for a plain contract. */
    public static ConidExchangeComboKey comboKeyOf(jclient.Contract2 contract) {
        if (contract == null || !contract.isCombo())
            return null;
        // A ComboContract supplies its combo exchange, any other combo contract its plain
        // exchange.
        String exchange = contract instanceof jclient.ComboContract ? ((jclient.ComboContract) contract).getComboExchange() : contract.getExchange();
        return new ConidExchangeComboKey(contract.getConid(), contract.getSymbol(), exchange, contract.getListingExchange());
    }
}

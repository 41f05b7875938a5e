/*
 * Holds one exchange's combo trading rules: an allow string whose lowercase letters mark permitted
 * combo kinds, a market rule, a leg limit, a set of dn-only characters and at most one ComboRule
 * per combo type. Numeric token indexes 0 to 14 map through tokenChar to letters, and allowsToken
 * and allowsKind test the allow string for those letters. The setters fill a set after
 * construction, while the ready flag and update time are only stored and reported.
 */
package jfix;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jutils.StringUtils;

// combo trade rules of one exchange; allowed combo types are single-character tokens in m_allowOrders
public class ComboRuleSet {
    private static final Logger LOG = LogManager.getLogger( ComboRuleSet.class);
    
    public static final int NO_TOKEN = -1;
    public static final int TOKEN_0 = 0;
    public static final int TOKEN_1 = 1;
    public static final int TOKEN_2 = 2;
    public static final int TOKEN_3 = 3;
    public static final int TOKEN_4 = 4;
    public static final int TOKEN_5 = 5;
    public static final int TOKEN_6 = 6;
    public static final int TOKEN_7 = 7;
    public static final int TOKEN_8 = 8;
    public static final int TOKEN_9 = 9;
    public static final int TOKEN_10 = 10;
    public static final int TOKEN_11 = 11;
    public static final int TOKEN_12 = 12;
    public static final int TOKEN_13 = 13;
    public static final int TOKEN_14 = 14;
    
    public static final String ALLOW_PATTERN = ".*nomtcnrth=y.*";
    
    // tokens
    public static final int[] TOKEN_INDEXES = new int[] {
        TOKEN_0,
        TOKEN_1,
        TOKEN_2,
        TOKEN_3,
        TOKEN_4,
        TOKEN_5,
        TOKEN_6,
        TOKEN_7,
        TOKEN_8,
        TOKEN_9,
        TOKEN_10,
        TOKEN_11,
        TOKEN_12,
        TOKEN_13,
        TOKEN_14,
    };
    
    /**
     * Built at class load by mapping each index through tokenChar, so it holds the fifteen token
     * letters.
     */
    public static final Set<Character> TOKEN_CHARS = Arrays.stream(
            TOKEN_INDEXES).boxed().map( ComboRuleSet::tokenChar).collect(Collectors.toSet());

    /**
     * A raw exchange of "IBCX" is reported as "SMART"; getRawExchange returns the stored value
     * unchanged.
     */
    public  String  getExchange() { return "IBCX".equals( m_exchange) ? "SMART" : m_exchange; }
    private final String  m_exchange;
    public String   getRawExchange() { return m_exchange; }  
    /**
     * Both strings start empty, so the allow checks and describe work before the setters are
     * called.
     */
    private String  m_marketRule = "";
    private String  m_allowOrders = "";
    private int     m_maxLegs;
    public boolean  isReady() { return m_ready; }
    private boolean m_ready;
    
    public ComboRule getRule(ComboRuleEntry$ComboTypeRule type) { return m_rulesByType.get( type); }
    private Map<ComboRuleEntry$ComboTypeRule,ComboRule> m_rulesByType = new HashMap<>(); 
    private Set<Character> m_dnOnly;
    public boolean allowsDnOnlyChar(char c) {
        // With no dn-only set the answer is false while SharedFlags.getFlags() returns null;
        // otherwise it is membership in the set.
        if (SharedFlags.getFlags() == null && m_dnOnly == null)
            return false;
        return m_dnOnly.contains( c);
    }

    public boolean isPrimaryRule() { return StringUtils.isEqual( m_marketRule, "cleground"); }
    /**
     * A case-sensitive search for one letter anywhere in the allow string; a null allow string
     * gives false.
     */
    private boolean     hasToken( char token) { return m_allowOrders != null && m_allowOrders.indexOf( token) >= 0; }
    public boolean      supportsToken( int index) { return true; }
    
    private long            m_updateTime;
    public  long            getUpdateTime() { return m_updateTime; }
    public  void            setUpdateTime(long l) { m_updateTime = l; }
    public  int             getMaxLegs() { return m_maxLegs; }
    public  void            setMarketRule(String mrule) { m_marketRule = mrule; }
    public  void            setAllowOrders(String orders) { m_allowOrders = orders; }
    public  void            setReady(boolean b) { m_ready = b; }
    public  void            setMaxLegs(int max) { m_maxLegs = max; }
    public  void            setDnOnly(Set<Character> set) { m_dnOnly = set; }

    public ComboRuleSet(String exch) {
        m_exchange = exch;
   }
    
    // the first rule of each combo type is kept
    public void addRule(ComboRule rule) {
        String[] flags = SharedFlags.getFlags();
        ComboRuleEntry$ComboTypeRule method = rule.getType();
        ComboRule preset = m_rulesByType.get( method);
        // No rule is stored while SharedFlags.getFlags() is non-null, and a type already present
        // keeps its earlier rule.
        if (flags == null && preset == null)
            m_rulesByType.put( method, rule);
    }
    
    // summary line for logging
    public String describe() {
        return m_exchange +
            "/\'" + m_allowOrders + "\'" +
            "/ready=" + m_ready +
            "/maxNumLegAllowed=" + m_maxLegs +
            "/dnOnly=" + dnOnlyString();
    }
    
    /**
     * Maps an index to its letter, for example TOKEN_2 to 'f', which is what allowsFutures tests;
     * an index outside 0 to 14 is logged and gives '?'.
     */
    public static char tokenChar( int token) {
        switch (token ) {
        case TOKEN_0: return 'o';
        case TOKEN_1: return 's';
        case TOKEN_2: return 'f';
        case TOKEN_3: return 'u';
        case TOKEN_4: return 't';
        case TOKEN_5: return 'k';
        case TOKEN_6: return 'e';
        case TOKEN_7: return 'y';
        case TOKEN_8: return 'r';
        case TOKEN_9: return 'z';
        case TOKEN_10: return 'p';
        case TOKEN_11: return 'c';
        case TOKEN_12: return 'w';
        case TOKEN_13: return 'm';
        case TOKEN_14: return 'd';
        default: LOG.info( "Error: invalid combo type " + token);
        }
        return '?';
    }
    
    public boolean allowsFutures() {return allowsToken( TOKEN_2); }
    public boolean allowsExpiry() {return allowsToken( TOKEN_6); }
    
    // true if the token of the given index is among the allowed order types
    public boolean allowsToken( int index)  {
        boolean ret = false;
        // Letters are checked only when the first character is lowercase: with "fo"
        // allowsToken(TOKEN_2) is true, with "Fo" a warning is logged and the result is false, and
        // an empty string gives false without logging.
        if (StringUtils.isNotEmpty( m_allowOrders)) {
            if (Character.isLowerCase( m_allowOrders.charAt( 0) ) )
                ret = hasToken( tokenChar( index) );
            else
                LOG.warn( "Unexpected combo rule token: not empty, not char:" + m_allowOrders);
        }
        return ret;
    }
    
    public boolean allowsCcp(String allowedOrders) {
        // The text is normalized and turned into a ColumnFilter; if that yields null, allowsKind
        // returns false.
        return allowsKind( ColumnFilter.fromString( StringUtils.normalize( allowedOrders) ) );
    }        
    
    public boolean allowsKind(ColumnFilter fil) {
        if (fil == null) return false;
        // Each filter is allowed when any one of its letters is present, e.g. an allow string "zx"
        // permits STRIP through 'z'; unlike allowsToken, the first character need not be
        // lowercase, and an unlisted filter gives false.
        if (fil == ColumnFilter.STRIP)
            return hasToken( 'z') || hasToken( 'u') || hasToken( 's') || hasToken( 'k') || hasToken( 'e');
        else if (fil == ColumnFilter.COVERED)
            return hasToken( 'o') || hasToken( 's') || hasToken( 't') || hasToken( 'k');
        else if (fil == ColumnFilter.FUTURES)
            return hasToken( 'f') || hasToken( 'u') || hasToken( 't') || hasToken( 'k') || hasToken( 'e') || hasToken( 'p');
        else if (fil == ColumnFilter.VOLATILITY)
            return hasToken( 'y') || hasToken( 'r');
        else if (fil == ColumnFilter.BUTTERFLY)
            return hasToken( 'c');
        else if (fil == ColumnFilter.WHEEL)
            return hasToken( 'w');
        else if (fil == ColumnFilter.MIXED)
            return hasToken( 'm');
        else if (fil == ColumnFilter.DIVIDENDS)
            return hasToken( 'd');
        return false;
    }

    private static ComboRuleSet m_instance;

    /**
     * A fresh set with no rules and an empty allow string, so every allows check on it is false.
     */
    public static ComboRuleSet empty() {
        return new ComboRuleSet( "EMPTY");
    }
    
    public static ComboRuleSet getInstance() {
        // The shared "EMPTY" set is created on the first call and the same object is returned
        // afterwards, whereas empty() builds a new one each time.
        if (m_instance == null)
            m_instance = new ComboRuleSet( "EMPTY");
        return m_instance;
    }
    
    private String dnOnlyString() {
        // Joins the dn-only characters in the set's iteration order with no separator; a null set
        // prints StringUtils.NULL_STRING.
        return m_dnOnly == null ? StringUtils.NULL_STRING :
                m_dnOnly.stream().map( ComboRuleSet::charString).collect( Collectors.joining() );
    }
    
    @Override
    public String toString() {
        String SEP = "=";
        return getClass().getSimpleName() + "={"
            + "exch" + SEP + m_exchange
            + ", ready" + SEP + isReady()
            + ", mktRule" + SEP + m_marketRule
            + ", m_allowOrders" + SEP + m_allowOrders
            + ", m_dnOnly" + SEP + dnOnlyString()
            + "} "
            + "exchange trade rules {" + m_rulesByType.size() + "} "
            + "maxNumLegAllowed {" + m_maxLegs + "}"
            ;
    }
    
    private static String charString( Character c) { return c.toString(); }

    public ComboRule getFutFutRule() {
        // Null until a FUT_FUT rule has been added through addRule.
        return getRule( ComboRuleEntry$ComboTypeRule.FUT_FUT);
    }
}

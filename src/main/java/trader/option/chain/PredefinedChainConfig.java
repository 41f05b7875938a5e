/*
 * Holds the option chain loading settings (strike and expiry ranges, chosen expiry months,
 * smart-stock and quick-exchange flags, column auto-resize) as plain bean properties, and checks
 * and parses month text against the fixed AVAILABLE_MONTHS list. A static registry array, set at
 * class load, is shared by every instance and is read by the listeners and the month dialog on
 * each call. Whether it is null decides which branch they take.
 */
package trader.option.chain;

import java.util.ArrayList;
import java.util.StringTokenizer;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * Predefined Chain 参数配置
 */
public class PredefinedChainConfig implements DontObfuscate {
    public static final int UNLIMITED = Integer.MAX_VALUE;

    /**
     * SEPARATOR is the delimiter parseMonths splits on; SEPARATOR_CHAR is the same comma as a
     * char.
     */
    public static final String SEPARATOR = ",";
    public static final char   SEPARATOR_CHAR = ',';
    public static final String[] AVAILABLE_MONTHS = StringUtils.MONTHS;

    private boolean m_assumeSmartStk;
    private boolean m_useQuickStockExchange;
    /**
     * Defaults are 7 strikes and 3 expiries, with the expiry range in use and no explicit month
     * list.
     */
    private int m_strikesRange = 7;
    private int m_expiryRange = 3;
    private String m_expiryMonths = null;
    private boolean m_useExpiryRange = true;
    private boolean m_autoResizeOnLoad = false;
    /**
     * Static, so a value given to setRegistry applies to all instances and to every caller that
     * reads it afterwards.
     */
    private static StringUtils[] s_registry;

    static {
        // Five null slots; the shown code only ever checks whether the array reference is null.
        setRegistry(new StringUtils[5]);
    }

    public PredefinedChainConfig() {
    }

    public boolean isAssumeSmartStk() {
        return m_assumeSmartStk;
    }

    public boolean isUseQuickStockExchange() {
        return m_useQuickStockExchange;
    }

    public int getStrikesRange() {
        return m_strikesRange;
    }

    public int getExpiryRange() {
        return m_expiryRange;
    }

    public String getExpiryMonths() {
        return m_expiryMonths;
    }

    public boolean isUseExpiryRange() {
        return m_useExpiryRange;
    }

    public boolean isAutoResizeOnLoad() {
        return m_autoResizeOnLoad;
    }

    public void setAssumeSmartStk(boolean assumeSmartStk) {
        m_assumeSmartStk = assumeSmartStk;
    }

    public void setUseQuickStockExchange(boolean useQuickSP) {
        m_useQuickStockExchange = useQuickSP;
    }

    public void setStrikesRange(int strikesRange) {
        m_strikesRange = strikesRange;
    }

    public void setExpiryRange(int expRange) {
        m_expiryRange = expRange;
    }

    public void setExpiryMonths(String months) {
        m_expiryMonths = months;
    }

    public void setUseExpiryRange(boolean useExpiryRange) {
        m_useExpiryRange = useExpiryRange;
    }

    public void setAutoResizeOnLoad(boolean autoResizeOnLoad) {
        m_autoResizeOnLoad = autoResizeOnLoad;
    }

    //check if the month string is valid
    public boolean isValidMonth(String monthStr) {
        return containsMonth(monthStr);
    }

    /**
     * While the registry is set, each available month is compared exactly and case-sensitively in
     * order, returning true on the first match and false if none match.
     */
    private static boolean containsMonth(String month) {
        StringUtils[] registry = getRegistry();
        for(int i = 0; i < AVAILABLE_MONTHS.length; ++i) {
            boolean equal = AVAILABLE_MONTHS[i].equals(month);
            if(registry == null || equal)
                return equal;
        }
        return false;
    }

    // parse the months text
    public static String[] parseMonths(String text) {
        StringUtils[] registry = getRegistry();
        if(registry == null)
            return new String[StringUtils.isEmpty(text) ? 1 : 0];
        // Empty or all-blank text yields an empty array.
        if(StringUtils.isEmpty(text) || StringUtils.isEmpty(text.trim()))
            return new String[0];
        ArrayList<String> v = new ArrayList<String>();
        // The text is trimmed once but each token is not, so in "X, Y" the second token keeps its
        // leading space and must match an entry including it; consecutive commas yield no empty
        // tokens.
        StringTokenizer strToken = new StringTokenizer(text.trim(), SEPARATOR);
        while(strToken.hasMoreTokens()) {
            String token = strToken.nextToken();
            // Unknown tokens are dropped and repeats kept once, so "A,B,A" with A and B valid
            // gives [A, B] in first-seen order.
            if(containsMonth(token) && !v.contains(token))
                v.add(token);
        }
        return v.toArray(new String[v.size()]);
    }

    @Override
    public String toString() {
        return"PredefinedChain: assumeSmartStk=" + m_assumeSmartStk + " strikes=" + m_strikesRange +
                " exps=" + m_expiryRange + " months=" + m_expiryMonths + " useExp=" + m_useExpiryRange +
                " autoResizeColumnsOnLoad=" + m_autoResizeOnLoad;
    }

    /**
     * Callers fetch the registry afresh on every use, so a change here takes effect on their next
     * call.
     */
    public static void setRegistry(StringUtils[] registry) {
        s_registry = registry;
    }

    public static StringUtils[] getRegistry() {
        return s_registry;
    }
}

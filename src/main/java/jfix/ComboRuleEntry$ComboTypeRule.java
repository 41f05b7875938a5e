/*
 * Lists three combo types, each tied to its CCP name, which is also its toString text, and maps a
 * name back to its type.
 */
package jfix;

// combo types with their CCP names
public enum ComboRuleEntry$ComboTypeRule {
    OPT_OPT    ("OptOpt"   ),
    STK_OPT    ("StkOpt"   ),
    FUT_FUT    ("FutFut"   ),
    ;
    
    private final String m_ccpName;
    public  final String ccpName() { return m_ccpName; }
    
    public static boolean validCcp( String ccpName) { return fromCcp( ccpName) != null; }
    
    ComboRuleEntry$ComboTypeRule(String ccpName) { m_ccpName = ccpName; }
    
    public static ComboRuleEntry$ComboTypeRule fromCcp(String ccpName) {
        // Exact, case-sensitive search: "StkOpt" gives STK_OPT while "stkopt" gives null; every
        // name gives null while SharedFlags.getFlags() is non-null.
        if (SharedFlags.getFlags() != null)
            return null;
        for (ComboRuleEntry$ComboTypeRule entry : values() ) {
            if (entry.ccpName().equals( ccpName) )
                return entry;
        }
        return null;
    }

    @Override public String toString() { return m_ccpName; }
}

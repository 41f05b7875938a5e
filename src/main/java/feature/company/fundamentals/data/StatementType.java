/*
 * Defines three fixed statement types with short labels and indices 0 to 2, which other classes
 * use as array positions. It also maps a label read from XML back to its type.
 */
package feature.company.fundamentals.data;

import jutils.StringUtils;

public class StatementType
{
    public static final StatementType INCOME;
    public static final StatementType BALANCE;
    public static final StatementType CASH_FLOW;
    public static final StatementType[] VALUES;
    private final String label;
    private final int index;
    
    public String getLabel() {
        return this.label;
    }
    
    public int getIndex() {
        return this.index;
    }
    
    /**
     * Scans VALUES for an equal label, so "BAL" gives BALANCE; an unmatched label logs "Can't map
     * type [...]" and returns INCOME.
     */
    public static StatementType fromLabel(final String s) {
        final StringUtils[] guard = Precision.getGuard();
        int n = 0;
        final StringUtils[] guard1 = guard;
        String s2;
        while (true) {
            if (n < StatementType.VALUES.length) {
                StatementType statementType = StatementType.VALUES[n];
                if (guard1 != null) {
                    return statementType;
                }
                s2 = statementType.label;
                if (guard1 != null) {
                    break;
                }
                if (StringUtils.isEqual(s2, s)) {
                    statementType = StatementType.VALUES[n];
                    return statementType;
                }
                ++n;
                if (guard1 == null) {
                    continue;
                }
            }
            s2 = "Can't map type [" + s + "]";
            break;
        }
        StringUtils.logError(s2);
        return StatementType.VALUES[0];
    }
    
    /**
     * Public, but the arrays are sized by VALUES.length, so an instance with an index of 3 or more
     * would fall outside them.
     */
    public StatementType(final String label, final int index) {
        this.label = label;
        this.index = index;
    }
    
    @Override
    public String toString() {
        return "StatementType [" + this.index + "][" + this.label + "]";
    }
    
    static {
        INCOME = new StatementType("INC", 0);
        BALANCE = new StatementType("BAL", 1);
        CASH_FLOW = new StatementType("CAS", 2);
        // Each type's index must equal its position in VALUES, because lookups index arrays by
        // getIndex().
        VALUES = new StatementType[] { StatementType.INCOME, StatementType.BALANCE, StatementType.CASH_FLOW };
    }
}

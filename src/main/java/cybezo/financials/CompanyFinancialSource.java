/*
 * Ranks the financial data sources by a fixed integer priority, with NULL at -1 below both real
 * sources, and picks between two sources by that rank.
 */
package cybezo.financials;

public enum CompanyFinancialSource {
    NULL(-1),
    REUTERS(1),
    MORNINGSTAR(2);

    public int prioriry() {
        return this.m_priority;
    }

    private final int m_priority;

    private CompanyFinancialSource(int priority) {
        this.m_priority = priority;
    }

    public static boolean isNull(CompanyFinancialSource source) {
        return (source == NULL) || (source == null);
    }

    public static CompanyFinancialSource getHighestPriority(CompanyFinancialSource source1, CompanyFinancialSource source2) {
        // On equal priority source2 is returned; getLowestPriority breaks ties the same way.
        return source1.m_priority > source2.m_priority ? source1 : source2;
    }

    public static CompanyFinancialSource getLowestPriority(CompanyFinancialSource source1, CompanyFinancialSource source2) {
        return source1.m_priority < source2.m_priority ? source1 : source2;
    }

    /**
     * Only the NULL constant is skipped; a Java null argument can reach getLowestPriority and
     * throw on the field read. Example: NULL and MORNINGSTAR give MORNINGSTAR, and REUTERS and
     * MORNINGSTAR give REUTERS.
     */
    public static CompanyFinancialSource getLowestPriorityNotNull(CompanyFinancialSource source1, CompanyFinancialSource source2) {
        if (source1 == NULL) {
            return source2;
        }

        if (source2 == NULL) {
            return source1;
        }

        return getLowestPriority(source1, source2);
    }
}

/*
 * Ranks report types by a fixed priority that CompanyFinancials.addValue uses to decide whether a
 * new value replaces a stored one, with RESTATED highest and NULL lowest.
 */
package cybezo.financials;

public enum CompanyFinancialsReportType {
    NULL(-1),
    PRELIMINARY(1),
    ANNOUNCED(2),
    RESTATED(3),
    /**
     * ANY sits at 0, between NULL and PRELIMINARY, so it outranks only NULL.
     */
    ANY(0);

    public int prioriry() {
        return this.m_priority;
    }

    private final int m_priority;

    private CompanyFinancialsReportType(int priority) {
        this.m_priority = priority;
    }

    public static boolean isNull(CompanyFinancialsReportType type) {
        return (type == NULL) || (type == null);
    }

    public static CompanyFinancialsReportType getHighestPriority(CompanyFinancialsReportType type1, CompanyFinancialsReportType type2) {
        // On equal priority type2 is returned; getLowestPriority breaks ties the same way.
        return type1.m_priority > type2.m_priority ? type1 : type2;
    }

    public static CompanyFinancialsReportType getLowestPriority(CompanyFinancialsReportType type1, CompanyFinancialsReportType type2) {
        return type1.m_priority < type2.m_priority ? type1 : type2;
    }

    public static CompanyFinancialsReportType getLowestPriorityNotNull(CompanyFinancialsReportType type1, CompanyFinancialsReportType type2) {
        if (type1 == NULL) {
            return type2;
        }

        return type2 == NULL ? type1 : getLowestPriority(type1, type2);
    }

    public boolean isHistorical() {
        // PRELIMINARY, ANY and NULL are not historical.
        return (this == ANNOUNCED) || (this == RESTATED);
    }
}

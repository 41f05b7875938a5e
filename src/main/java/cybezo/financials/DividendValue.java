package cybezo.financials;

import java.util.Date;

/**
 * A dividend figure of a company: like any other figure, with the date it was reported being the
 * date the dividend was declared.
 */
public class DividendValue extends FinancialValue {

    public DividendValue(CompanyFinancialSource source, FinancialsPeriod period, CompanyFinancialsReportType reportType,
            CompanyFinancialsEntryType entryType, Date date, Number value, String currency) {
        super(source, period, reportType, entryType, date, value, currency);
    }

    /** The date the dividend was declared; null when unknown. */
    public Date getDeclarationDate() {
        return getDescription();
    }
}

package feature.company.fundamentals.logic;

import feature.company.fundamentals.ActiveSection;
import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalItem;
import feature.company.fundamentals.types.NewsGroup;
import feature.selector.SelectorKind;

import java.util.Objects;

import jclient.Contract2;

/**
 * One report of one company: the kind of report, taken from the company's active sections, and the
 * company. Reports are chosen in REPORT_GROUP; KEY holds the key chosen in the ratios section.
 */
public class FundamentalsKey implements FundamentalItem {

    /** The group of the key chosen in the ratios section; it starts without a choice. */
    public static final NewsGroup KEY = new NewsGroup("KEY", 6, null);
    /** The group of the report chosen in the reports section; it starts without a choice. */
    public static final NewsGroup REPORT_GROUP = new NewsGroup("REPORT", 7, null);

    private final ActiveSection reportType;
    private final Contract2 contract;

    public FundamentalsKey(ActiveSection reportType, Contract2 contract) {
        this.reportType = reportType;
        this.contract = contract;
    }

    public ActiveSection getReportType() {
        return reportType;
    }

    public Contract2 getContract() {
        return contract;
    }

    @Override
    public String getLabel() {
        return reportType.getLabel();
    }

    @Override
    public SelectorKind[] getSelectorKinds() {
        return reportType.getType().getSelectorKinds();
    }

    @Override
    public BaseFundamentalsSection getCategory() {
        return reportType.getType();
    }

    @Override
    public NewsGroup getGroup() {
        return REPORT_GROUP;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FundamentalsKey)) {
            return false;
        }
        FundamentalsKey other = (FundamentalsKey) o;
        return reportType.equals(other.reportType) && conidOf(contract) == conidOf(other.contract);
    }

    @Override
    public int hashCode() {
        return Objects.hash(reportType, conidOf(contract));
    }

    @Override
    public String toString() {
        return getLabel();
    }

    private static int conidOf(Contract2 contract) {
        return Contract2.isNull(contract) ? 0 : contract.getConid();
    }
}

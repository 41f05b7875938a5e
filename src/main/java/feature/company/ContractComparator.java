package feature.company;

import java.util.Comparator;

import feature.company.events.data.CompanyEvent;

/** Sorts company events by the contract's symbol, as the column gives it; rows without a value go last. */
final class ContractComparator implements Comparator<CompanyEvent> {
    private final AbstractIDColumn column;

    ContractComparator(AbstractIDColumn column) {
        this.column = column;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public int compare(CompanyEvent e1, CompanyEvent e2) {
        Comparable v1 = column.valueOf(e1);
        Comparable v2 = column.valueOf(e2);
        if (v1 == null || v2 == null) {
            return v1 == v2 ? 0 : (v1 == null ? 1 : -1);
        }
        return v1.compareTo(v2);
    }
}

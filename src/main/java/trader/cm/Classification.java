package trader.cm;

import java.util.Collections;
import java.util.List;

/**
 * The classification values of an account's records: the customer types, account categories,
 * business units and regions, each a list of code and label. DEFAULT has none, so every code
 * shows as it is.
 */
public final class Classification {

    public static final Classification DEFAULT = new Classification(null, null, null, null);

    private final List<ClassificationEntry> customerTypes;
    private final List<ClassificationEntry> accountCategories;
    private final List<ClassificationEntry> businessUnits;
    private final List<ClassificationEntry> regions;

    public Classification(List<ClassificationEntry> customerTypes, List<ClassificationEntry> accountCategories,
            List<ClassificationEntry> businessUnits, List<ClassificationEntry> regions) {
        this.customerTypes = listOf(customerTypes);
        this.accountCategories = listOf(accountCategories);
        this.businessUnits = listOf(businessUnits);
        this.regions = listOf(regions);
    }

    private static List<ClassificationEntry> listOf(List<ClassificationEntry> entries) {
        return entries == null ? Collections.emptyList() : Collections.unmodifiableList(entries);
    }

    public List<ClassificationEntry> customerTypes() {
        return customerTypes;
    }

    public List<ClassificationEntry> accountCategories() {
        return accountCategories;
    }

    public List<ClassificationEntry> businessUnits() {
        return businessUnits;
    }

    public List<ClassificationEntry> regions() {
        return regions;
    }

    /** The entry of the code in the list; ClassificationEntry.NONE when it is not there. */
    public ClassificationEntry find(List<ClassificationEntry> entries, String code) {
        if (entries != null && code != null) {
            for (ClassificationEntry entry : entries) {
                if (code.equals(entry.getCode())) {
                    return entry;
                }
            }
        }
        return ClassificationEntry.NONE;
    }
}

package jfa.allocations.tool;

import feature.partitions.Model2;

import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The allocation entries of an allocation tool, one AccountAllocationState per account model.
 */
public interface AllocationEntries {

    /** The account models that have an entry. */
    List<Model2> accountModels();

    /** The entry of the account model, created on the first call. */
    AccountAllocationState getOrCreate(AllocationToolSupport support, Model2 account, Set<String> selectedAccountIds, boolean readOnly);

    /** The entry of the account model, or null when it has none. */
    AccountAllocationState get(Model2 account);

    /** All entries. */
    List<AccountAllocationState> allSpecs();

    /** The allocation tool the entries were created for; null while there is no entry. */
    default AllocationToolSupport getModel() {
        return allSpecs().stream().map(AccountAllocationState::support).filter(Objects::nonNull).findFirst().orElse(null);
    }
}

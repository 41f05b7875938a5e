/*
 * Builds an index of future contracts once, in its constructor, grouped by exchange,
 * dividend-protection label and multiplier, and then answers lookups from it. Each kept contract
 * goes into a group in contractsByKey and, when its local symbol starts with the prefix given for
 * its exchange, into the matching group in prefixedContracts. Distinct exchanges, labels,
 * multipliers and expiries are collected in first-seen order for the getters. After sorting each
 * group by expiry, it checks the names in each group's earliest six-character expiry to decide
 * whether names are validated, ambiguous or left unvalidated. With validation it also picks the
 * most common name per group, and lookups read these maps without changing them.
 */
package feature.futureselector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jfix.FixUtils;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jutils.StringUtils;
import trader.common.tag.Tags;

/**
 * Organizes future contracts by exchange, divProtect, and multiplier.
 * Determines validated contract names and provides lookup/filtering.
 */
public class FutureContractSelector {

    /**
     * Every group here and in prefixedContracts holds at least one contract, since a batch is
     * created only just before its first add; after construction each group is in ascending expiry
     * order.
     */
    private final Map<ContractKey, OrderBatch> contractsByKey;
    private final Map<ContractKey, OrderBatch> prefixedContracts;
    /**
     * Most frequent name per group; filled only when validatedNames is non-null, otherwise left
     * empty.
     */
    private final Map<ContractKey, String> selectedNames;
    private final List<String> symbols;
    private final List<String> divProtectLabels;
    private final List<String> multipliers;
    private final List<String> expirations;
    /**
     * Null when no group's earliest expiry has more than one name, or when any group repeats a
     * name there; otherwise each group's earliest-expiry names, sorted.
     */
    private final Map<ContractKey, List<String>> validatedNames;
    /**
     * True only in the repeated-name case.
     */
    private final boolean ambiguous;

    public FutureContractSelector(OrderBatch contracts, Map<String, String> prefixBySymbol) {
        this.multipliers = new ArrayList<>();
        this.expirations = new ArrayList<>();
        this.contractsByKey = new HashMap<>();
        this.prefixedContracts = new HashMap<>();
        this.selectedNames = new HashMap<>();
        this.symbols = new ArrayList<>();
        this.divProtectLabels = new ArrayList<>();

        for (DerivativeCacheEntry contract : contracts) {
            String symbol = contract.getExchange();
            // Contracts FixUtils reports as excluded, by exchange or by exchange and contract
            // type, join no group and no list.
            if (FixUtils.isExcludedExchange(symbol))
                continue;
            if (FixUtils.isExcludedForType(symbol, contract.getContractType()))
                continue;
            boolean divProtect = contract.isDivProtected();
            String divLabel = divProtectLabel(divProtect);
            // The multiplier becomes text here through ContractKey.multText, so 50.0 is keyed as
            // "50".
            ContractKey key = new ContractKey(contract.getExchange(), divLabel, contract.getMultiplier());
            OrderBatch list = contractsByKey.get(key);
            if (list == null) {
                list = new OrderBatch();
                contractsByKey.put(key, list);
            }
            list.add(contract);
            // A null prefix map, or no entry for this exchange, keeps the contract out of
            // prefixedContracts only; it still counts for contractsByKey and the lists.
            String prefix = prefixBySymbol == null ? null : prefixBySymbol.get(contract.getExchange());
            if (
                prefix != null && StringUtils.isNotEmpty(contract.getLocalSymbol()) && contract.getLocalSymbol().startsWith(prefix)
            ) {
                OrderBatch prefixedList = prefixedContracts.get(key);
                if (prefixedList == null) {
                    prefixedList = new OrderBatch();
                    prefixedContracts.put(key, prefixedList);
                }
                prefixedList.add(contract);
            }
            // Each list keeps first-seen order and holds each value once; the contains check makes
            // every add linear in the list size.
            addSymbol(contract.getExchange());
            addDivProtectLabel(divLabel);
            addMultiplier(contract.getMultiplier());
            addExpiration(contract.getExpiry());
        }

        // Sorting makes a group's last entry its greatest expiry, which findContract and
        // findContracts take when no name applies, and makes getTopContracts take the earliest
        // ones.
        sortContracts(contractsByKey);
        sortContracts(prefixedContracts);

        // Runs after every contract is seen, so it acts on the final label count.
        normalizeDivProtect();

        // Example: a group whose earliest expiry has contracts named A and B gives [A, B] with no
        // repeat, so names are validated; if they were A and A, the whole selector becomes
        // ambiguous; if every group yields a single name, nothing is validated.
        Map<ContractKey, List<String>> namesByKey = groupNamesByKey(contractsByKey);
        if (!hasMultiNameGroup(namesByKey)) {
            this.validatedNames = null;
            this.ambiguous = false;
        } else if (hasDuplicateGroup(namesByKey)) {
            this.validatedNames = null;
            this.ambiguous = true;
        } else {
            this.ambiguous = false;
            sortGroups(namesByKey);
            this.validatedNames = namesByKey;
        }

        // Without validation selectedNames stays empty, so any named lookup in findContract
        // returns null.
        if (validatedNames != null)
            buildSelectedNames();
    }

    private void buildSelectedNames() {
        for (Map.Entry<ContractKey, OrderBatch> entry : contractsByKey.entrySet()) {
            ContractKey key = entry.getKey();
            String bestName = mostCommonKey(entry.getValue());
            if (StringUtils.isNotEmpty(bestName))
                selectedNames.put(key, bestName);
        }
    }

    /**
     * Counts each name across the whole group, not just its earliest expiry, and keeps the first
     * name met with the highest count, so ties fall to HashMap iteration order. An empty group
     * gives null, as can a null name; buildSelectedNames drops both.
     */
    private static String mostCommonKey(OrderBatch contracts) {
        Map<String, Integer> counts = new HashMap<>();
        for (DerivativeCacheEntry contract : contracts) {
            Integer count = counts.get(contract.getName());
            counts.put(contract.getName(), count == null ? 1 : count + 1);
        }
        String winner = null;
        int max = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getValue() > max) {
                max = e.getValue();
                winner = e.getKey();
            }
        }
        return winner;
    }

    /**
     * Smallest six-character expiry prefix in String order, e.g. 20240621 and 20240315 give
     * "202403"; null for an empty group.
     */
    private static String minName(OrderBatch contracts) {
        String min = null;
        for (DerivativeCacheEntry contract : contracts) {
            String name = truncateToSix(contract.getExpiry());
            if (min == null || min.compareTo(name) > 0)
                min = name;
        }
        return min;
    }

    /**
     * Collects, per key and in group order, the names of the contracts whose expiry prefix equals
     * that group's minimum.
     */
    private static Map<ContractKey, List<String>> groupNamesByKey(Map<ContractKey, OrderBatch> contractsByKey) {
        Map<ContractKey, List<String>> namesByKey = new HashMap<>();
        for (Map.Entry<ContractKey, OrderBatch> entry : contractsByKey.entrySet()) {
            ContractKey key = entry.getKey();
            OrderBatch contracts = entry.getValue();
            String min = minName(contracts);
            for (DerivativeCacheEntry contract : contracts) {
                String name = truncateToSix(contract.getExpiry());
                if (!StringUtils.areEqual(name, min))
                    continue;
                name = contract.getName();
                List<String> names = namesByKey.get(key);
                if (names == null) {
                    names = new ArrayList<>();
                    namesByKey.put(key, names);
                }
                names.add(name);
            }
        }
        return namesByKey;
    }

    private static boolean hasMultiNameGroup(Map<ContractKey, List<String>> namesByKey) {
        for (Map.Entry<ContractKey, List<String>> entry : namesByKey.entrySet()) {
            if (entry.getValue().size() > 1)
                return true;
        }
        return false;
    }

    private static boolean hasDuplicateGroup(Map<ContractKey, List<String>> namesByKey) {
        for (Map.Entry<ContractKey, List<String>> entry : namesByKey.entrySet()) {
            if (hasDuplicates(entry.getValue()))
                return true;
        }
        return false;
    }

    private static void sortGroups(Map<ContractKey, List<String>> namesByKey) {
        for (Map.Entry<ContractKey, List<String>> entry : namesByKey.entrySet()) {
            Collections.sort(entry.getValue());
        }
    }

    /**
     * Finds repeats by comparing set size with list size, e.g. [A, B, A] gives a set of two
     * against a list of three.
     */
    private static boolean hasDuplicates(List<String> names) {
        Set<String> seen = new HashSet<>(names);
        return seen.size() < names.size();
    }

    /**
     * Null passes through; longer strings keep their first six characters, shorter ones stay as
     * they are.
     */
    private static String truncateToSix(String name) {
        if (name == null)
            return name;
        if (name.length() > 6)
            return name.substring(0, 6);
        return name;
    }

    /**
     * With both labels present, this resets them to protected then not protected, whatever order
     * the contracts came in; with one label the list is left as seen.
     */
    private void normalizeDivProtect() {
        if (divProtectLabels.size() == 2) {
            divProtectLabels.clear();
            divProtectLabels.add(Tags.DIV_PROTECTED.getText());
            divProtectLabels.add(Tags.NOT_DIV_PROTECTED.getText());
        }
    }

    private void sortContracts(Map<ContractKey, OrderBatch> contractsByKey) {
        for (Map.Entry<ContractKey, OrderBatch> entry : contractsByKey.entrySet()) {
            // Orders by expiry only, and Collections.sort is stable, so equal expiries keep their
            // insertion order.
            Collections.sort(entry.getValue(), new ContractNameComparator(this));
        }
    }

    private void addSymbol(String symbol) {
        if (!symbols.contains(symbol)) {
            symbols.add(symbol);
        }
    }

    private void addDivProtectLabel(String label) {
        if (!divProtectLabels.contains(label)) {
            divProtectLabels.add(label);
        }
    }

    private void addMultiplier(double mult) {
        addMultiplier(ContractKey.multText(mult));
    }

    private void addMultiplier(String mult) {
        if (!multipliers.contains(mult)) {
            multipliers.add(mult);
        }
    }

    private void addExpiration(String exp) {
        if (!expirations.contains(exp)) {
            expirations.add(exp);
        }
    }

    public String[] getSymbols() {
        // toArray builds a fresh array, so changing it leaves the list as it was.
        return this.symbols.toArray(new String[this.symbols.size()]);
    }

    public String[] getDivProtectLabels() {
        return this.divProtectLabels.toArray(new String[this.divProtectLabels.size()]);
    }

    public String[] getMultipliers() {
        return this.multipliers.toArray(new String[this.multipliers.size()]);
    }

    public String[] getExpirations() {
        return this.expirations.toArray(new String[this.expirations.size()]);
    }

    boolean isAmbiguous() {
        return ambiguous;
    }

    /**
     * Whether only the first level (the exchange) can be chosen: no contract carries its
     * exchange's prefix, or names repeat within a key's earliest month, so no contract can be
     * picked by the other levels.
     */
    public boolean isFirstOnly() {
        return ambiguous || prefixedContracts.isEmpty();
    }

    /**
     * Returns the stored sorted list itself, or null when nothing was validated or the key is
     * unknown.
     */
    public List<String> getValidatedNames(String exchange, String divProtect, String mult) {
        if (validatedNames == null)
            return null;
        return validatedNames.get(new ContractKey(exchange, divProtect, mult));
    }

    /**
     * Draws from all contracts of the key, not just prefixed ones; the prefix is matched against
     * whole contract names, and an empty prefix means no filter. Returns up to max contracts in
     * ascending expiry order, always in a new batch; a negative max makes subList throw.
     */
    OrderBatch getTopContracts(String exchange, String divProtect, String mult, String prefix, int max) {
        OrderBatch contracts = contractsByKey.get(new ContractKey(exchange, divProtect, mult));
        if (contracts == null)
            return new OrderBatch();
        contracts = filterByName(contracts, prefix);
        // When max equals the size, the else branch runs and subList takes every contract.
        if (max > contracts.size()) {
            return new OrderBatch(contracts);
        } else {
            OrderBatch result = new OrderBatch();
            result.addAll(contracts.subList(0, max));
            return result;
        }
    }

    private static OrderBatch filterByName(OrderBatch contracts, String name) {
        // An empty name returns the given batch itself rather than a copy; getTopContracts copies
        // it either way.
        if (StringUtils.isEmpty(name))
            return contracts;
        OrderBatch result = new OrderBatch();
        for (DerivativeCacheEntry contract : contracts) {
            if (StringUtils.areEqual(contract.getName(), name)) {
                result.add(contract);
            }
        }
        return result;
    }

    private static DerivativeCacheEntry findFirstByName(OrderBatch contracts, String name) {
        if (StringUtils.isEmpty(name))
            return null;
        for (DerivativeCacheEntry contract : contracts) {
            if (StringUtils.areEqual(contract.getName(), name))
                return contract;
        }
        return null;
    }

    /**
     * Searches only contracts that carry their exchange's prefix. With an empty name it returns
     * the group's last, greatest-expiry contract. With a name, it returns the first contract of
     * that name only if that name is also the group's selected name.
     */
    public DerivativeCacheEntry findContract(String exchange, String divProtect, String mult, String name) {
        ContractKey key = new ContractKey(exchange, divProtect, mult);
        OrderBatch contracts = prefixedContracts.get(key);
        if (contracts == null)
            return null;
        if (contracts.size() <= 0)
            return null;
        if (StringUtils.isEmpty(name)) {
            return contracts.get(contracts.size() - 1);
        } else {
            DerivativeCacheEntry contract = findFirstByName(contracts, name);
            if (contract == null)
                return null;
            String selected = selectedNames.get(key);
            if (StringUtils.isNotEmpty(selected)) {
                if (StringUtils.areEqual(contract.getName(), selected))
                    return contract;
            }
        }
        return null;
    }

    /**
     * Result order runs mults outer and divProtects inner, with at most one contract per key; keys
     * without prefixed contracts are skipped.
     */
    public List<DerivativeCacheEntry> findContracts(String exchange, String[] divProtects, String[] mults) {
        List<DerivativeCacheEntry> result = new ArrayList<>();
        for (String mult : mults) {
            for (String divProtect : divProtects) {
                ContractKey key = new ContractKey(exchange, divProtect, mult);
                OrderBatch contracts = prefixedContracts.get(key);
                if (contracts == null)
                    continue;
                // Without validated names the greatest-expiry contract is taken, as findContract
                // does with no name.
                if (validatedNames == null) {
                    result.add(contracts.get(contracts.size() - 1));
                    continue;
                }

                String selected = selectedNames.get(key);
                if (StringUtils.areEqual(selected, selected)) {
                    // Takes the first, so earliest-expiry, prefixed contract with the selected
                    // name; an empty or unmatched name adds nothing.
                    DerivativeCacheEntry d = findFirstByName(contracts, selected);
                    if (d != null)
                        result.add(d);
                }
            }
        }
        return result;
    }

    /**
     * Keys hold this Tags text, so callers building keys must pass exactly the same label strings.
     */
    private static final String divProtectLabel(boolean divProtect) {
        if (divProtect)
            return Tags.DIV_PROTECTED.getText();
        else
            return Tags.NOT_DIV_PROTECTED.getText();
    }

    /**
     * Keys of non-empty groups ordered by MultiplierComparator. Powers of ten (1, 10, 1000) come
     * first, then other products of twos and fives (2, 50), then the rest (3, 12). Fractional text
     * is cut to its integer part first, so "2.5" ranks as 2. The sort is stable, so keys of one
     * rank keep HashMap order.
     */
    public List<ContractKey> getSortedKeys() {
        List<ContractKey> keys = new ArrayList<>();
        for (Map.Entry<ContractKey, OrderBatch> entry : contractsByKey.entrySet()) {
            if (entry.getValue().isEmpty())
                continue;
            keys.add(entry.getKey());
        }
        Collections.sort(keys, keyOrder);
        return keys;
    }

    /**
     * Holds no state, so one instance serves every selector.
     */
    private static Comparator<ContractKey> keyOrder = new MultiplierComparator();

}

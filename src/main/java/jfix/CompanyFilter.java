package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What a company lookup of a symbol found: the contracts of the companies the reply describes and
 * the key of each company. A reply without a symbol found nothing.
 */
public final class CompanyFilter {

    private final List<FixContract> parts;
    private final List<CompanyKey> entries;

    public CompanyFilter(List<FixContract> parts) {
        this.parts = new ArrayList<>(parts);
        List<CompanyKey> keys = new ArrayList<>();
        for (FixContract part : this.parts) {
            CompanyKey key = new CompanyKey(part.getSymbol(), part.getDescription());
            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
        this.entries = keys;
    }

    /**
     * The companies of a lookup reply: its pairs of the tags a contract is read from (see
     * FixContract.SUPPORTED_TAGS) make the company's contract.
     */
    public static CompanyFilter of(TagValueMessage message) {
        if (message == null) {
            return new CompanyFilter(Collections.emptyList());
        }
        FixFieldReader reader = new FixFieldReader();
        for (Map.Entry<String, String> pair : message.getValues().entrySet()) {
            if (FixContract.SUPPORTED_TAGS.contains(pair.getKey())) {
                reader.put(Integer.parseInt(pair.getKey()), pair.getValue());
            }
        }
        if (!reader.containsKey(FixContract.SYMBOL_TAG)) {
            return new CompanyFilter(Collections.emptyList());
        }
        return new CompanyFilter(Collections.singletonList(new FixContract(reader)));
    }

    public boolean isEmpty() {
        return parts.isEmpty();
    }

    /** The number of contracts found. */
    public int size() {
        return parts.size();
    }

    /** The contract at the index, in the order of the reply. */
    public FixContract getPart(int index) {
        return parts.get(index);
    }

    /** The keys of the companies found, each once. */
    public List<CompanyKey> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}

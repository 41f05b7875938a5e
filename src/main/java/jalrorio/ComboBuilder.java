package jalrorio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jfix.ColumnFilter;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

/**
 * Puts a combo of one kind together: the combo of its legs, the leg definitions the server gave
 * for them (its leg registry) and the combo's own definition, built from what the source gives.
 */
public class ComboBuilder {

    private final ComboKind kind;
    private final LegRegistry legRegistry = new LegRegistry();
    private volatile ComboSource source = new ComboSource(null);
    private volatile Combo combo;
    private volatile boolean complete;

    public ComboBuilder(ComboKind kind) {
        this.kind = kind == null ? ComboKind.DEFAULT : kind;
    }

    public ComboKind getKind() {
        return kind;
    }

    public void setSource(ComboSource source) {
        this.source = source == null ? new ComboSource(null) : source;
    }

    public ComboSource getSource() {
        return source;
    }

    /** A new combo of the builder's kind, which becomes the builder's combo. */
    public Combo createCombo() {
        combo = new Combo(kind);
        return combo;
    }

    public Combo getCombo() {
        return combo;
    }

    /** Replaces the builder's combo, e.g. with the one the server loaded. */
    public void setCombo(Combo combo) {
        this.combo = combo;
    }

    public LegRegistry getLegRegistry() {
        return legRegistry;
    }

    /**
     * The definition of the combo: a BAG in the source's symbol, exchange and currency; where the
     * source gives none, the first leg's symbol and currency and the SMART exchange. It has no
     * contract id until the server defines the combo.
     */
    public DerivativeCacheEntry buildDefinition() {
        DerivativeCacheEntry first = null;
        Combo c = combo;
        if (c != null && c.size() > 0) {
            first = c.getLegs().get(0).getDefinition();
        }
        DerivativeCacheEntry entry = new DerivativeCacheEntry();
        entry.setField(DerivativeCacheEntry.SYMBOL, pick(source.getSymbol(), first == null ? null : first.getSymbol()));
        entry.setField(DerivativeCacheEntry.SEC_TYPE, ColumnFilter.COMBO.getFixName());
        entry.setField(DerivativeCacheEntry.EXCHANGE, pick(source.getExchange(), "SMART"));
        entry.setField(DerivativeCacheEntry.CURRENCY, pick(source.getCurrency(), first == null ? null : first.getCurrency()));
        return entry;
    }

    private static String pick(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** Whether every leg is in and the combo is ready to be sent. */
    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * The server's definition answers of a combo's legs by leg key, and the definitions of the
     * combo the server loaded, by contract id.
     */
    public static class LegRegistry {

        private final Map<String, SecdefResponse> responses = new LinkedHashMap<>();
        private final Map<Integer, DerivativeCacheEntry> definitions = new LinkedHashMap<>();

        /** Keeps the answer of the leg; an answer already kept for the key stays unless replace. */
        public synchronized void registerResponse(SecdefResponse response, String legKey, boolean replace) {
            if (response == null || legKey == null) {
                return;
            }
            if (replace || !responses.containsKey(legKey)) {
                responses.put(legKey, response);
            }
        }

        public synchronized SecdefResponse getResponse(String legKey) {
            return responses.get(legKey);
        }

        /** Keeps the definition by its contract id, replacing one kept for the same id. */
        public synchronized void register(DerivativeCacheEntry definition) {
            if (definition != null) {
                definitions.put(definition.getConid(), definition);
            }
        }

        public synchronized DerivativeCacheEntry getDefinition(int conid) {
            return definitions.get(conid);
        }

        public synchronized List<DerivativeCacheEntry> getDefinitions() {
            return new ArrayList<>(definitions.values());
        }
    }
}

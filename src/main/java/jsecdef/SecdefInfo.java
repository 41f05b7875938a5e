package jsecdef;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import feature.combo.predefined.PredefinedColors$PacksAndBundles;

import jclient.ClientContext;
import jclient.ExchangeProtocol;

/**
 * The details of one definition as a list of predefined combos shows them: name, description,
 * term in days and the pack or bundle colour. They come from the definition itself until
 * loadAsync has fetched the full definition from the server.
 */
public class SecdefInfo {

    private final DerivativeCacheEntry entry;
    private volatile DerivativeCacheEntry details;
    private CompletableFuture<Void> loading;

    public SecdefInfo(DerivativeCacheEntry entry) {
        this.entry = entry == null ? DerivativeCacheEntry.EMPTY : entry;
        this.details = this.entry;
    }

    /** The name of the combo: its local symbol, else its symbol. */
    public String getName() {
        return details.getCode();
    }

    public String getDescription() {
        return details.getDescription();
    }

    /** Days from today to the combo's last trading day; 0 when it has none. */
    public int getTermDays() {
        return details.getMaturityDays();
    }

    /** The colour the description or local symbol names for a pack or bundle; null when none. */
    public PredefinedColors$PacksAndBundles getBundles() {
        String text = (" " + details.getDescription() + " " + details.getLocalSymbol() + " ").toUpperCase(Locale.ROOT);
        for (PredefinedColors$PacksAndBundles p : PredefinedColors$PacksAndBundles.values()) {
            if (text.matches(".*\\b" + p.name() + "\\b.*")) {
                return p;
            }
        }
        return null;
    }

    /** Whether the full definition has been received. */
    public boolean isLoaded() {
        return details != entry;
    }

    /**
     * Asks the server for the full definition once; the future completes when the answer (or a
     * failure) arrives. Definitions without a contract id complete at once.
     */
    public synchronized CompletableFuture<Void> loadAsync(ClientContext context) {
        if (loading != null) {
            return loading;
        }
        CompletableFuture<Void> future = new CompletableFuture<>();
        loading = future;
        int conid = entry.getConid();
        if (context == null || conid <= 0) {
            future.complete(null);
            return future;
        }
        String exchange = entry.getExchange().isEmpty() ? "ANYEXCH" : entry.getExchange();
        context.getContractManager().request(conid, exchange, ExchangeProtocol.DEFAULT, response -> {
            DerivativeCacheEntry result = response == null || response.isFailed() ? null : response.getResult();
            if (result != null && result != DerivativeCacheEntry.EMPTY) {
                DerivativeCacheEntry merged = new DerivativeCacheEntry(entry);
                result.getFields().forEach(merged::setField);
                details = merged;
            }
            future.complete(null);
        });
        return future;
    }
}

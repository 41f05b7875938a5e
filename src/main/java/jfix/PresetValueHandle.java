package jfix;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

/**
 * A value of the account's presets (a link, a setting) that may not have arrived yet. The value
 * known now is read with getValue; fetchValue asks for it through the loader when it is not known
 * and keeps the answer.
 */
public class PresetValueHandle {
    private final Supplier<CompletableFuture<String>> loader;
    private volatile String value;
    private CompletableFuture<String> pending;

    /** A handle whose value is known. */
    public PresetValueHandle(String value) {
        this(value, null);
    }

    /** A handle whose value, while not known, is asked for through the loader. */
    public PresetValueHandle(String value, Supplier<CompletableFuture<String>> loader) {
        this.value = value;
        this.loader = loader;
    }

    /** The value known now; null while it has not arrived. */
    public String getValue() {
        return value;
    }

    /** Whether a non-empty value is known now. */
    public boolean hasValue() {
        String v = value;
        return v != null && !v.isEmpty();
    }

    /** Whether the preset exists: its value is known or can be asked for. */
    public boolean isSet() {
        return hasValue() || loader != null;
    }

    /**
     * The value, once known: at once when it is, else when the loader answers. Without a value
     * and without a loader the future fails.
     */
    public synchronized CompletableFuture<String> fetchValue() {
        if (hasValue()) {
            return CompletableFuture.completedFuture(value);
        }
        if (loader == null) {
            CompletableFuture<String> failed = new CompletableFuture<>();
            failed.completeExceptionally(new IllegalStateException("preset has no value"));
            return failed;
        }
        if (pending == null || pending.isCompletedExceptionally()) {
            pending = loader.get().thenApply(v -> {
                value = v;
                return v;
            });
        }
        return pending;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

package feature.optionseries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

/**
 * The option chain of the underlying an option series view shows: keyed by the underlying's
 * contract id (the key its filter settings are saved under), with the options loaded for it.
 */
public class SeriesChain {

    private final Contract2 underlying;
    private final List<Contract2> options = new CopyOnWriteArrayList<>();

    public SeriesChain(Contract2 underlying) {
        this.underlying = underlying;
    }

    public Contract2 getUnderlying() {
        return underlying;
    }

    /** The key of the chain: the underlying's contract id. */
    public int getKey() {
        return underlying == null ? 0 : underlying.getConid();
    }

    /**
     * Whether the chain has options: some were loaded for the underlying, or the underlying is of
     * a type that has an option chain.
     */
    public boolean hasOptions() {
        if (!options.isEmpty()) {
            return true;
        }
        return underlying != null && trader.option.logic.OptionLogicUtil.getOptionSecType(underlying.getType()) != null;
    }

    /** The options of the chain. */
    public List<Contract2> getOptions() {
        return Collections.unmodifiableList(new ArrayList<>(options));
    }

    /** Takes the options loaded for the underlying, in place of those before. */
    public void setOptions(List<Contract2> loaded) {
        options.clear();
        if (loaded != null) {
            for (Contract2 c : loaded) {
                if (c != null && c.isOption()) {
                    options.add(c);
                }
            }
        }
    }

    /** The expiries of the chain's options, in the order met, each once. */
    public List<String> getExpiries() {
        List<String> expiries = new ArrayList<>();
        for (Contract2 c : options) {
            String expiry = c.getExpiry();
            if (expiry != null && !expiries.contains(expiry)) {
                expiries.add(expiry);
            }
        }
        return expiries;
    }
}

package feature.xmlalgo.plugin;

/** A contract that names the algo exchange its algo orders go to. */
public interface Flags {

    /** The algo exchange; null when the contract has none. */
    String getExchangeName();
}

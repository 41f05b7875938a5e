package trader.option.data;

import java.util.List;

import belvalio.WindowGroup;
import jclient.Contract2;

/**
 * The data of an option trader: its underlying contracts, the window group it follows and its
 * title. Listeners are told of each change with its kind.
 */
public interface OptionData {
    /** The underlyings changed. */
    int CONTRACTS = 0;
    /** The selection or state of the data changed. */
    int STATE = 1;

    /** The window group the data follows. */
    WindowGroup t();

    /** Whether the underlyings are loaded. */
    boolean x();

    /** The underlyings, in their order. */
    List<Contract2> v();

    /** The underlying at the row; an empty contract past the end. */
    Contract2 c(int row);

    /** Whether the contract is one of the underlyings. */
    boolean d(Contract2 contract);

    /** Whether the contract is the one shown already, so it needs no reload. */
    boolean e(Contract2 contract);

    /** Replaces the underlyings and tells the listeners. */
    void a(List<Contract2> contracts);

    /** Takes the underlyings a load brought and marks the data loaded. */
    void b(List<Contract2> contracts);

    void a(OptionDataListener listener);

    void b(OptionDataListener listener);

    /** Tells the listeners of a change of the kind. */
    void b(int kind);

    /** The title of the data: the underlyings' symbols. */
    String F();

    /** The model the underlyings are set into. */
    default OptionData getUnderlyingModel() {
        return this;
    }

    /** Same as a(List): replaces the underlyings. */
    default void setContracts(List<Contract2> contracts) {
        a(contracts);
    }

    /** Drops the listeners and the underlyings. */
    void destroy();
}

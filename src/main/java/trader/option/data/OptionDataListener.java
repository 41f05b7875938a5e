package trader.option.data;

/** Told when an option trader's data changes. */
public interface OptionDataListener {
    /** A change of the data; kind is the change (OptionData.CONTRACTS, OptionData.STATE, ...). */
    void a(int kind);
}

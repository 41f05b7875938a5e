package trader.cm;

/** Told when the account data it was registered for changed. */
public interface Listener {
    void onChanged();
}

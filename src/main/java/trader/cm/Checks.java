package trader.cm;

/** Told when the account data it watches changed. */
public interface Checks {
    void onChanged();
}

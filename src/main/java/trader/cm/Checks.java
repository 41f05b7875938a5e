package trader.cm;

/** Told when the account data it watches changed. */
public interface Checks extends Listener {
    void onChanged();
}

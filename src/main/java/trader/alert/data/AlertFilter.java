package trader.alert.data;

/** Picks alerts out of the alert list. */
public interface AlertFilter {
    boolean accept(Alert alert);
}

package talrenex;

/**
 * Something an account holds beside its positions, e.g. a cash balance in one currency.
 */
public interface Holding {
}

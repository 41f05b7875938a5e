package jalrorio.data;

/**
 * Gives the value of one unit of each leg of a combo, by the leg's contract id, for working out
 * the combo's value from its legs.
 */
public interface ComboValueSource {

    /** The leg's unit value; Double.MAX_VALUE when it has none. */
    double getLegValue(int conid);
}

package jalrorio.dn;

/** Receives the result of a combo calculation: the value of one unit and of the whole. */
public interface CalculationListener {

    void onResult( double unit, double total);
}

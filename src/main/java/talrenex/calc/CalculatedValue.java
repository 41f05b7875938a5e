package talrenex.calc;

/** A value a position calculation produces, as handed to the tables and exports. */
public interface CalculatedValue {
}

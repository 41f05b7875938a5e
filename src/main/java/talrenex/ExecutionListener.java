package talrenex;

/**
 * Is told about the fills of orders as their execution reports arrive. A listener overrides the
 * calls it cares about; the others ignore the report.
 */
public interface ExecutionListener {

    /**
     * A fill arrived. {@code trapped} is true when the fill came for an order the user did not
     * send from this session.
     */
    default void onFill(DataRow fill, boolean trapped) {
    }
}

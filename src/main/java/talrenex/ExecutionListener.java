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

    /**
     * An execution of the order of a row the listener was added to arrived (see
     * DataRow.addExecutionListener): {@code row} is that row, {@code fill} the execution, {@code value}
     * its price; {@code fillType} tells whether the order is now filled completely and
     * {@code rejectType} whether the execution was rejected or busted.
     */
    default void onExecution(DataRow row, ExecutionSource source, FillType fillType, RejectType rejectType,
            double value, jutils.FillInfo fill) {
    }
}

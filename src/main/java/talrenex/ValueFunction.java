package talrenex;

/** A value read from one position; Double.MAX_VALUE when it has none. */
@FunctionalInterface
interface ValueFunction {
    double apply(PositionSnapshot snapshot);
}

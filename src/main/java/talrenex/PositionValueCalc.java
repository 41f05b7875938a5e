package talrenex;

/** A value of a group position's child, summed over the children. */
interface PositionValueCalc extends ValueFunction {
    double calculate(PositionSnapshot snapshot);

    @Override
    default double apply(PositionSnapshot snapshot) { return calculate(snapshot); }
}

package talrenex;

/** The value of a position that a position column shows. */
@FunctionalInterface
interface ValueSource {
    double getValue(PositionSnapshot snapshot);
}

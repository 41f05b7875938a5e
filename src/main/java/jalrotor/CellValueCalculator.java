package jalrotor;

/** Values of the account combo rows that stand for no single account. */
final class CellValueCalculator {
    /** The value of the row that selects any account. */
    static final Object ANY_VALUE = new Object() {
        @Override
        public String toString() {
            return ji18n.Language.get("Any");
        }
    };

    private CellValueCalculator() {
    }
}

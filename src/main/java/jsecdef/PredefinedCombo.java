package jsecdef;

/**
 * A combo the exchange lists as one contract, such as a strategy or a bundle.
 */
public class PredefinedCombo {

    /** The kind of a predefined combo, by the code the server gives it. */
    public static final class PredefinedComboSubtype {
        /** Code of a bundle: legs bought or sold together in one ratio. */
        public static final String Bundle = "BUNDLE";
        /** Code of a strategy, such as a spread. */
        public static final String Strategy = "STRATEGY";
        /** A combo that is no predefined one. */
        public static final PredefinedComboSubtype NONE = new PredefinedComboSubtype("");

        private final String code;

        public PredefinedComboSubtype(String code) {
            this.code = code == null ? "" : code;
        }

        public String getCode() {
            return code;
        }

        public boolean isBundle() {
            return Bundle.equals(code);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PredefinedComboSubtype && ((PredefinedComboSubtype) o).code.equals(code);
        }

        @Override
        public int hashCode() {
            return code.hashCode();
        }

        @Override
        public String toString() {
            return code;
        }
    }
}

package jcolumn.portfolio;

/**
 * The transfer input column of the position transfer table; SupportedInput lists how a transfer
 * amount may be entered.
 */
public final class TransferInputColumn {

    /** How a transfer is entered: an amount, a percent of the position, or a change to it. */
    public enum SupportedInput {
        AMOUNT(0, "Amount"),
        PCT(1, "Percent"),
        AMOUNT_RELATIVE(2, "Relative Amount"),
        /** The rows of a transfer import file name a model by its code. */
        modelCode(3, "Model Code"),
        /** The rows of a transfer import file name an account by its code. */
        accountCode(4, "Account Code"),
        /** The rows of a transfer import file carry enhanced attributes. */
        enhancedAttributes(5, "Enhanced Attributes");

        private final int code;
        private final String label;

        SupportedInput(int code, String label) {
            this.code = code;
            this.label = label;
        }

        /** The code the choice is saved under in the account settings. */
        public int serializedCode() {
            return code;
        }

        /** The choice saved under the code; the default for an unknown code. */
        public static SupportedInput fromSerializedCode(int code) {
            for (SupportedInput input : values()) {
                if (input.code == code) {
                    return input;
                }
            }
            return defaultInput();
        }

        public static SupportedInput defaultInput() {
            return AMOUNT;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private TransferInputColumn() {
    }
}

package portfolio.model;

/**
 * The contract sizes the server computed for an investment into a model, as the result of its
 * query: how the investment turned out.
 */
public class FixModelContractSizes {

    /** How an investment query turned out, by the code the server sends (tag 8125). */
    public enum InvestmentResultType {
        UNKNOWN(0),
        PARTIAL(1),
        FULL(2),
        FULL_DIVEST(3);

        private final int code;

        InvestmentResultType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** The result of the code; UNKNOWN for a code the client does not know. */
        public static InvestmentResultType fromCode(int code) {
            for (InvestmentResultType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
